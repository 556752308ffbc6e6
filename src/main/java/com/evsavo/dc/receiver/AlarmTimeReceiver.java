package com.evsavo.dc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evsavo.dc.TimerListActivity;

/**
 * 接收计时器每秒的剩余时间广播
 * 
 * 
 */
public class AlarmTimeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intenter) {
		Bundle extras = intenter.getExtras();
		// Only the timer list registered on its own screen refreshes the shown times of the probe.
		if (extras != null && context instanceof TimerListActivity) {
			TimerListActivity timerListActivity = (TimerListActivity) context;
			timerListActivity.changeUiTime(extras.getInt("probe"));
		}
	}

}
