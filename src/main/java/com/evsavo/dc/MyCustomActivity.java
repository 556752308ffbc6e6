/*
 * Lets the user pick a custom target temperature for one probe from a wheel and sends it through
 * myBluetoothUtil. The probe number and food type arrive as intent extras, and the stored custom
 * temperature and unit setting come from the shared BBQ object and SharedUtil. initData builds the
 * list of choices before setupView hands it to the wheel adapter. On confirm, the chosen value is
 * checked against the probe's current reading before it is sent.
 */
package com.evsavo.dc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavo.dc.bean.BBQ;
import com.evsavo.dc.bean.FoodsType;
import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.SharedUtil;
import com.evsavo.dc.utils.UiCommon;
import com.evsavo.dc.view.wheel.AbstractWheelTextAdapter;
import com.evsavo.dc.view.wheel.OnWheelChangedListener;
import com.evsavo.dc.view.wheel.OnWheelClickedListener;
import com.evsavo.dc.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class MyCustomActivity extends ExActivity implements View.OnClickListener,
		OnWheelClickedListener, OnWheelChangedListener {
	private WheelView wheelView;
	private BBQ bbq;
	private FoodsType foodstype;
	private int probe;// 1或2
	private int temperature;
	/**
	 * Choices backing the wheel; a wheel index maps straight to an entry here, so the adapter and
	 * onClick must read the same list.
	 */
	private List<Integer> temperatures;
	private int temperature_type;
	private SharedUtil util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_custom);
		initData();
		setupView();
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey("probe")) {
				probe = bundle.getInt("probe");
			}
			if (bundle.containsKey("foodstype")) {
				foodstype = (FoodsType) bundle
						.getSerializable("foodstype");
			}
		}
		CrashApplication myApplication = (CrashApplication) getApplicationContext();
		bbq = myApplication.getBbq();
		util = new SharedUtil(this);
		temperature_type = util.getIntValue("temperature_Type");
		temperature = bbq.getCustomTemperature();
		temperatures = new ArrayList<Integer>();
		// Celsius mode lists 30 to 99 inclusive, 70 entries; otherwise the list runs over every
		// integer between the converted ends of that range.
		if (temperature_type == 0) {
			for (int i = 30; i <= 99; i++) {
				temperatures.add(i);
			}
		} else {
			for (int i = UiCommon.INSTANCE.CelsiusToFahrenheit(30); i <= UiCommon.INSTANCE.CelsiusToFahrenheit(99); i++) {
				temperatures.add(i);
			}
		}
	}

	private void setupView() {
		TextView tvCancl = (TextView) findViewById(R.id.tvCancl);
		tvCancl.setText(Constant.getBack());
		TextView tvSure = (TextView) findViewById(R.id.tvSure);
		tvSure.setText(Constant.getDone());
		TextView view = (TextView) findViewById(R.id.tvTemperature);
		TextView ivCancl = (TextView) findViewById(R.id.tvCancl);
		TextView ivSure = (TextView) findViewById(R.id.tvSure);
		wheelView = (WheelView) findViewById(R.id.wheelview);
		wheelView.setVisibleItems(3); // Number of items
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		wheelView.setViewAdapter(new TemperatureAdapter(this));
		wheelView.addClickingListener(this);
		// A stored value of 0, or one that is not in the list, leaves the wheel at its default
		// item; a match selects the first equal entry.
		if (temperature != 0) {
			for (int i = 0; i < temperatures.size(); i++) {
				if (temperature == temperatures.get(i)) {
					wheelView.setCurrentItem(i);
					break;
				}
			}
		}
		ivCancl.setOnClickListener(this);
		ivSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvCancl:
			finish();
			// Passing 0 as the enter animation and slide_out_down as the exit animation makes the
			// screen slide down as it closes.
			overridePendingTransition(0, R.anim.slide_out_down);
			break;
		case R.id.tvSure:
			// The selection is read in the unit the wheel shows, so the current reading is
			// converted to the same unit before the two are compared.
			int temper = temperatures.get(wheelView.getCurrentItem());
			int currentTemperature = 0;// 当前温度
			if (temperature_type == 0) {
				if (temper == 0) {
					UiCommon.INSTANCE.showDialog(this, Constant.getTip6());
					return;
				}
				if (probe == 1) {
					currentTemperature = bbq.getCurrentTemperature1();
				} else if (probe == 2) {
					currentTemperature = bbq.getCurrentTemperature2();
				}
			} else {
				if (temper == UiCommon.INSTANCE.CelsiusToFahrenheit(0)) {
					UiCommon.INSTANCE.showDialog(this, Constant.getTip6());
					return;
				}
				if (probe == 1) {
					currentTemperature = UiCommon.INSTANCE
							.CelsiusToFahrenheit(bbq.getCurrentTemperature1());
				} else if (probe == 2) {
					currentTemperature = UiCommon.INSTANCE
							.CelsiusToFahrenheit(bbq.getCurrentTemperature2());
				}
			}
			// A target at or below the current reading is refused: a current reading of 70 and a
			// target of 65 shows the getTip5 dialog and sends nothing. If probe is neither 1 nor
			// 2, currentTemperature stays 0 and this check passes for any positive target.
			if (currentTemperature >= temper) {
				UiCommon.INSTANCE.showDialog(this, Constant.getTip5());
				return;
			}
			if (temperature_type == 0) {
				myBluetoothUtil.setCustomTemperature(this, temper, probe, foodstype);
			} else {
				myBluetoothUtil.setCustomTemperature(this, temper, probe, foodstype);
			}
			break;
		}

	}

	private class TemperatureAdapter extends AbstractWheelTextAdapter {
		protected TemperatureAdapter(Context context) {
			super(context, R.layout.temperature_item, 0);
			setItemTextResource(R.id.tvTemperature);
		}

		@Override
		public int getItemsCount() {
			return temperatures.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Each item is the number followed by the unit suffix string that matches
			// temperature_type, for example 45 followed by sheshidu in mode 0.
			return temperature_type == 0 ? temperatures.get(index)
					+ getString(R.string.sheshidu) : temperatures.get(index)
					+ getString(R.string.huashi);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		// Tapping any visible item makes it the current one, which is the item onClick later
		// reads.
		wheelView.setCurrentItem(itemIndex);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

	}
}
