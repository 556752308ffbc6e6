package com.evsavo.dc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evsavo.dc.HomeActivity;

/**
 * 连接状态广播
 * 
 * 
 */
public class ConnectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intenter) {
		Bundle extras = intenter.getExtras();
		// type 1 is connected and 0 is disconnected; only the home screen shows it, in its title.
		if (extras != null && extras.containsKey("type") && context instanceof HomeActivity) {
			HomeActivity homeActivity = (HomeActivity) context;
			homeActivity.updateTitle(extras.getInt("type"));
		}
	}

}
