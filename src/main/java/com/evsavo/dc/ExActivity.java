/*
 * Base activity that the app's screens extend. On creation it registers itself with UiCommon and
 * picks up the shared Bluetooth helper, media player helper and the BBQ created by
 * CrashApplication. On resume it registers one TemperatureReceiver per instance for the
 * temperature broadcast. If UiCommon's static isTimeOver flag is set, it replays the timer alarm
 * and clears the flag. onDestroy unregisters the receiver and reports the activity to UiCommon.
 */
package com.evsavo.dc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.evsavo.dc.bean.BBQ;
import com.evsavo.dc.receiver.TemperatureReceiver;
import com.evsavo.dc.utils.MediaplayerUtil;
import com.evsavo.dc.utils.MyBluetoothUtil;
import com.evsavo.dc.utils.UiCommon;
import com.evsavo.dc.utils.UiHelper;

public class ExActivity extends Activity{

	public Handler iHandler; 
	protected MyBluetoothUtil myBluetoothUtil;
	protected MediaplayerUtil mediaplayerUtil;
	private boolean isActive = true;
	
	private TemperatureReceiver receiver;
	private int probe;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiCommon.INSTANCE.setCurrActivity(this);
		myBluetoothUtil = MyBluetoothUtil.getInstance(this);
		// Application.onCreate runs before any activity is created, so CrashApplication's instance
		// and its BBQ are already set here.
		bbq = CrashApplication.getInstance().getBbq();
		mediaplayerUtil = MediaplayerUtil.getInstance();
	}
	
	protected void onResume() {
		UiCommon.INSTANCE.setCurrActivity(this);
		if (receiver==null){
			receiver = new TemperatureReceiver();
			UiHelper.RegistBroadCast(ExActivity.this,
					receiver, "com.evsavo.dc.action.temperature");
		}

		// The flag is static, so a timer that expired while another screen was in front is
		// replayed by whichever ExActivity resumes next.
		if (UiCommon.isTimeOver){
			UiCommon.INSTANCE.timerAlarm(this, UiCommon.timerProbe, 0, UiCommon.timer);
			UiCommon.isTimeOver = false;
		}

		super.onResume();

	}
	
	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
		UiHelper.UnRegistBroadCast(ExActivity.this, receiver);
		UiCommon.INSTANCE.doOnActivityDestroy(this);
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ref = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with a slide-out only when UiCommon does not consume the key and the
			// screen is none of the five listed top-level activities; in every back case the
			// method returns true, so the system default never runs.
			if (!UiCommon.INSTANCE.processBackKey() && !(this instanceof HomeActivity)
					&& !(this instanceof ToolsActivity) && !(this instanceof InfoActivity)
					&& !( this instanceof SettingActivity)&& !(this instanceof MyCustomActivity)
					) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		} else {
			ref = super.onKeyDown(keyCode, event);
		}
		return ref;
	}
	
	private BBQ bbq;
	
}
