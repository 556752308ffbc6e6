/*
 * Shows a live status screen for two probes: for each, it prints the current temperature and
 * remaining time as text and picks one of eleven ring images to show progress, while a timer
 * rotates the screen background every three seconds. onCreate loads the shared BBQ object and the
 * unit setting, binds the views and draws both probes once. It then creates the handler before
 * starting the timer that posts to it. The handler runs on the main thread, so the timer thread
 * never touches views itself. Receivers for probe and remaining-time broadcasts are registered in
 * onResume and released, together with the timer, in onDestroy.
 */
package com.evsavo.dc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavo.dc.bean.BBQ;
import com.evsavo.dc.receiver.ProbeChangeReceiver;
import com.evsavo.dc.receiver.RemainingTimeReceiver;
import com.evsavo.dc.service.CalculateService;
import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.SharedUtil;
import com.evsavo.dc.utils.UiCommon;
import com.evsavo.dc.utils.UiHelper;

import java.util.Timer;
import java.util.TimerTask;

public class InfoActivity extends ExActivity {
	/**
	 * Message code that the timer posts and the handler matches in order to advance the
	 * background.
	 */
	private static final int CHANGE_BACK = 0x123;
	private BBQ bbq;
	private TextView tvTemperature1;
	private TextView tvTemperature2;
	private TextView tvTime1;
	private TextView tvTime2;
	private ProbeChangeReceiver probeChangeReceiver;
	private RemainingTimeReceiver remainingTimeReceiver;
	private LinearLayout llInfo;
	/**
	 * Index into backs, pre-incremented on each tick, so the first change shows background2 and
	 * the fourth wraps back to background1 through the modulo.
	 */
	private int currentIndex = 0;
	private Timer timer;
	private int[] backs = { R.drawable.background1, R.drawable.background2,
			R.drawable.background3, R.drawable.background4 };
	/**
	 * Eleven ring images, indexed 0 to 10; every position computed below is capped at 10 so that
	 * it stays within this array.
	 */
	private int[] imgs = { R.drawable.info_circle, R.drawable.info_circle1,
			R.drawable.info_circle2, R.drawable.info_circle3,
			R.drawable.info_circle4, R.drawable.info_circle5,
			R.drawable.info_circle6, R.drawable.info_circle7,
			R.drawable.info_circle8, R.drawable.info_circle9,
			R.drawable.info_circle10 };
	/**
	 * A value of 0 shows temperatures as bbq stores them, with the sheshidu suffix; any other
	 * value converts them through CelsiusToFahrenheit and uses the huashi suffix.
	 */
	private int temperature_Type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		// The data must load before setupView, because setupView calls changeProbe and updateLeftTime,
		// which read bbq and temperature_Type.
		initData();
		setupView();
		addMessageHandler();
		initChangeBack();
	}

	private void initData() {
		// bbq is the application-wide object, so the values read here reflect whatever other parts
		// of the app have written into it.
		CrashApplication myApplication = (CrashApplication) getApplicationContext();
		bbq = myApplication.getBbq();
		SharedUtil util = new SharedUtil(this);
		temperature_Type = util.getIntValue("temperature_Type");
	}

	private void setupView() {
		UiCommon.INSTANCE.bindClickBottom(this, 3);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(Constant.getInfo());
		tvTime1 = (TextView) findViewById(R.id.tvTime1);
		tvTemperature1 = (TextView) findViewById(R.id.tvTemperature1);
		tvTime2 = (TextView) findViewById(R.id.tvTime2);
		tvTemperature2 = (TextView) findViewById(R.id.tvTemperature2);
		llInfo = (LinearLayout) findViewById(R.id.llInfo);
		TextView tvManual = (TextView) findViewById(R.id.tvManual);
		tvManual.setText(Constant.getManual());
		TextView tvTime11 = (TextView) findViewById(R.id.tvTime11);
		tvTime11.setText(Constant.getTime());
		TextView tvTemperature11 = (TextView) findViewById(R.id.tvTemperature11);
		tvTemperature11.setText(Constant.getTemperature());
		TextView tvTime22 = (TextView) findViewById(R.id.tvTime22);
		tvTime22.setText(Constant.getTime());
		TextView tvTemperature22 = (TextView) findViewById(R.id.tvTemperature22);
		tvTemperature22.setText(Constant.getTemperature());
		TextView tvP1 = (TextView) findViewById(R.id.tvP1);
		tvP1.setText(Constant.getProbe1());
		TextView tvP2 = (TextView) findViewById(R.id.tvP2);
		tvP2.setText(Constant.getProbe2());
		changeProbe();
		updateLeftTime();
	}

	private void initChangeBack() {
		timer = new Timer();
		// The first tick comes after 3000 ms and then every 3000 ms; run executes on the Timer's
		// own thread, which is why it only sends a message instead of changing the layout.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				iHandler.sendEmptyMessage(CHANGE_BACK);
			}
		}, 3000, 3000);
	}

	/**
	 * For each probe, the ring position is the current temperature as a share of the set
	 * temperature, in tenths, using integer division. For example, current 45 and set 60 gives 450
	 * / 60 = 7; a set temperature of 0 leaves the position at 0. A probe that is not present
	 * shows the na text and an empty ring on both its fields.
	 */
	public void changeProbe() {
		if (bbq.isProbe1()) {
			int pos = 0;
			if (temperature_Type == 0) {
				tvTemperature1.setText(bbq.getCurrentTemperature1()
						+ getString(R.string.sheshidu));
				if (bbq.getSetTemperature1() != 0) {
					pos = bbq.getCurrentTemperature1() * 10
							/ bbq.getSetTemperature1();
				}
			} else {
				// The text and the ring both use the converted current value, which is divided by
				// getSetTemperature1 as bbq returns it.
				tvTemperature1.setText(UiCommon.INSTANCE
						.CelsiusToFahrenheit(bbq.getCurrentTemperature1())
						+ getString(R.string.huashi));
				if (bbq.getSetTemperature1() != 0) {
					pos = UiCommon.INSTANCE.CelsiusToFahrenheit(bbq
							.getCurrentTemperature1()) * 10 / bbq.getSetTemperature1();
				}
			}
			if (pos > 10) {
				pos = 10;
			}
			tvTemperature1.setBackgroundResource(imgs[pos]);
		} else {
			// An absent probe also blanks its time field here, so the screen is consistent before
			// updateLeftTime runs.
			tvTime1.setText(getString(R.string.na));
			tvTime1.setBackgroundResource(imgs[0]);
			tvTemperature1.setText(getString(R.string.na));
			tvTemperature1.setBackgroundResource(imgs[0]);
		}

		if (bbq.isProbe2()) {
			int pos = 0;
			if (temperature_Type == 0) {
				tvTemperature2.setText(bbq.getCurrentTemperature2()
						+ getString(R.string.sheshidu));
				if (bbq.getSetTemperature2() != 0) {
					pos = bbq.getCurrentTemperature2() * 10
							/ bbq.getSetTemperature2();
				}
			} else {
				tvTemperature2.setText(UiCommon.INSTANCE
						.CelsiusToFahrenheit(bbq.getCurrentTemperature2())
						+ getString(R.string.huashi));
				if (bbq.getSetTemperature2() != 0) {
					pos = UiCommon.INSTANCE.CelsiusToFahrenheit(bbq
							.getCurrentTemperature2()) * 10 / bbq.getSetTemperature2();
				}
			}
			if (pos > 10) {
				pos = 10;
			}
			tvTemperature2.setBackgroundResource(imgs[pos]);
		} else {
			tvTime2.setText(getString(R.string.na));
			tvTemperature2.setText(getString(R.string.na));
			tvTime2.setBackgroundResource(imgs[0]);
			tvTemperature2.setBackgroundResource(imgs[0]);
		}

	}

	/**
	 * This works the same way as changeProbe, but leaves the views of an absent probe untouched.
	 */
	public void updateUi() {
		// pos is shared by both probes and is reset before probe 2, so a value from probe 1 never
		// carries into probe 2's ring.
		int pos = 0;
		if (bbq.isProbe1()) {
			if (temperature_Type == 0) {
				tvTemperature1.setText(bbq.getCurrentTemperature1()
						+ getString(R.string.sheshidu));
				if (bbq.getSetTemperature1() != 0) {
					pos = bbq.getCurrentTemperature1() * 10
							/ bbq.getSetTemperature1();
				} else {
					pos = 0;
				}
			} else if (temperature_Type != 0) {
				tvTemperature1.setText(UiCommon.INSTANCE
						.CelsiusToFahrenheit(bbq.getCurrentTemperature1())
						+ getString(R.string.huashi));
				if (bbq.getSetTemperature1() != 0) {
					pos = UiCommon.INSTANCE.CelsiusToFahrenheit(bbq
							.getCurrentTemperature1()) * 10 / bbq.getSetTemperature1();
				}
			}
			if (pos > 10) {
				pos = 10;
			}
			tvTemperature1.setBackgroundResource(imgs[pos]);
		}

		if (bbq.isProbe2()) {
			pos = 0;
			if (temperature_Type == 0) {
				tvTemperature2.setText(bbq.getCurrentTemperature2()
						+ getString(R.string.sheshidu));
				if (bbq.getSetTemperature2() != 0) {
					pos = bbq.getCurrentTemperature2() * 10
							/ bbq.getSetTemperature2();
				} else {
					pos = 0;
				}
			} else if (temperature_Type != 0) {
				tvTemperature2.setText(UiCommon.INSTANCE
						.CelsiusToFahrenheit(bbq.getCurrentTemperature2())
						+ getString(R.string.huashi));
				if (bbq.getSetTemperature2() != 0) {
					pos = UiCommon.INSTANCE.CelsiusToFahrenheit(bbq
							.getCurrentTemperature2()) * 10 / bbq.getSetTemperature2();
				}
			}
			if (pos > 10) {
				pos = 10;
			}
			tvTemperature2.setBackgroundResource(imgs[pos]);
		}
	}

	/**
	 * Fills each time field only when its probe is both present and in use; otherwise the field
	 * shows na. The two special residue values from CalculateService show fixed text and an empty
	 * ring, and any other value is formatted and drawn as progress.
	 */
	public void updateLeftTime() {
		if (bbq.isProbe1() && bbq.isProbeUse1()) {
			int pos = 0;
			if (bbq.getResidueSeconds1() == CalculateService.STOP_HEATING
					|| bbq.getResidueSeconds1() == CalculateService.Calculating) {
				if (bbq.getResidueSeconds1() == CalculateService.Calculating) {
					tvTime1.setText(Constant.getCalculating());
					tvTime1.setBackgroundResource(imgs[0]);
				} else {
					tvTime1.setText(Constant.getMin2());
					tvTime1.setBackgroundResource(imgs[0]);
				}
			} else {
				// Between 61 and 1799 seconds the minutes are rounded to the nearest whole number:
				// 150 s gives 2.5 + 0.5 = 3.0, so 3 is shown. Sixty seconds or less uses the
				// getMin1 text, and 1800 s or more uses the getMin2 text.
				if (bbq.getResidueSeconds1() > 60
						&& bbq.getResidueSeconds1() < 30 * 60) {
					int minute = (int) (bbq.getResidueSeconds1() / 60.0 + 0.5);
					tvTime1.setText(minute + Constant.getMinLeft());
				} else if (bbq.getResidueSeconds1() <= 60) {
					tvTime1.setText(Constant.getMin1());
				} else {
					tvTime1.setText(Constant.getMin2());
				}
				// Progress is getSecond1 divided by getSecond1 plus the residue seconds, in
				// tenths; for example, 600 and 900 give 6000 / 1500 = 4. The check skips the
				// division when that sum is zero.
				if (myBluetoothUtil.getSecond1() + bbq.getResidueSeconds1() != 0) {
					pos = myBluetoothUtil.getSecond1()
							* 10
							/ (myBluetoothUtil.getSecond1() + bbq
									.getResidueSeconds1());
				}
				if (pos > 10) {
					pos = 10;
				}
				tvTime1.setBackgroundResource(imgs[pos]);
			}
		} else {
			tvTime1.setText(getString(R.string.na));
			tvTime1.setBackgroundResource(imgs[0]);
		}

		// Follows the same rules as probe 1, using the second probe's flags, its residue seconds
		// and getSecond2.
		if (bbq.isProbe2() && bbq.isProbeUse2()) {
			int pos = 0;
			if (bbq.getResidueSeconds2() == CalculateService.STOP_HEATING
					|| bbq.getResidueSeconds2() == CalculateService.Calculating) {
				if (bbq.getResidueSeconds2() == CalculateService.Calculating) {
					tvTime2.setText(Constant.getCalculating());
					tvTime2.setBackgroundResource(imgs[0]);
				} else {
					tvTime2.setText(Constant.getMin2());
					tvTime2.setBackgroundResource(imgs[0]);
				}
			} else {
				if (bbq.getResidueSeconds2() > 60
						&& bbq.getResidueSeconds2() < 30 * 60) {
					int minute = (int) (bbq.getResidueSeconds2() / 60.0 + 0.5);
					tvTime2.setText(minute + Constant.getMinLeft());
				} else if (bbq.getResidueSeconds2() <= 60) {
					tvTime2.setText(Constant.getMin1());
				} else {
					tvTime2.setText(Constant.getMin2());
				}
				if (myBluetoothUtil.getSecond2() + bbq.getResidueSeconds2() != 0) {
					pos = myBluetoothUtil.getSecond2()
							* 10
							/ (myBluetoothUtil.getSecond2() + bbq
									.getResidueSeconds2());
				}
				if (pos > 10) {
					pos = 10;
				}
				tvTime2.setBackgroundResource(imgs[pos]);
			}
		} else {
			tvTime2.setText(getString(R.string.na));
			tvTime2.setBackgroundResource(imgs[0]);
		}
	}

	private void addMessageHandler() {
		// Created with no Looper argument inside onCreate, so it is bound to the main thread and
		// handleMessage may update views.
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any exception from the background change is caught and printed, so a single
				// failed tick does not end the activity.
				try {
					switch (msg.what) {
					case CHANGE_BACK:
						llInfo.setBackgroundResource(backs[(++currentIndex) % backs.length]);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onResume() {
		// The null checks keep repeated onResume calls from registering a second receiver
		// instance; each receiver stays registered until onDestroy.
		if (probeChangeReceiver == null) {
			probeChangeReceiver = new ProbeChangeReceiver();
			UiHelper.RegistBroadCast(this, probeChangeReceiver,
					"com.evsavo.dc.action.changeprobe");
		}

		if (remainingTimeReceiver == null) {
			remainingTimeReceiver = new RemainingTimeReceiver();
			UiHelper.RegistBroadCast(this, remainingTimeReceiver,
					"com.evsavo.dc.action.remainingtime");
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiHelper.UnRegistBroadCast(this, probeChangeReceiver);
		UiHelper.UnRegistBroadCast(this, remainingTimeReceiver);
		// Cancelling the timer stops further CHANGE_BACK posts to the handler once the activity is
		// gone.
		timer.cancel();
		timer = null;
	}
}
