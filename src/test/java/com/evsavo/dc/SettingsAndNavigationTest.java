/*
 * Checks the Settings screen, its alarm-sound and language lists, the four-tab bar that the main
 * screens share, the exit prompt that the back key opens on Home, and FoodsTypeAdapter. Most tests
 * start connected and reach Settings through tab 4. Results are read from view texts and
 * visibilities, from the ints SharedUtil keeps under keys such as temperature_Type, alarm_index
 * and language_index, and from Robolectric shadows of media players, dialogs, drawables and the
 * process. Helpers find a choice list's rows by index inside llContent, tell whether a row's tick
 * is shown, and deliver a back key press.
 */
package com.evsavo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evsavo.dc.adapter.FoodsTypeAdapter;
import com.evsavo.dc.bean.FoodsType;
import com.evsavo.dc.host.Phone;
import com.evsavo.dc.host.Thermometer;
import com.evsavo.dc.utils.SharedUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

/** J16 settings, J17 alarm sound, J18 language, J19 tab bar, J20 back key, J21 FoodsTypeAdapter. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndNavigationTest extends AppTestBase {

	/**
	 * Tab ids, tab image ids and each tab's highlighted icon, all at positions 0..3 for tabs 1..4,
	 * so assertTab can compare them position by position.
	 */
	private static final int[] TABS = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };
	private static final int[] TAB_IMAGES = { R.id.ivTab1, R.id.ivTab2, R.id.ivTab3, R.id.ivTab4 };
	private static final int[] SELECTED = { R.drawable.shaokao_xuanzhong, R.drawable.tools_xuanzhong,
			R.drawable.info_uanzhong, R.drawable.shezhi_xuanzhong };

	/**
	 * Probe 1 reads 45℃, which the unit test later expects as 113℉; probe 2 is unplugged and both
	 * targets are 0.
	 */
	private SettingActivity openSettings() {
		HomeActivity home = startConnected(45, Thermometer.UNPLUGGED, 0, 0);
		tap(home, R.id.tab4);
		return (SettingActivity) phone.top();
	}

	/**
	 * Builds a new SharedUtil on the app for each read and returns the int saved under the key.
	 */
	private int pref(String key) {
		return new SharedUtil(phone.app).getIntValue(key);
	}

	/** Row i of a choice list: its tick shown? */
	private static boolean ticked(Activity list, int i) {
		return row(list, i).findViewById(R.id.ivOK).getVisibility() == View.VISIBLE;
	}

	private static View row(Activity list, int i) {
		// Rows are the direct children of llContent in list order, so index i is the i-th choice.
		return ((ViewGroup) list.findViewById(R.id.llContent)).getChildAt(i);
	}

	private static void back(Activity activity) {
		// Calls onKeyDown directly with a back key-down event, so the activity's own back handling
		// runs without dispatch through a window.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Tab n (1..4) is highlighted and the others are not. */
	private static void assertTab(Activity screen, int n) {
		// Color of a highlighted tab's background; a tab counts as on only when its background is
		// a ColorDrawable of exactly this color.
		int highlight = screen.getResources().getColor(R.color.e);
		for (int i = 0; i < 4; i++) {
			View tab = screen.findViewById(TABS[i]);
			// Any other background type counts as off.
			boolean on = tab.getBackground() instanceof ColorDrawable
					&& ((ColorDrawable) tab.getBackground()).getColor() == highlight;
			int image = shadowOf(((ImageView) tab.findViewById(TAB_IMAGES[i])).getDrawable()).getCreatedFromResId();
			// Each tab must be on, by background and by icon, exactly when its number is n; the
			// screen and tab number label a failure.
			assertEquals(screen + " tab" + (i + 1), i + 1 == n, on);
			assertEquals(screen + " tab" + (i + 1), i + 1 == n, image == SELECTED[i]);
		}
	}

	@Test
	public void settingsShowValuesAndUnitSwitchTurnsHomeToFahrenheit() {
		SettingActivity settings = openSettings();
		assertEquals("Settings", text(settings, R.id.tvTitle));
		assertEquals("Beep1", text(settings, R.id.tvAlarm));
		assertEquals("English", text(settings, R.id.tvLanguage));
		assertEquals("1.0.0", text(settings, R.id.tvVersion));
		// A tap on the switch flips it each time and saves the unit.
		View unit = settings.findViewById(R.id.sldBtn);
		for (int expected : new int[] { 1, 0, 1 }) {
			// A touch at (5, 5) inside the switch flips it; the saved unit goes 1, 0, 1, so the
			// test ends in ℉.
			touch(unit, 5, 5);
			assertEquals(expected, pref("temperature_Type"));
		}
		// Back on Home, 2500 ms brings a new frame and 45℃ shows as 113℉: 45 × 9 / 5 + 32 = 113.
		tap(settings, R.id.tab1);
		phone.run(2500);
		assertEquals("113℉ reached", text(phone.top(), R.id.tvCurrentTemperature1));
	}

	@Test
	public void alarmSoundListMovesTickSavesAndPreviewsBackKeyCloses() throws Exception {
		// Collects each MediaPlayer as it is created, and maps an asset file descriptor to a
		// string keyed by its start offset, so the preview's data source can be matched to one
		// asset below.
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		SettingActivity settings = openSettings();
		tap(settings, R.id.llAlarm);
		Activity sounds = phone.top();
		assertTrue(sounds instanceof SelectSoundActivity);
		assertEquals(2, ((ViewGroup) sounds.findViewById(R.id.llContent)).getChildCount());
		assertEquals("Beep1", text(row(sounds, 0), R.id.tvChoiceName));
		assertEquals("Beep2", text(row(sounds, 1), R.id.tvChoiceName));
		assertTrue(ticked(sounds, 0));
		assertFalse(ticked(sounds, 1));

		// Choosing the second row moves the tick, saves index 1 and starts a preview on the first
		// player created.
		row(sounds, 1).performClick();
		phone.run(100);
		assertFalse(ticked(sounds, 0));
		assertTrue(ticked(sounds, 1));
		assertEquals(1, pref("alarm_index"));
		MediaPlayer player = players.get(0);
		assertTrue(player.isPlaying());
		// Start offset of Beep2.mp3 inside the assets; the transform above turns it into the data
		// source the player must hold.
		long beep2 = phone.app.getAssets().openFd("Beep2.mp3").getStartOffset();
		assertEquals(DataSource.toDataSource("asset@" + beep2), shadowOf(player).getDataSource());

		// Back closes the list, stops the preview and Settings shows the choice.
		back(sounds);
		phone.run(100);
		assertTrue(phone.top() == settings);
		assertFalse(player.isPlaying());
		assertEquals("Beep2", text(settings, R.id.tvAlarm));
	}

	@Test
	public void languageChoiceIsSavedAndEveryScreenFollows() {
		SettingActivity settings = openSettings();
		tap(settings, R.id.llLanguage);
		Activity languages = phone.top();
		assertTrue(languages instanceof SelectLanguageActivity);
		// Six languages are listed with row 0 ticked at the start; row 3 is Deutsch.
		assertEquals(6, ((ViewGroup) languages.findViewById(R.id.llContent)).getChildCount());
		assertEquals("Deutsch", text(row(languages, 3), R.id.tvChoiceName));
		assertTrue(ticked(languages, 0));

		// Picking Deutsch saves index 3 and retitles the list itself straight away.
		row(languages, 3).performClick();
		phone.run(100);
		assertFalse(ticked(languages, 0));
		assertTrue(ticked(languages, 3));
		assertEquals(3, pref("language_index"));
		assertEquals("Sprache", text(languages, R.id.tvTitle));

		// The left button returns to Settings, now in German; tabs 2 and 1 then open Tools and
		// Home in German as well, so each screen reads the saved language.
		tap(languages, R.id.btnLeft);
		assertTrue(phone.top() == settings);
		assertEquals("Einstellungen", text(settings, R.id.tvTitle));
		assertEquals("Temperatureinheit", text(settings, R.id.t_units));
		assertEquals("Sprache", text(settings, R.id.tabLanguage));
		assertEquals("Deutsch", text(settings, R.id.tvLanguage));
		assertEquals("Werkzeuge", text(settings, R.id.tvTab2));
		tap(settings, R.id.tab2);
		assertEquals("Zeitschaltuhr", text(phone.top(), R.id.tabtimer1));
		tap(phone.top(), R.id.tab1);
		assertEquals("BBQ (verbunden)", text(phone.top(), R.id.tvTitle));
		assertEquals("Einstellungen", text(phone.top(), R.id.tvTab4));
	}

	@Test
	public void tabBarReachesEveryMainScreenAndHighlightsIt() {
		HomeActivity home = startConnected(45, 50, 60, 70);
		assertTab(home, 1);
		tap(home, R.id.tab2);
		Activity tools = phone.top();
		assertTrue(tools instanceof ToolsActivity);
		assertTab(tools, 2);
		// The timer screen opened from Tools keeps tab 2 highlighted.
		tap(tools, R.id.btnTimer1);
		Activity timers = phone.top();
		assertTab(timers, 2);
		// From a sub-screen the tab closes it and the screen below.
		tap(timers, R.id.tab3);
		Activity info = phone.top();
		assertTrue(info instanceof InfoActivity);
		assertTab(info, 3);
		assertTrue(tools.isDestroyed() && timers.isDestroyed());
		tap(info, R.id.tab4);
		Activity settings = phone.top();
		assertTrue(settings instanceof SettingActivity);
		assertTab(settings, 4);
		assertTrue(info.isDestroyed());
		tap(settings, R.id.tab1);
		// Tab 1 returns to the same Home instance rather than a new one.
		assertTrue(phone.top() == home);
		assertTrue(settings.isDestroyed());
		// The current tab does nothing.
		tap(home, R.id.tab1);
		assertTrue(phone.top() == home);
	}

	@Test
	public void backOnHomeAsksToExitCancelStaysExitEnds() {
		HomeActivity home = startConnected(45, 50, 0, 0);
		back(home);
		// The exit prompt is an AlertDialog; the negative button closes it and Home stays on top
		// and is not finishing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Are you sure you want to exit the LAZY BBQ？", shadowOf(dialog).getMessage().toString());
		assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		phone.run(100);
		assertFalse(dialog.isShowing());
		assertTrue(phone.top() == home);
		assertFalse(home.isFinishing());

		// Robolectric only records the kill, so Exit is safe to press here.
		back(home);
		// The positive button, Exit, kills the process and leaves no activity on top.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.run(100);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(phone.top());
	}

	@Test
	public void foodsTypeAdapterShowsNamesInCurrentLanguageAndSelectedRowLarger() {
		// Both probes unplugged, with German saved before launch, so the adapter built below takes
		// its names from the saved language.
		thermometer = new Thermometer(Thermometer.UNPLUGGED, Thermometer.UNPLUGGED, 0, 0);
		phone = new Phone(thermometer, true);
		new SharedUtil(phone.app).save("language_index", 3);
		phone.launch();
		phone.run(1500);
		// Two foods by index, 2 and 4, which the German names below show as beef and fish.
		FoodsTypeAdapter adapter = new FoodsTypeAdapter(phone.top(), Arrays.asList(food(2, R.drawable.beef), food(4, R.drawable.fish)));
		assertEquals(2, adapter.getCount());
		LinearLayout parent = new LinearLayout(phone.top());
		View first = adapter.getView(0, null, parent);
		View second = adapter.getView(1, null, parent);
		assertEquals("Rind", text(first, R.id.tvType));
		assertEquals("Fisch", text(second, R.id.tvType));
		assertEquals(R.drawable.fish, shadowOf(((ImageView) second.findViewById(R.id.ivType)).getDrawable()).getCreatedFromResId());
		// Before selectItem, row 0 gets the large 280×240 icon and row 1 the 250×200 one.
		assertSize(first, 280, 240);
		assertSize(second, 250, 200);
		// After selecting row 1 the sizes swap when the same views are bound again through
		// getView.
		adapter.selectItem(1);
		assertSize(adapter.getView(0, first, parent), 250, 200);
		assertSize(adapter.getView(1, second, parent), 280, 240);
	}

	/**
	 * Only index and image are set; the name shown comes from the index and the saved language.
	 */
	private static FoodsType food(int index, int image) {
		FoodsType food = new FoodsType();
		food.setIndex(index);
		food.setImageRes(image);
		return food;
	}

	private static void assertSize(View row, int width, int height) {
		// The adapter's size for a row shows in the icon's layout params.
		ViewGroup.LayoutParams params = row.findViewById(R.id.ivType).getLayoutParams();
		assertEquals(width, params.width);
		assertEquals(height, params.height);
	}
}
