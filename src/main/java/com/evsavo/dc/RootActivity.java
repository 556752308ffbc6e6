/*
 * Shows the root layout, then one second later asks the shared UiCommon helper to open the home
 * screen with whatever extras launched this activity, and finishes itself. onDestroy cancels the
 * timer and reports the destruction back to UiCommon.
 */
package com.evsavo.dc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evsavo.dc.utils.UiCommon;

import java.util.Timer;
import java.util.TimerTask;

public class RootActivity extends Activity {

	private Timer timer = new Timer();

	private Bundle bundle = null;

	private static final int MSG_REFERSH = 0x1230;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root);
		UiCommon.INSTANCE.setCurrActivity(RootActivity.this);
		Intent intent = getIntent();
		// getExtras returns null when the launching intent carried no extras, so bundle may be
		// passed on as null.
		bundle = intent.getExtras();

		// After one second, open the first screen and close this one
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer's own background thread, not the UI thread.
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_HOME, bundle);
				RootActivity.this.finish();
			}
		};
		timer.schedule(timerTask, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling discards the task if it has not run yet, so destroying this screen within the
		// second stops the home screen from opening.
		timer.cancel();
		UiCommon.INSTANCE.doOnActivityDestroy(this);
	}

}
