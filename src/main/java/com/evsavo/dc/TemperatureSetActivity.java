/*
 * Lets the user choose a food on a horizontal carousel and a doneness level for one probe, then
 * sends that target temperature out through myBluetoothUtil. onCreate runs setupView before
 * initData because initFoods needs the scroll view's item sizes and the llFoodsType container.
 * initFoods builds one FoodsType per Constant.getFoods() entry and loads each food's temperature
 * strings from resources. changeItem, called by the carousel and by onResume, splits the chosen
 * food's strings into display text and Celsius values and shows or hides the level rows. The
 * custom row opens a separate screen for the same probe and food.
 */
package com.evsavo.dc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavo.dc.bean.BBQ;
import com.evsavo.dc.bean.FoodsType;
import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.SharedUtil;
import com.evsavo.dc.utils.UiCommon;
import com.evsavo.dc.view.CenteringHorizontalScrollView;
import com.evsavo.dc.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TemperatureSetActivity extends ExActivity implements
		View.OnClickListener, CenteringHorizontalScrollView.ChangeItemListener {

	private CenteringHorizontalScrollView scrollview;
	private LinearLayout llRare, llMed_Rare, llMedium, llMed_Well, llMyCustom;
	/**
	 * probe stays 0 when the intent has no "probe" extra. foodsType is then never set and the
	 * carousel starts at item 0.
	 */
	private int probe, temperature_Type, currentItem;
	private TextView tvType, tvRareTemperature, tvMedRareTemperature,
			tvMediumTemperature, tvMedWellTemperature, tvCustomTemperature;
	private LinearLayout llFoodsType, bottom;
	private List<FoodsType> foodsTypes = new ArrayList<FoodsType>();
	private FoodsType foodsType;
	/**
	 * One row per food, holding level strings that are either "-1" (level not offered) or "a/b"
	 * pairs.
	 */
	private String[][] foods_temperatures;
	private SharedUtil util;
	private BBQ bbq;
	/**
	 * currentArray holds text in the chosen unit for display, and sheshiArray always holds the
	 * first half of each pair. onClick parses only sheshiArray, so the value sent does not depend
	 * on the unit setting.
	 */
	private String[] currentArray, sheshiArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temperature_set);
		setupView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		if (data != null && data.containsKey("probe")) {
			probe = data.getInt("probe");
		}
		util = new SharedUtil(this);
		temperature_Type = util.getIntValue("temperature_Type");
		CrashApplication myApplication = (CrashApplication) getApplicationContext();
		bbq = myApplication.getBbq();
		// Probe 1 and 2 each read their own saved FoodsType from the shared BBQ. Its index becomes
		// the starting carousel item in initFoods.
		if (probe == 1) {
			foodsType = bbq.getFoodsType1();
		} else if (probe == 2) {
			foodsType = bbq.getFoodsType2();
		}
		initFoods();
	}

	private void setupView() {
		UiCommon.INSTANCE.bindClickBottom(this, 1);
		ImageView btnLeft = (ImageView) findViewById(R.id.btnLeft);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(Constant.getActionSettings());

		TextView tvRare = (TextView) findViewById(R.id.tvRare);
		tvRare.setText(Constant.getRare());

		TextView tvMedium_rare = (TextView) findViewById(R.id.tvMedium_rare);
		tvMedium_rare.setText(Constant.getMediumRare());

		TextView tvMedium = (TextView) findViewById(R.id.tvMedium);
		tvMedium.setText(Constant.getMedium());

		TextView tvMedium_well = (TextView) findViewById(R.id.tvMedium_well);
		tvMedium_well.setText(Constant.getMediumWell());

		TextView tvMy_custom = (TextView) findViewById(R.id.tvMy_custom);
		tvMy_custom.setText(Constant.getMyCustom());

		tvType = (TextView) findViewById(R.id.tvType);
		llFoodsType = (LinearLayout) findViewById(R.id.llFoodsType);
		scrollview = (CenteringHorizontalScrollView) findViewById(R.id.scrollview);
		llRare = (LinearLayout) findViewById(R.id.llRare);
		llMed_Rare = (LinearLayout) findViewById(R.id.llMed_Rare);
		llMed_Well = (LinearLayout) findViewById(R.id.llMed_Well);
		llMedium = (LinearLayout) findViewById(R.id.llMedium);
		llMyCustom = (LinearLayout) findViewById(R.id.llMyCustom);
		tvRareTemperature = (TextView) findViewById(R.id.tvRareTemperature);
		tvMedRareTemperature = (TextView) findViewById(R.id.tvMedRareTemperature);
		tvMediumTemperature = (TextView) findViewById(R.id.tvMediumTemperature);
		tvMedWellTemperature = (TextView) findViewById(R.id.tvMedWellTemperature);
		tvCustomTemperature = (TextView) findViewById(R.id.tvCustomTemperature);
		scrollview.init();
		scrollview.setListener(this);
		// Each tag is the level's index into currentArray and sheshiArray: 0 rare through 3
		// medium-well. Tag 4 marks the custom row, which onClick handles separately.
		llRare.setOnClickListener(this);
		llRare.setTag(0);
		llMed_Rare.setOnClickListener(this);
		llMed_Rare.setTag(1);
		llMedium.setOnClickListener(this);
		llMedium.setTag(2);
		llMed_Well.setOnClickListener(this);
		llMed_Well.setTag(3);
		llMyCustom.setOnClickListener(this);
		llMyCustom.setTag(4);
	}

	/**
	 * Indexes 3 and 4 share one resource array, so those two foods show the same temperatures.
	 * Only indexes 0..5 get an image and a temperature row.
	 */
	private void initFoods() {
		for (int i = 0; i < Constant.getFoods().length; i++) {
			FoodsType foodsType = new FoodsType();
			switch (i) {
			case 0:
				foodsType.setImageRes(R.drawable.lamb);
				break;
			case 1:
				foodsType.setImageRes(R.drawable.pock);
				break;
			case 2:
				foodsType.setImageRes(R.drawable.beef);
				break;
			case 3:
				foodsType.setImageRes(R.drawable.chicken);
				break;
			case 4:
				foodsType.setImageRes(R.drawable.fish);
				break;
			case 5:
				foodsType.setImageRes(R.drawable.veal);
				break;
			default:
				break;
			}
			foodsType.setIndex(i);
			addFoodsItem(foodsType, i);
			foodsTypes.add(foodsType);
		}
		// Each row is replaced by the whole resource array, so a row's length comes from the
		// resource, not from the 4 given here.
		foods_temperatures = new String[Constant.getFoods().length][4];
		for (int i = 0; i < foods_temperatures.length; i++) {
			String[] array = null;
			switch (i) {
			case 0:
				array = getResources().getStringArray(R.array.celsius_lamb);
				break;
			case 1:
				array = getResources().getStringArray(R.array.celsius_pork);
				break;
			case 2:
				array = getResources().getStringArray(R.array.celsius_beef);
				break;
			case 3:
			case 4:
				array = getResources().getStringArray(
						R.array.celsius_chickenturkeyfish);
				break;
			case 5:
				array = getResources().getStringArray(R.array.tender_beef);
				break;
			default:
				break;
			}
			foods_temperatures[i] = array;
		}
		// Restores the probe's saved food position. Nothing is shown until changeItem runs from
		// onResume.
		if (foodsType != null) {
			currentItem = foodsType.getIndex();
		} else {
			currentItem = 0;
		}
		scrollview.setmActiveItem(currentItem);
	}

	/**
	 * Builds one carousel cell. Only position 0 starts with the selected size and border; the
	 * others get the smaller size and alpha 127, about half of 255. A tap moves the carousel's
	 * active item to this cell's position.
	 */
	private void addFoodsItem(FoodsType foodsType, final int selectedPosition) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.foods_type_item, null);
		TextView tvType = (TextView) view.findViewById(R.id.tvType);
		CircleImageView ivType = (CircleImageView) view
				.findViewById(R.id.ivType);
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
				scrollview.getmItemWidth(), scrollview.getmItemHeight());
		if (selectedPosition == 0) {
			ivType.setLayoutParams(new LinearLayout.LayoutParams(scrollview
					.getSelectedWidth(), scrollview.getSelectedWidth()));
			ivType.setBorderWidth((int) UiCommon.INSTANCE.convertDip2Pixel(2));
		} else {
			ivType.setLayoutParams(new LinearLayout.LayoutParams(scrollview
					.getUnSelectedWidth(), scrollview.getUnSelectedWidth()));
			ivType.setAlaph(127);
		}
		tvType.setText(Constant.getFoods()[foodsType.getIndex()]);
		ivType.setImageResource(foodsType.getImageRes());
		view.setLayoutParams(rightParams);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollview.setmActiveItem(selectedPosition);

			}
		});
		llFoodsType.addView(view);
	}

	@Override
	public void onClick(View view) {
		// Rows are matched by their tag, not their view id. The tags are set in setupView.
		int index = (Integer) view.getTag();
		if (index != 4) {
			int setTemperature;
			// The setpoint is the integer before the first '-' or, if there is none, before '℃'.
			// For a value like "63-65℃" this gives 63, and for "71℃" it gives 71.
			if (sheshiArray[index].contains("-")) {
				setTemperature = Integer.parseInt(sheshiArray[index]
						.substring(0,
								sheshiArray[index].indexOf('-')));
			} else {
				setTemperature = Integer.parseInt(sheshiArray[index]
						.substring(0,
								sheshiArray[index].indexOf('℃')));
			}
			sheshiArray[index].substring(0, sheshiArray[index].indexOf('℃'));
			// Sends the parsed temperature with this screen's probe and the FoodsType currently
			// active in the carousel.
			myBluetoothUtil.setTemperature(this, setTemperature, probe,
					foodsTypes.get(scrollview.getmActiveItem()));
		} else {
			// The level rows and bottom bar are hidden while the custom screen slides in. onResume
			// shows llMed_Well and bottom again, and changeItem resets the other rows.
			llRare.setVisibility(View.GONE);
			llMed_Rare.setVisibility(View.GONE);
			llMedium.setVisibility(View.GONE);
			llMed_Well.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);

			Bundle bundle = new Bundle();
			bundle.putInt("probe", probe);
			bundle.putSerializable("foodstype",
					foodsTypes.get(scrollview.getmActiveItem()));
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_MYCUSTOM, bundle);
			overridePendingTransition(R.anim.slide_in_down, 0);
		}
	}

	@Override
	public void changeItem(int position) {
		currentItem = position;
		String[] tempArray = foods_temperatures[position];
		currentArray = new String[5];
		sheshiArray = new String[5];
		for (int i = 0; i < tempArray.length; i++) {
			if ("-1".equals(tempArray[i])) {
				currentArray[i] = tempArray[i];
				sheshiArray[i] = tempArray[i];
			} else {
				// For a pair like "a/b", unit 0 displays "a" and any other unit displays "b".
				// sheshiArray always keeps "a".
				String[] temp = tempArray[i].split("/");
				if (temperature_Type == 0) {
					currentArray[i] = temp[0];
				} else {
					currentArray[i] = temp[1];
				}
				sheshiArray[i] = temp[0];
			}
		}
		if ("-1".equals(currentArray[0])) {
			llRare.setVisibility(View.GONE);
		} else {
			llRare.setVisibility(View.VISIBLE);
			tvRareTemperature.setText(currentArray[0]);
		}

		if ("-1".equals(currentArray[1])) {
			llMed_Rare.setVisibility(View.GONE);
		} else {
			llMed_Rare.setVisibility(View.VISIBLE);
			tvMedRareTemperature.setText(currentArray[1]);
		}
		if ("-1".equals(currentArray[2])) {
			llMedium.setVisibility(View.GONE);
		} else {
			llMedium.setVisibility(View.VISIBLE);
			tvMediumTemperature.setText(currentArray[2]);
		}
		// The medium-well row gets no "-1" check, and its visibility is set in onResume rather
		// than here.
		tvMedWellTemperature.setText(currentArray[3]);
		if (temperature_Type == 0) {
			// The custom value comes from BBQ as is. Only the unit suffix string depends on
			// temperature_Type.
			tvCustomTemperature.setText(bbq.getCustomTemperature()
					+ getString(R.string.sheshidu));
		} else {
			tvCustomTemperature.setText(bbq.getCustomTemperature()
					+ getString(R.string.huashi));
		}
		tvType.setText(Constant.getFoods()[position]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so this is where the first food's levels are first
		// filled in.
		changeItem(currentItem);
		llMed_Well.setVisibility(View.VISIBLE);
		bottom.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
