package com.evsavo.dc.host;

import android.app.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Stand-in for the phone's list of running services: like Android, it hands back an ArrayList
 * (the app casts it to one), holding what Phone reports as running.
 */
@Implements(ActivityManager.class)
public class PhoneActivityManager extends ShadowActivityManager {

	@Implementation
	@Override
	protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
		return new ArrayList<>(super.getRunningServices(maxNum));
	}
}
