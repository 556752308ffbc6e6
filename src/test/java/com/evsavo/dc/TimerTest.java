/*
 * Covers probe 1's timer slots: the list screen, setting a slot with the hour and minute wheels or
 * the clock dial, the AlarmManager alarm that setting schedules, the countdown of the stored Clock
 * objects, and what happens when the alarm fires with the app in front or behind. Slot state lives
 * in the array from getClockSets1, whose rest time counts minutes and whose second field counts
 * down inside the current minute; tests read and edit it directly. Alarms, notifications, players
 * and vibration are checked through Robolectric shadows, and phone.fireNextAlarm delivers a
 * scheduled alarm.
 */
package com.evsavo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;

import com.evsavo.dc.bean.Clock;
import com.evsavo.dc.view.MyClockView;
import com.evsavo.dc.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J12 timer list, J13 timer set, J14 timer alarm; ClockService countdown and the list's time text. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest extends AppTestBase {

	/**
	 * Each MediaPlayer created during a test; the alarm sound is expected on the first one.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	/** Starts connected with both probes and opens Tools -> Timer of probe 1. */
	private TimerListActivity openTimerList() {
		// The listener is set before the app starts, so the first player the app makes is caught.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		HomeActivity home = startConnected(45, 50, 0, 0);
		tap(home, R.id.tab2);
		tap(phone.top(), R.id.btnTimer1);
		return (TimerListActivity) phone.top();
	}

	/** Opens slot n's set screen. */
	private TimerSetActivity openSet(TimerListActivity list, int btnSet) {
		tap(list, btnSet);
		return (TimerSetActivity) phone.top();
	}

	private static WheelView wheel(TimerSetActivity set, int id) {
		return (WheelView) set.findViewById(id);
	}

	/**
	 * Probe 1's four slots, shared by the screens and the countdown.
	 */
	private static Clock[] clocks() {
		return CrashApplication.getInstance().getBbq().getClockSets1();
	}

	/** The alarms a screen set. */
	private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context screen) {
		// The alarms scheduled through the screen's AlarmManager, read from its shadow.
		return shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * True only while the first player plays and the vibrator runs, the two signs of a ringing
	 * timer.
	 */
	private boolean alarmSounding() {
		return players.get(0).isPlaying()
				&& shadowOf((Vibrator) phone.app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	/** Sets slot 1 to 0 h 1 min with the wheels and taps Done. */
	private TimerListActivity setOneMinute() {
		TimerListActivity list = openTimerList();
		TimerSetActivity set = openSet(list, R.id.btnSet1);
		// Hour 0 and minute item 1 make one minute; Done saves it and returns to the list.
		wheel(set, R.id.wheelview2).setCurrentItem(1);
		tap(set, R.id.tvDone);
		return list;
	}

	@Test
	public void timerSetWithWheelAndDialIsStoredAlarmedAndCountedDown() {
		TimerListActivity list = openTimerList();
		assertEquals("Timer Probe 1", text(list, R.id.tvTitle));
		assertEquals("Timer1", text(list, R.id.tabTime1));
		assertEquals("Timer4", text(list, R.id.tabTime4));
		assertEquals("Set", text(list, R.id.btnSet4));
		// An empty slot shows no time.
		assertEquals(View.GONE, list.findViewById(R.id.tvTime1).getVisibility());

		TimerSetActivity set = openSet(list, R.id.btnSet1);
		assertEquals("Timer1", text(set, R.id.tvTitle));
		WheelView hours = wheel(set, R.id.wheelview1);
		WheelView minutes = wheel(set, R.id.wheelview2);
		// The wheels hold 00..23 and 00..59.
		hours.setCurrentItem(99);
		minutes.setCurrentItem(99);
		// 99 lies past both ranges, and each wheel settles on its last item, 23 and 59.
		assertEquals(23, hours.getCurrentItem());
		assertEquals(59, minutes.getCurrentItem());
		hours.setCurrentItem(1);
		// A touch at 3 o'clock on the dial sets 15 minutes and keeps the hour.
		View dial = set.findViewById(R.id.clockView);
		assertTrue(dial instanceof MyClockView);
		// One pixel in from the right edge keeps the touch inside the view at 3 o'clock.
		touch(dial, dial.getWidth() - 1, dial.getHeight() / 2f);
		assertEquals(15, minutes.getCurrentItem());
		assertEquals(1, hours.getCurrentItem());

		// Time taken just before Done, so the trigger is compared with now plus 75 minutes,
		// allowing one minute of slack.
		long now = System.currentTimeMillis();
		tap(set, R.id.tvDone);
		assertTrue(phone.top() == list);
		// 1 h 15 min is stored as 75 minutes of rest time.
		assertEquals(75, clocks()[0].getRestTime());
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(set);
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).type);
		assertEquals(now + 75 * 60000L, scheduled.get(0).triggerAtTime, 60000);
		assertEquals(View.VISIBLE, list.findViewById(R.id.tvTime1).getVisibility());
		assertEquals("01:15", text(list, R.id.tvTime1));

		// ClockService: a minute ends when its inner second reaches 0; a slot at 0 stops.
		Clock last = new Clock();
		synchronized (clocks()) {
			// With second 2, slot 0 ends its minute within the 3.5 s run, 75 becoming 74; slot 1
			// starts at 1 minute 2 seconds, reaches 0, and stops with its second reset to 60.
			clocks()[0].setSecond(2);
			last.setRestTime(1);
			last.setSecond(2);
			clocks()[1] = last;
		}
		phone.run(3500);
		assertEquals(74, clocks()[0].getRestTime());
		// The new minute's second restarted at or near 60 and ticked down at most twice.
		assertTrue(clocks()[0].getSecond() >= 58);
		assertEquals("01:14", text(list, R.id.tvTime1));
		assertEquals(0, last.getRestTime());
		assertEquals(60, last.getSecond());
		// Slot 2 at rest time 0 is hidden on the list.
		assertEquals(View.GONE, list.findViewById(R.id.tvTime2).getVisibility());
	}

	@Test
	public void timeListShowsRestTimeAsMmSsAndHidesEmptySlots() {
		// Slots are filled before the list opens, so its first draw shows them.
		fillSlots();
		TimerListActivity list = openTimerList();
		// 754 splits as 12 × 60 + 34 and 65 as 1 × 60 + 5, each part padded to two digits.
		assertEquals("12:34", text(list, R.id.tvTime1));
		assertEquals("01:05", text(list, R.id.tvTime2));
		// A null slot and a slot at 0 are both hidden.
		assertEquals(View.GONE, list.findViewById(R.id.tvTime3).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.tvTime4).getVisibility());
		// Only updates for this screen's probe are shown.
		clocks()[0].setRestTime(5);
		// An update for probe 2 leaves probe 1's text as it was; the update for probe 1 then shows
		// the new 5 as 00:05.
		list.changeUiTime(2);
		assertEquals("12:34", text(list, R.id.tvTime1));
		list.changeUiTime(1);
		assertEquals("00:05", text(list, R.id.tvTime1));
	}

	/** Fills probe 1's slots before the list opens: 754, 65, none, 0. */
	private void fillSlots() {
		Clock a = new Clock();
		a.setRestTime(754);
		Clock b = new Clock();
		b.setRestTime(65);
		Clock[] slots = clocks();
		slots[0] = a;
		slots[1] = b;
		slots[2] = null;
		slots[3] = new Clock();
	}

	@Test
	public void zeroTimeSetsNoAlarmAndStaysBackCloses() {
		TimerListActivity list = openTimerList();
		TimerSetActivity set = openSet(list, R.id.btnSet2);
		assertEquals("Timer2", text(set, R.id.tvTitle));
		// Done with both wheels at 0 stays on the set screen and schedules nothing.
		tap(set, R.id.tvDone);
		assertTrue(phone.top() == set);
		assertTrue(alarms(set).isEmpty());
		// tvBack returns to the list without saving.
		tap(set, R.id.tvBack);
		assertTrue(phone.top() == list);
	}

	@Test
	public void reopenedSlotShowsItsTimeAndDoneKeepsIt() {
		TimerListActivity list = openTimerList();
		TimerSetActivity set = openSet(list, R.id.btnSet1);
		// 2 h 5 min is stored as 2 × 60 + 5 = 125.
		wheel(set, R.id.wheelview1).setCurrentItem(2);
		wheel(set, R.id.wheelview2).setCurrentItem(5);
		tap(set, R.id.tvDone);
		assertEquals(125, clocks()[0].getRestTime());
		// Reopened, the wheels show the stored 02:05, and Done there keeps it and its alarm.
		set = openSet(list, R.id.btnSet1);
		assertEquals(2, wheel(set, R.id.wheelview1).getCurrentItem());
		assertEquals(5, wheel(set, R.id.wheelview2).getCurrentItem());
		// After Done on the reopened slot, one alarm still falls about 125 minutes from now.
		long now = System.currentTimeMillis();
		tap(set, R.id.tvDone);
		assertEquals(125, clocks()[0].getRestTime());
		assertEquals(1, alarms(set).size());
		assertEquals(now + 125 * 60000L, alarms(set).get(0).triggerAtTime, 60000);
		assertTrue(phone.top() == list);
	}

	@Test
	public void alarmInForegroundShowsDialogWithSound() {
		// The one-minute alarm fires with the list in front: a dialog shows, sound and vibration
		// run, and nothing is posted.
		setOneMinute();
		phone.fireNextAlarm();
		phone.run(100);
		View dialog = latestDialog();
		assertEquals("Probe 1", text(dialog, R.id.tvTitle));
		assertEquals("Timer1", text(dialog, R.id.tvTimer));
		assertTrue(alarmSounding());
		assertTrue(notifications().isEmpty());
		// OK in the dialog stops the sound.
		dialog.findViewById(R.id.llConfirm).performClick();
		phone.run(100);
		assertFalse(players.get(0).isPlaying());
	}

	@Test
	public void alarmInBackgroundPostsNotificationWhoseTapShowsDialog() throws Exception {
		TimerListActivity list = setOneMinute();
		// With the app in the background, the alarm posts a notification instead of a dialog, and
		// the sound still plays.
		phone.background();
		phone.fireNextAlarm();
		phone.run(100);
		assertNull(latestDialog());
		assertTrue(alarmSounding());
		List<Notification> posted = notifications();
		assertEquals(1, posted.size());
		// The text names the probe and the slot's set time, 00:01.
		assertEquals("Probe1 Time 00:01", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("BBQ CLOCK", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// Sending the content intent brings the list back and shows the alarm dialog on it.
		posted.get(0).contentIntent.send();
		phone.run(200);
		assertTrue(phone.top() == list);
		View dialog = latestDialog();
		assertEquals("Probe 1", text(dialog, R.id.tvTitle));
		assertEquals("Timer1", text(dialog, R.id.tvTimer));
	}
}
