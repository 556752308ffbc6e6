package com.evsavo.dc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers and unregisters the app's broadcast receivers on a screen's context, so the receiver
 * gets that screen as its context in onReceive.
 */
public class UiHelper {

	public static void RegistBroadCast(Context context, BroadcastReceiver receiver, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		context.registerReceiver(receiver, filter);
	}

	public static void UnRegistBroadCast(Context context, BroadcastReceiver receiver) {
		context.unregisterReceiver(receiver);
	}
}
