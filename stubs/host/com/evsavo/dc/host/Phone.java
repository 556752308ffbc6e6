package com.evsavo.dc.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.evsavo.dc.RootActivity;
import com.evsavo.dc.service.CalculateService;
import com.evsavo.dc.service.ClockService;
import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.MediaplayerUtil;
import com.evsavo.dc.utils.MyBluetoothUtil;
import com.evsavo.dc.utils.UiCommon;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the phone's part that Robolectric leaves to its caller: a fresh app process, the
 * BLE feature and the Bluetooth switch, the system's "turn Bluetooth on" request, the activity
 * stack (starting the screen an intent names, pausing the one below, destroying finished ones,
 * bringing an existing screen forward), binding CalculateService and starting ClockService when
 * the app asks, firing a due alarm, going to the background, and a media player that accepts the
 * beep assets. run() lets real time pass (the app's timers are real threads) while the main
 * looper works off what they post, and lets the thermometer advertise and accept connections.
 */
public class Phone {

	public final Application app = RuntimeEnvironment.getApplication();
	public final Thermometer thermometer;
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Activity> paused = new ArrayList<>();
	private final ServiceController<CalculateService> calculate;
	private ServiceController<ClockService> clock;
	private boolean calculateBound;
	private boolean inBackground;
	private int startId;

	public Phone(Thermometer thermometer, boolean bluetoothOn) {
		this.thermometer = thermometer;
		freshProcess();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(adapter).setEnabled(bluetoothOn);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The binder handed to whoever binds CalculateService; onBind runs when the app binds.
		calculate = Robolectric.buildService(CalculateService.class, new Intent(app, CalculateService.class)).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CalculateService.class),
				calculate.get().new MyBinder());
	}

	/** A new process starts with the app's static state empty. */
	private static void freshProcess() {
		try {
			setStatic(MyBluetoothUtil.class, "instance", null);
			setStatic(MediaplayerUtil.class, "instance", null);
			Field dialog = UiCommon.class.getDeclaredField("dialog1");
			dialog.setAccessible(true);
			dialog.set(UiCommon.INSTANCE, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		Collections.fill(UiCommon.INSTANCE.iAllActi, null);
		UiCommon.isTimeOver = false;
		Constant.LanguageType = 0;
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Opens the app as the launcher does. */
	public void launch() {
		open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, RootActivity.class.getName()));
	}

	/** Lets the given real time pass. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
		step();
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		if (thermometer != null && thermometer.isInRange()) {
			for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
				callback.onLeScan(thermometer.device, -60, new byte[0]);
			}
			for (BluetoothGatt gatt : new ArrayList<>(shadowOf(thermometer.device).getBluetoothGatts())) {
				if (!shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed()) {
					shadowOf(gatt).notifyConnection(Thermometer.ADDRESS);
				}
			}
		}
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			open(intent);
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			if (clock != null && ClockService.class.getName().equals(intent.getComponent().getClassName())) {
				clock.destroy();
				clock = null;
				activityManager().setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
			}
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (ClockService.class.getName().equals(intent.getComponent().getClassName())) {
				if (clock == null) {
					clock = Robolectric.buildService(ClockService.class, intent).create();
					ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
					running.service = intent.getComponent();
					activityManager().setServices(Arrays.asList(running));
				}
				clock.startCommand(0, ++startId);
			}
		}
		if (!calculateBound && !shadowOf(app).getBoundServiceConnections().isEmpty()) {
			calculate.bind();
			calculateBound = true;
		}
		for (ActivityController<? extends Activity> screen : new ArrayList<>(stack)) {
			if (screen.get().isFinishing()) {
				close(screen);
			}
		}
		Activity top = top();
		if (top != null && !inBackground && paused.remove(top)) {
			controllerOf(top).resume();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open(Intent intent) {
		if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) {
			// The system asks the user and turns Bluetooth on.
			shadowOf(adapter).setEnabled(true);
			shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, null);
			return;
		}
		ComponentName component = intent.getComponent();
		if (component == null || !app.getPackageName().equals(component.getPackageName())) {
			return; // a system screen, such as the Bluetooth settings, is not part of this phone
		}
		for (ActivityController<? extends Activity> screen : stack) {
			boolean bringForward = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
					|| intent.hasCategory(Intent.CATEGORY_LAUNCHER);
			if (bringForward && screen.get().getClass().getName().equals(component.getClassName())) {
				foreground();
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
					for (ActivityController<? extends Activity> above : stack.subList(stack.indexOf(screen) + 1, stack.size())) {
						above.get().finish();
					}
				}
				return;
			}
		}
		Activity top = top();
		if (top != null && !paused.contains(top)) {
			controllerOf(top).pause();
			paused.add(top);
		}
		try {
			stack.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		shareSystemServices(top());
	}

	/**
	 * The phone has one alarm manager and one activity manager: a screen's own context (which
	 * Robolectric gives it) hands out the app's, so alarms and tasks are seen from everywhere.
	 */
	private void shareSystemServices(Activity activity) {
		try {
			Field field = activity.getBaseContext().getClass().getDeclaredField("mServiceCache");
			field.setAccessible(true);
			Object[] cache = (Object[]) field.get(activity.getBaseContext());
			for (String name : new String[] { Context.ALARM_SERVICE, Context.ACTIVITY_SERVICE }) {
				Object own = activity.getSystemService(name);
				for (int i = 0; i < cache.length; i++) {
					if (cache[i] == own) {
						cache[i] = app.getSystemService(name);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void close(ActivityController<? extends Activity> screen) {
		if (!paused.remove(screen.get())) {
			screen.pause();
		}
		screen.stop().destroy();
		stack.remove(screen);
	}

	private ActivityController<? extends Activity> controllerOf(Activity activity) {
		for (ActivityController<? extends Activity> screen : stack) {
			if (screen.get() == activity) {
				return screen;
			}
		}
		throw new IllegalStateException("not on the stack: " + activity);
	}

	/** The screen on top of the app's stack, or null. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The user leaves the app with the home key: another app's task comes on top. */
	public void background() {
		Activity top = top();
		ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
		launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		ActivityManager.RunningTaskInfo ours = new ActivityManager.RunningTaskInfo();
		ours.topActivity = new ComponentName(app, top.getClass());
		activityManager().setTasks(Arrays.asList(launcher, ours));
		inBackground = true;
		if (!paused.contains(top)) {
			controllerOf(top).pause();
			paused.add(top);
		}
	}

	private void foreground() {
		inBackground = false;
		activityManager().setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
	}

	private ShadowActivityManager activityManager() {
		return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
	}

	/** Fires the next alarm the app set, as if its time had come. */
	public void fireNextAlarm() {
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
		step();
	}

	/** The process ends: every screen and service is destroyed, so no timer of the app runs on. */
	public void shutdown() {
		while (!stack.isEmpty()) {
			close(stack.get(stack.size() - 1));
		}
		if (clock != null) {
			clock.destroy();
		}
		calculate.destroy();
		MyBluetoothUtil.getInstance(app).destory();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
