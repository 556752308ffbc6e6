/*
 * Drives the app on a simulated phone and thermometer under Robolectric to check the Bluetooth-off
 * prompt, setting a probe target by food and doneness or with the custom wheel, showing those
 * targets in ℉, and how Home handles incoming frames and device targets. Each test builds a
 * thermometer from two probe readings and two device targets. Most tests start through
 * startConnected, then advance virtual time with phone.run so the app's periodic reads and writes
 * happen before anything is checked. Targets are checked on the thermometer through getTarget and
 * in Home's text views, and writes are expected in ℃ only.
 */
package com.evsavo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evsavo.dc.host.Phone;
import com.evsavo.dc.host.Thermometer;
import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.MyBluetoothUtil;
import com.evsavo.dc.utils.SharedUtil;
import com.evsavo.dc.view.CenteringHorizontalScrollView;
import com.evsavo.dc.view.wheel.WheelView;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2 Bluetooth off, J6 target by food and doneness, J7 custom target, frame and target rules. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothAndTargetTest extends AppTestBase {

	/**
	 * Reading used for a probe with nothing plugged in; Home then shows Not Applicable and hides
	 * that probe's reading.
	 */
	private static final int NONE = Thermometer.UNPLUGGED;

	@Test
	public void bluetoothOffAsksToTurnItOnThenConnects() {
		thermometer = new Thermometer(45, NONE, 60, 70);
		// With false the phone starts with Bluetooth off, so Home opens with the turn-on dialog
		// instead of connecting.
		phone = new Phone(thermometer, false);
		phone.launch();
		// 1500 ms covers the launcher's one-second wait before Home opens.
		phone.run(1500);
		Activity home = phone.top();
		assertTrue(home instanceof HomeActivity);
		View dialog = latestDialog();
		assertEquals(Constant.getTip4(), text(dialog, R.id.tvTitle));
		assertEquals("Set", text(dialog, R.id.tvSet));
		// OK in the dialog lets Bluetooth come on; the following 2500 ms gives time to connect and
		// receive a frame, after which the dialog is gone and the reading shows.
		dialog.findViewById(R.id.tvOK).performClick();
		phone.run(2500);
		assertNull(latestDialog());
		assertEquals("BBQ(Connected)", text(home, R.id.tvTitle));
		assertEquals("45℃ reached", text(home, R.id.tvCurrentTemperature1));
	}

	@Test
	public void foodAndDonenessWriteTheTargetAndHomeShowsThem() {
		HomeActivity home = startConnected(45, NONE, 60, 70);
		tap(home, R.id.tvProbeSet1);
		Activity set = phone.top();
		assertTrue(set instanceof TemperatureSetActivity);
		// tap beef, whose medium is the range "60-63℃": 60 is sent
		((LinearLayout) set.findViewById(R.id.llFoodsType)).getChildAt(2).performClick();
		assertEquals("60-63℃", text(set, R.id.tvMediumTemperature));
		// Tapping the medium row writes the lower end of the range and returns to Home, where the
		// food name shows in upper case.
		tap(set, R.id.llMedium);
		phone.run(1500);
		assertEquals(60, thermometer.getTarget(1));
		assertEquals(home, phone.top());
		assertEquals("BEEF", text(home, R.id.tvTip1));
		assertEquals("60℃", text(home, R.id.tvSetTemperature1));
	}

	@Test
	public void targetWriteTheThermometerRejectsChangesNothing() {
		HomeActivity home = startConnected(45, NONE, 60, 70);
		tap(home, R.id.tvProbeSet1);
		Activity set = phone.top();
		// The first GATT connection the app opened to the simulated device; its shadow controls
		// the write outcome.
		BluetoothGatt gatt = shadowOf(thermometer.device).getBluetoothGatts().get(0);
		// Sets the result the shadow gives for characteristic writes to not permitted.
		shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
		tap(set, R.id.llRare);
		// Delivers the failed-write callback by hand for the write characteristic of the BBQ
		// service, as the device would report it.
		shadowOf(gatt).getGattCallback().onCharacteristicWrite(gatt, gatt.getService(UUID.fromString(MyBluetoothUtil.BBQ_UUID))
				.getCharacteristic(UUID.fromString(MyBluetoothUtil.WRITE_UUID)), BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
		phone.run(1500);
		// After a rejected write the set screen stays on top and no food is stored for probe 1.
		assertEquals(set, phone.top());
		assertNull(CrashApplication.getInstance().getBbq().getFoodsType1());
	}

	/** Hands the food row (action, raw x) pairs, as the touch system does. */
	private static void fingers(CenteringHorizontalScrollView foods, int... actionsAndXs) {
		// Reads the arguments two at a time, so it expects an even count; each event gets y 10 and
		// is recycled after onTouch because obtain takes it from a shared pool.
		for (int i = 0; i < actionsAndXs.length; i += 2) {
			MotionEvent event = MotionEvent.obtain(0, 0, actionsAndXs[i], actionsAndXs[i + 1], 10, 0);
			foods.onTouch(foods, event);
			event.recycle();
		}
	}

	@Test
	public void foodsMoveOnASwipeOnlyNotOnATapOrAfterACancel() {
		HomeActivity home = startConnected(45, NONE, 60, 70);
		tap(home, R.id.tvProbeSet1);
		CenteringHorizontalScrollView foods = phone.top().findViewById(R.id.scrollview);
		// Width of one food item in pixels, so finger positions can be placed whole items apart.
		int item = foods.getmItemWidth();
		// A move at two items and a lift at one item is a one-item swipe, which leaves item 1
		// active.
		fingers(foods, MotionEvent.ACTION_MOVE, 2 * item, MotionEvent.ACTION_UP, item);
		assertEquals(1, foods.getmActiveItem());
		// A down and an up at the same x is a tap, and the active item does not change.
		fingers(foods, MotionEvent.ACTION_DOWN, 3 * item, MotionEvent.ACTION_UP, 3 * item);
		assertEquals(1, foods.getmActiveItem());
		// A cancel ends the first gesture; the move and lift that follow are at the same x, so the
		// active item stays at 1.
		fingers(foods, MotionEvent.ACTION_MOVE, 3 * item, MotionEvent.ACTION_CANCEL, 3 * item,
				MotionEvent.ACTION_MOVE, item, MotionEvent.ACTION_UP, item);
		assertEquals(1, foods.getmActiveItem());
	}

	@Test
	public void customTargetRefusesNotAboveCurrentAndWritesOtherwise() {
		HomeActivity home = startConnected(45, NONE, 60, 70);
		tap(home, R.id.tvProbeSet1);
		Activity set = phone.top();
		// The custom row opens MyCustomActivity over the set screen.
		tap(set, R.id.llMyCustom);
		assertTrue(phone.top() instanceof MyCustomActivity);
		// Back closes and the doneness rows come back
		tap(phone.top(), R.id.tvCancl);
		phone.run(200);
		assertEquals(set, phone.top());
		assertEquals(View.VISIBLE, set.findViewById(R.id.llRare).getVisibility());
		tap(set, R.id.llMyCustom);
		Activity custom = phone.top();
		WheelView wheel = custom.findViewById(R.id.wheelview);
		// the wheel starts at 30: item 15 is 45℃, equal to the reading, so it is refused
		wheel.setCurrentItem(15);
		// Sure with a value not above the reading shows the tip5 dialog, writes nothing (the
		// target stays 60) and keeps the custom screen open.
		tap(custom, R.id.tvSure);
		phone.run(700);
		assertEquals(Constant.getTip5(), text(latestDialog(), R.id.tvTip));
		assertEquals(60, thermometer.getTarget(1));
		assertEquals(custom, phone.top());
		// Closing the dialog returns to the wheel; item 16 is 46℃, one above the reading, so it is
		// written and Home opens.
		latestDialog().findViewById(R.id.llConfirm).performClick();
		wheel.setCurrentItem(16);
		tap(custom, R.id.tvSure);
		phone.run(1500);
		assertEquals(46, thermometer.getTarget(1));
		assertEquals(home, phone.top());
		assertEquals("46℃", text(home, R.id.tvSetTemperature1));
		assertEquals("LAMB", text(home, R.id.tvTip1));
	}

	@Test
	public void fahrenheitModeShowsFahrenheitAndSendsCelsius() {
		// Saving temperature_Type 1 before start puts every screen in ℉, as the texts below show.
		new SharedUtil(RuntimeEnvironment.getApplication()).save("temperature_Type", 1);
		HomeActivity home = startConnected(45, NONE, 60, 70);
		tap(home, R.id.tvProbeSet1);
		Activity set = phone.top();
		CenteringHorizontalScrollView foods = set.findViewById(R.id.scrollview);
		// pork: no rare or medium rare; chicken: medium well only
		foods.setmActiveItem(1);
		assertEquals(View.GONE, set.findViewById(R.id.llRare).getVisibility());
		assertEquals(View.GONE, set.findViewById(R.id.llMed_Rare).getVisibility());
		// Pork's medium is shown as one ℉ value, 145℉.
		assertEquals("145℉", text(set, R.id.tvMediumTemperature));
		foods.setmActiveItem(3);
		assertEquals(View.GONE, set.findViewById(R.id.llMedium).getVisibility());
		assertEquals("165℉", text(set, R.id.tvMedWellTemperature));
		// Item 2, beef, shows every doneness row and a range for medium.
		foods.setmActiveItem(2);
		assertEquals(View.VISIBLE, set.findViewById(R.id.llRare).getVisibility());
		assertEquals("140-145℉", text(set, R.id.tvMediumTemperature));
		assertEquals("135℉", text(set, R.id.tvMedRareTemperature));
		// Medium rare, 135℉, is written as 57: (135 − 32) × 5 / 9 = 57.2. Home shows the ℉ figure
		// back.
		tap(set, R.id.llMed_Rare);
		phone.run(1500);
		assertEquals(57, thermometer.getTarget(1));
		assertEquals(home, phone.top());
		assertEquals("135℉", text(home, R.id.tvSetTemperature1));
		// ℉ wheel: its last item, 210℉, is sent as 99℃
		tap(home, R.id.tvProbeSet1);
		tap(phone.top(), R.id.llMyCustom);
		// Index 999 below runs past the ℉ wheel's end; the checks expect its last item, 210℉,
		// written as 99℃.
		Activity custom = phone.top();
		((WheelView) custom.findViewById(R.id.wheelview)).setCurrentItem(999);
		tap(custom, R.id.tvSure);
		phone.run(1500);
		assertEquals(99, thermometer.getTarget(1));
		assertEquals(home, phone.top());
		assertEquals("210℉", text(home, R.id.tvSetTemperature1));
		// device target 99℃ = 210℉: an app target within 2℉ stays, one further off is replaced
		SharedUtil prefs = new SharedUtil(home);
		// 208 is 2℉ below the device's 210℉, within the tolerance, so Home keeps showing it after
		// the next frame.
		prefs.save("setTemperature1", 208);
		phone.run(1500);
		assertEquals("208℉", text(home, R.id.tvSetTemperature1));
		// 207 is 3℉ off, so Home replaces it with 210℉.
		prefs.save("setTemperature1", 207);
		phone.run(1500);
		assertEquals("210℉", text(home, R.id.tvSetTemperature1));
	}

	@Test
	public void framesAndDeviceTargetsOnHome() {
		HomeActivity home = startConnected(45, 50, 60, 70);
		// a 00 probe byte drops the whole frame
		thermometer.setProbes(0, 55);
		// 2500 ms lets frames with the 00 byte arrive, and both old readings must still show.
		phone.run(2500);
		assertEquals("45℃ reached", text(home, R.id.tvCurrentTemperature1));
		assertEquals("50℃ reached", text(home, R.id.tvCurrentTemperature2));
		// Valid readings come back before the target checks.
		thermometer.setProbes(46, 50);
		// device target 60: an app target within 1℃ stays, one further off is replaced
		CrashApplication.getInstance().getBbq().setSetTemperature1(61);
		// 61 is 1℃ from the device's 60, so it stays after the next frame.
		phone.run(1500);
		assertEquals("61℃", text(home, R.id.tvSetTemperature1));
		// 62 is 2℃ away, so Home shows the device's 60 again.
		CrashApplication.getInstance().getBbq().setSetTemperature1(62);
		phone.run(1500);
		assertEquals("60℃", text(home, R.id.tvSetTemperature1));
		// FF: probe 1 pulled out, and its Set is refused
		thermometer.setProbes(NONE, 55);
		phone.run(1500);
		assertEquals("Not Applicable", text(home, R.id.tvTip1));
		assertEquals(View.GONE, home.findViewById(R.id.tvCurrentTemperature1).getVisibility());
		assertEquals("55℃ reached", text(home, R.id.tvCurrentTemperature2));
		// Set on an unplugged probe stays on Home and shows the not-connected tip instead of
		// opening the set screen.
		tap(home, R.id.tvProbeSet1);
		assertEquals(home, phone.top());
		assertEquals("Bluetooth device is not connected", text(latestDialog(), R.id.tvTip));
	}
}
