package com.evsavo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evsavo.dc.host.Phone;
import com.evsavo.dc.host.Thermometer;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app on the stand-in phone with the stand-in thermometer, and ends it after each test. */
public abstract class AppTestBase {

	protected Thermometer thermometer;
	protected Phone phone;

	/** Launches the app with Bluetooth on and lets the thermometer be found and read. */
	protected HomeActivity startConnected(int probe1, int probe2, int target1, int target2) {
		thermometer = new Thermometer(probe1, probe2, target1, target2);
		phone = new Phone(thermometer, true);
		phone.launch();
		phone.run(3500);
		return (HomeActivity) phone.top();
	}

	@After
	public void endApp() {
		if (phone != null) {
			phone.shutdown();
		}
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps a view and lets the app react. */
	protected void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		phone.run(100);
	}

	/** A finger goes down and up at (x, y) on a view. */
	protected static void touch(View view, float x, float y) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Home Set, first food (LAMB), Rare row: target 52 ℃ on probe 1; back on Home. */
	protected void setLambRare(HomeActivity home) {
		tap(home, R.id.tvProbeSet1);
		tap(phone.top(), R.id.llRare);
		phone.run(1500);
		assertSame(home, phone.top());
		assertEquals(52, thermometer.getTarget(1));
	}

	/** The content of the dialog shown last. */
	protected static View latestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.content);
	}
}
