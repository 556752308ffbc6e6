package com.evsavo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;

import com.evsavo.dc.utils.MediaplayerUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J8 temperature alarm: once per rise above the target, with sound and vibration until OK. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureAlarmTest extends AppTestBase {

	@Test
	public void alarmRingsOnceUntilTheReadingDropsBelowTheTarget() throws Exception {
		// probe 2 at 50 with target 0 never alarms
		HomeActivity home = startConnected(45, 50, 60, 0);
		assertNull(latestDialog());
		thermometer.setProbes(60, 50);
		phone.run(1500);
		assertEquals(1, alarms());
		View alarm = latestDialog();
		assertEquals("Probe 1", text(alarm, R.id.tvTitle));
		MediaPlayer player = player();
		Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertTrue(shadowOf(vibrator).isVibrating());
		// still above the target: no second alarm
		phone.run(2500);
		assertEquals(1, alarms());
		alarm.findViewById(R.id.llConfirm).performClick();
		phone.run(100);
		assertNull(latestDialog());
		assertFalse(player.isPlaying());
		assertFalse(shadowOf(vibrator).isVibrating());
		// below the target re-arms it; the next rise alarms once on the screen on top
		thermometer.setProbes(55, 50);
		phone.run(1500);
		assertEquals(1, alarms());
		tap(home, R.id.tvProbeSet1);
		assertTrue(phone.top() instanceof TemperatureSetActivity);
		thermometer.setProbes(61, 50);
		phone.run(2500);
		assertEquals(2, alarms());
		assertEquals("Probe 1", text(latestDialog(), R.id.tvTitle));
		assertTrue(player.isPlaying());
	}

	/** Alarm dialogs shown so far (only dialog_alarm has tvTimer). */
	private static int alarms() {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			count += dialog.findViewById(R.id.tvTimer) != null ? 1 : 0;
		}
		return count;
	}

	private static MediaPlayer player() throws ReflectiveOperationException {
		Field field = MediaplayerUtil.class.getDeclaredField("player");
		field.setAccessible(true);
		return (MediaPlayer) field.get(MediaplayerUtil.getInstance());
	}
}
