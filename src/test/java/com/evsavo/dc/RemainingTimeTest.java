package com.evsavo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.evsavo.dc.host.Thermometer;
import com.evsavo.dc.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J9 remaining time (CalculateService rules, G11 unit of the estimate) and ℃/℉ rounding on Home. */
@RunWith(RobolectricTestRunner.class)
public class RemainingTimeTest extends AppTestBase {

	private static final int NONE = Thermometer.UNPLUGGED;

	private static int clock(HomeActivity home) {
		return shadowOf(((ImageView) home.findViewById(R.id.ivLeftTime1)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void estimateFollowsTheReadingsAfterATargetIsSet() {
		HomeActivity home = startConnected(10, NONE, 70, 70);
		assertEquals("Not Applicable", text(home, R.id.tvLeftTime1));
		setLambRare(home);
		// no rise: stop heating
		phone.run(2500);
		assertEquals(" > 30min", text(home, R.id.tvLeftTime1));
		assertEquals(R.drawable.shouye_time, clock(home));
		// 1 ℃ up since the plateau, 41 ℃ to go: minutes
		thermometer.setProbes(11, NONE);
		phone.run(2500);
		assertTrue(text(home, R.id.tvLeftTime1), text(home, R.id.tvLeftTime1).matches("\\d+ min left"));
		assertEquals(R.drawable.shouye_time, clock(home));
		// 21 up, 21 to go: as long left as elapsed, clock half full
		thermometer.setProbes(31, NONE);
		phone.run(2500);
		assertEquals(" < 1min", text(home, R.id.tvLeftTime1));
		assertEquals(R.drawable.shouye_time5, clock(home));
	}

	@Test
	public void fewerThanTwoPointsIsCalculatingAndReachedIsZero() {
		HomeActivity home = startConnected(40, NONE, 70, 70);
		// only invalid frames (00) after the target: nothing is recorded
		thermometer.setProbes(0, NONE);
		setLambRare(home);
		phone.run(2000);
		assertEquals("calculating", text(home, R.id.tvLeftTime1));
		assertEquals(R.drawable.shouye_time, clock(home));
		// valid readings again: two points, an estimate
		thermometer.setProbes(40, NONE);
		phone.run(1500);
		thermometer.setProbes(45, NONE);
		phone.run(2000);
		assertTrue(text(home, R.id.tvLeftTime1).startsWith(" <") || text(home, R.id.tvLeftTime1).endsWith("min left"));
		// readings frozen, target lowered to the reading: 0 s left, clock full
		thermometer.setProbes(0, NONE);
		phone.run(1200);
		CrashApplication.getInstance().getBbq().setSetTemperature1(45);
		phone.run(1500);
		assertEquals(" < 1min", text(home, R.id.tvLeftTime1));
		assertEquals(R.drawable.shouye_time10, clock(home));
	}

	@Test
	public void fahrenheitModeEstimatesFromTheCelsiusTarget() {
		// English (language_index 0) with ℉: the stored target is 126 ℉, the estimate needs 52 ℃
		new SharedUtil(RuntimeEnvironment.getApplication()).save("temperature_Type", 1);
		HomeActivity home = startConnected(50, NONE, 70, 70);
		assertEquals("122℉ reached", text(home, R.id.tvCurrentTemperature1));
		setLambRare(home);
		// 52 ℃ = 125.6 ℉ shows as 126
		assertEquals("126℉", text(home, R.id.tvSetTemperature1));
		phone.run(2500);
		assertEquals(" > 30min", text(home, R.id.tvLeftTime1));
		// 1 up, 1 to go: seconds and half the clock (126 read as ℃ would be 75 to go: minutes)
		thermometer.setProbes(51, NONE);
		phone.run(2500);
		assertEquals("124℉ reached", text(home, R.id.tvCurrentTemperature1));
		assertEquals(" < 1min", text(home, R.id.tvLeftTime1));
		assertEquals(R.drawable.shouye_time5, clock(home));
	}
}
