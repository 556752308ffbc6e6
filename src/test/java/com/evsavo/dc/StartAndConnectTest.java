/*
 * Checks the launch sequence, the first connection and its readings on Home, and losing and
 * regaining the thermometer's range. Each test builds a simulated thermometer and phone, advances
 * time with phone.run, then reads Home's texts or the dialog on top.
 */
package com.evsavo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evsavo.dc.host.Phone;
import com.evsavo.dc.host.Thermometer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 start, J3 connect, J4 live readings, J5 out of range. */
@RunWith(RobolectricTestRunner.class)
public class StartAndConnectTest extends AppTestBase {

	@Test
	public void launcherOpensHomeAfterOneSecond() {
		thermometer = new Thermometer(Thermometer.UNPLUGGED, Thermometer.UNPLUGGED, 70, 70);
		// With true Bluetooth is on; the launcher screen shows first and Home replaces it within
		// 1500 ms.
		phone = new Phone(thermometer, true);
		phone.launch();
		assertTrue(phone.top() instanceof RootActivity);
		phone.run(1500);
		assertTrue(phone.top() instanceof HomeActivity);
	}

	@Test
	public void connectsAndShowsTheReadings() {
		HomeActivity home = startConnected(45, Thermometer.UNPLUGGED, 60, 70);
		assertEquals("BBQ(Connected)", text(home, R.id.tvTitle));
		assertEquals("45℃ reached", text(home, R.id.tvCurrentTemperature1));
		assertEquals("60℃", text(home, R.id.tvSetTemperature1));
		assertEquals(View.GONE, home.findViewById(R.id.tvCurrentTemperature2).getVisibility());
		assertEquals("Not Applicable", text(home, R.id.tvTip2));
	}

	@Test
	public void thermometerOutOfRangeShowsTheTipAndUnconnectedTitle() {
		HomeActivity home = startConnected(45, 50, 60, 70);
		// Frames sent over 4 s of normal reading give the baseline rate.
		int frames = thermometer.framesSent();
		phone.run(4000);
		int before = thermometer.framesSent() - frames;
		thermometer.setInRange(false);
		phone.run(4000);
		assertEquals("BBQ(UnConnected)", text(home, R.id.tvTitle));
		assertEquals("Bluetooth out of range", text(latestDialog(), R.id.tvTip));
		// The link comes back by itself and is read once a second, as before.
		thermometer.setInRange(true);
		phone.run(1000);
		frames = thermometer.framesSent();
		phone.run(4000);
		// After the reconnect, fewer than one and a half times the baseline frames arrive in the
		// same 4 s, so reading has not sped up.
		assertTrue(thermometer.framesSent() - frames < before * 3 / 2);
	}
}
