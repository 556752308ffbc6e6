/*
 * Ignores the broadcast's content and only asks the registering HomeActivity or InfoActivity to
 * redraw remaining time. Any other context does nothing.
 */
package com.evsavo.dc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsavo.dc.HomeActivity;
import com.evsavo.dc.InfoActivity;

/**
 * 接收服务发送来的消息
 * 
 * 
 */
public class RemainingTimeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intenter) {
		if (context instanceof HomeActivity) {
			HomeActivity homeActivity=(HomeActivity)context;
			//更新探头数据
			homeActivity.updateLeftTime();
		}
		if (context instanceof InfoActivity) {
			InfoActivity infoActivity=(InfoActivity)context;
			//更新探头数据
			infoActivity.updateLeftTime();
		}
	}

}
