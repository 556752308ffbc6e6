/*
 * Robolectric tests that start the app connected to a simulated thermometer, tap through the tab
 * bar to the tools, graph and info screens, and check what those screens show as real time passes
 * through phone.run. Each test sets the probe readings through startConnected, with NONE for a
 * probe that is not plugged in, and sets lamb rare through setLambRare where a target matters. The
 * chart checks read the GraphicalView's private dataset and renderer fields by reflection, then
 * read the same objects again after run, because the screen adds its new points to them.
 */
package com.evsavo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evsavo.dc.host.Thermometer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J10 tools, J11 graph, J15 info. */
@RunWith(RobolectricTestRunner.class)
public class ToolsGraphInfoTest extends AppTestBase {

	/**
	 * Passing this reading for a probe makes the app treat that probe as absent, as the "N/A" and
	 * "probe is not connected" checks below show.
	 */
	private static final int NONE = Thermometer.UNPLUGGED;

	/**
	 * Compares the resource id that Robolectric's shadow recorded when the background drawable was
	 * created, so tests check R.drawable ids rather than pixels.
	 */
	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * The tip shown for an absent probe; clicking llConfirm dismisses it, and the 100 ms run lets
	 * the main looper finish that before the next tap.
	 */
	private void assertTip3AndConfirm() {
		assertEquals("probe is not connected", text(latestDialog(), R.id.tvTip));
		latestDialog().findViewById(R.id.llConfirm).performClick();
		phone.run(100);
	}

	@Test
	public void toolsOpenGraphAndTimerOfAPresentProbeOnly() {
		HomeActivity home = startConnected(45, NONE, 60, 70);
		tap(home, R.id.tab2);
		Activity tools = phone.top();
		assertTrue(tools instanceof ToolsActivity);
		// Probe 2 is NONE here, so its graph and timer buttons show only the tip and the tools
		// screen stays on top.
		tap(tools, R.id.btnGraph2);
		assertTip3AndConfirm();
		tap(tools, R.id.btnTimer2);
		assertTip3AndConfirm();
		assertSame(tools, phone.top());
		tap(tools, R.id.btnGraph1);
		Activity graph = phone.top();
		assertTrue(graph instanceof GraphActivity);
		// The graph screen gets the probe number as the "index" extra, and the timer list gets it
		// as "probe".
		assertEquals(1, graph.getIntent().getIntExtra("index", 0));
		assertEquals("Current Graph Probe 1", text(graph, R.id.tvTitle));
		tap(graph, R.id.btnLeft);
		assertSame(tools, phone.top());
		tap(tools, R.id.btnTimer1);
		assertTrue(phone.top() instanceof TimerListActivity);
		assertEquals(1, phone.top().getIntent().getIntExtra("probe", 0));
		// A tip left open on a screen that closes goes with it; the next tip shows on Home.
		tap(phone.top(), R.id.tab2);
		tap(phone.top(), R.id.btnGraph2);
		tap(phone.top(), R.id.tab1);
		// tab1 brings back the same Home instance rather than starting a new one.
		assertSame(home, phone.top());
		tap(home, R.id.tvProbeSet2);
		assertEquals("Bluetooth device is not connected", text(latestDialog(), R.id.tvTip));
	}

	@Test
	public void graphPlotsRecordedPointsAgainstTheTargetLine() throws Exception {
		HomeActivity home = startConnected(45, NONE, 60, 70);
		setLambRare(home);
		tap(home, R.id.tab2);
		tap(phone.top(), R.id.btnGraph1);
		Activity graph = phone.top();
		assertEquals("LAMB", text(graph, R.id.tvFood));
		assertEquals("52", text(graph, R.id.tvTemperature));
		// begin time: when recording started, a minute ago at most
		SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = text(graph, R.id.tvDate);
		long now = System.currentTimeMillis();
		// Either the current minute or the one before is accepted, so a run that crosses a minute
		// boundary, such as 12:00:59 to 12:01:00, still passes.
		assertTrue(date, date.equals(minute.format(new Date(now))) || date.equals(minute.format(new Date(now - 60000))));
		ViewGroup llView = graph.findViewById(R.id.llView);
		// The chart is the last child of llView.
		GraphicalView chart = (GraphicalView) llView.getChildAt(llView.getChildCount() - 1);
		XYMultipleSeriesDataset dataset = ReflectionHelpers.getField(chart, "dataset");
		int shown = dataset.getSeriesAt(0).getItemCount();
		assertTrue(shown > 0);
		// refreshed every 5 s with the point recorded meanwhile
		phone.run(5500);
		// Series 0 holds the recorded temperatures and series 1 the target line.
		assertEquals(2, dataset.getSeriesCount());
		XYSeries temperatures = dataset.getSeriesAt(0), target = dataset.getSeriesAt(1);
		assertTrue(temperatures.getItemCount() > shown);
		// Points are 5 apart on x, starting from the first, and all sit at the steady reading of
		// 45.
		double x0 = temperatures.getX(0);
		for (int i = 0; i < temperatures.getItemCount(); i++) {
			assertEquals(x0 + 5 * i, temperatures.getX(i), 0);
			assertEquals(45, temperatures.getY(i), 0);
		}
		// The target is a flat line at 52 drawn from x0 to x0 + 1000.
		assertEquals(2, target.getItemCount());
		assertEquals(x0, target.getX(0), 0);
		assertEquals(x0 + 1000, target.getX(1), 0);
		assertEquals(52, target.getY(0), 0);
		assertEquals(52, target.getY(1), 0);
		// clock labels every 3 min from the begin time
		Map<Double, String> labels = ((XYMultipleSeriesRenderer) ReflectionHelpers.getField(chart, "renderer")).getTextLabels();
		Calendar begin = Calendar.getInstance();
		begin.setTime(minute.parse(date));
		// Label keys are seconds from the begin time: the key 180 is begin plus 3 minutes, and
		// 1620 is 27 minutes, which is 3 + 24. The begin time is parsed from tvDate, so only HH:mm
		// is compared.
		begin.add(Calendar.MINUTE, 3);
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
		assertEquals(clock.format(begin.getTime()), labels.get(180.0));
		begin.add(Calendar.MINUTE, 24);
		assertEquals(clock.format(begin.getTime()), labels.get(1620.0));
	}

	@Test
	public void graphOfANewTargetOpensBeforeItsFirstPointAndFillsOnceReadingsCome() {
		HomeActivity home = startConnected(45, NONE, 60, 70);
		tap(home, R.id.tvProbeSet1);
		// The thermometer takes the new target, then no reading comes to restart the recorder.
		thermometer.setInRange(false);
		// The new target is chosen while the thermometer is out of range, so no point is recorded
		// for it.
		tap(phone.top(), R.id.llRare);
		phone.run(1000);
		tap(home, R.id.tab2);
		tap(phone.top(), R.id.btnGraph1);
		Activity graph = phone.top();
		assertTrue(graph instanceof GraphActivity);
		assertEquals("LAMB", text(graph, R.id.tvFood));
		assertEquals("52", text(graph, R.id.tvTemperature));
		// Before the first point there is no begin date and series 0 is empty.
		assertEquals("", text(graph, R.id.tvDate));
		ViewGroup llView = graph.findViewById(R.id.llView);
		GraphicalView chart = (GraphicalView) llView.getChildAt(llView.getChildCount() - 1);
		XYMultipleSeriesDataset dataset = ReflectionHelpers.getField(chart, "dataset");
		assertEquals(0, dataset.getSeriesAt(0).getItemCount());
		thermometer.setInRange(true);
		// 6 s is longer than the 5 s refresh, so at least one refresh falls after the readings
		// resume.
		phone.run(6000);
		assertTrue(dataset.getSeriesAt(0).getItemCount() > 0);
	}

	@Test
	public void infoWithNoTargetYetShowsEmptyRings() {
		startConnected(45, 50, 0, 0);
		tap(phone.top(), R.id.tab3);
		Activity info = phone.top();
		assertTrue(info instanceof InfoActivity);
		assertEquals("45℃", text(info, R.id.tvTemperature1));
		// With no target the plain info_circle ring is used, not the numbered rings seen in the
		// next test.
		assertEquals(R.drawable.info_circle, background(info.findViewById(R.id.tvTemperature1)));
		assertEquals("50℃", text(info, R.id.tvTemperature2));
		assertEquals(R.drawable.info_circle, background(info.findViewById(R.id.tvTemperature2)));
	}

	@Test
	public void infoShowsBothProbesLiveAndCyclesTheBackground() {
		HomeActivity home = startConnected(45, NONE, 60, 70);
		setLambRare(home);
		tap(home, R.id.tab3);
		Activity info = phone.top();
		assertTrue(info instanceof InfoActivity);
		View llInfo = info.findViewById(R.id.llInfo);
		assertEquals(R.drawable.background1, background(llInfo));
		assertEquals("45℃", text(info, R.id.tvTemperature1));
		// At 45 against the target of 52 the ring is info_circle8; at 50 it becomes info_circle9.
		assertEquals(R.drawable.info_circle8, background(info.findViewById(R.id.tvTemperature1)));
		// An unplugged probe shows N/A for both its temperature and its time.
		assertEquals("N/A", text(info, R.id.tvTemperature2));
		assertEquals("N/A", text(info, R.id.tvTime2));
		// no rise yet
		phone.run(2000);
		assertEquals(" > 30min", text(info, R.id.tvTime1));
		// live: 5 up, 2 to go
		thermometer.setProbes(50, NONE);
		phone.run(2000);
		assertEquals("50℃", text(info, R.id.tvTemperature1));
		assertEquals(R.drawable.info_circle9, background(info.findViewById(R.id.tvTemperature1)));
		assertEquals(" < 1min", text(info, R.id.tvTime1));
		// The background changes over time: background1 when the screen opens, background2 after
		// about 4 s, and background3 after 3 s more.
		assertEquals(R.drawable.background2, background(llInfo));
		phone.run(3000);
		assertEquals(R.drawable.background3, background(llInfo));
	}
}
