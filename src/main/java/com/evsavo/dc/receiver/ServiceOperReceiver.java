/*
 * Reacts only to the serviceinit action, which TemperatureReceiver sends after each probe reading,
 * by calling initCalculate on a registering HomeActivity.
 */
package com.evsavo.dc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsavo.dc.HomeActivity;

/**
 * 注册表启动广播,启动时间计算服务
 * 
 * 
 */
public class ServiceOperReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intenter) {
		String action = intenter.getAction();
		if (action.equals("com.evsavo.dc.action.serviceinit")) {
			if (context instanceof HomeActivity) {
				HomeActivity homeActivity = (HomeActivity) context;
				homeActivity.initCalculate();
			}
		}
	}

}
