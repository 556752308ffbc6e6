package com.evsavo.dc.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * Stand-in for the phone's broadcast delivery: as on Android, a receiver registered on a screen
 * gets that screen (the outer context of the context it registered on) in onReceive, where
 * Robolectric would hand it the sender's context. Needs -Drobolectric.createActivityContexts=true,
 * which gives each screen a context of its own.
 */
@Implements(BroadcastReceiver.class)
public class PhoneBroadcastReceiver extends ShadowBroadcastReceiver {

	@RealObject
	private BroadcastReceiver self;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver == self) {
				try {
					Method outer = wrapper.context.getClass().getDeclaredMethod("getOuterContext");
					outer.setAccessible(true);
					context = (Context) outer.invoke(wrapper.context);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				break;
			}
		}
		super.onReceive(context, intent, abort);
	}
}
