/*
 * Shows the settings screen: a slide switch for the temperature unit, the chosen alarm sound and
 * language, and the app version. Each switch change is written straight to SharedUtil under
 * "temperature_Type", which other screens read when they open. Tapping the alarm or language row
 * opens a selection screen through UiCommon. All labels and the chosen names are set again in
 * onResume, so they match the stored indexes and the Constant texts each time the user comes back
 * from those screens.
 */
package com.evsavo.dc;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.SharedUtil;
import com.evsavo.dc.utils.UiCommon;
import com.evsavo.dc.view.SlidButton;

public class SettingActivity extends ExActivity implements View.OnClickListener {

	private SharedUtil util;
	private TextView tvAlarm,tvLanguage,tvTitle,t_units;
	private String[] alarms,languages;
	private TextView tabAlarm,tabLanguage,tabVersion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		util = new SharedUtil(this);
		setupView();
	}

	private void setupView() {
		UiCommon.INSTANCE.bindClickBottom(this,4);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(Constant.getActionSettings());
		
		SlidButton sldBtn = (SlidButton) findViewById(R.id.sldBtn);
		tvAlarm = (TextView) findViewById(R.id.tvAlarm);
		tvLanguage = (TextView) findViewById(R.id.tvLanguage);
		TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
		
		t_units = (TextView) findViewById(R.id.t_units);
		t_units.setText(Constant.getTemperatureUnits());
		
		tabAlarm=(TextView)findViewById(R.id.tabAlarm);
		tabAlarm.setText(Constant.getAlarm());
		
		tabLanguage=(TextView)findViewById(R.id.tabLanguage);
		tabLanguage.setText(Constant.getLanguage());
		
		tabVersion=(TextView)findViewById(R.id.tabVersion);
		tabVersion.setText(Constant.getVersion());
		// The listener saves on every toggle, with no confirm step, so the new unit is already
		// stored when the next screen opens.
		sldBtn.SetOnChangedListener(new SlidButton.OnChangedListener() {

			@Override
			public void OnChanged(final boolean CheckState) {
				changeTemper_Type(CheckState);
			}

		});
		// Any stored value other than 0 puts the switch on. A missing key therefore shows off only
		// if getIntValue returns 0 for it.
		if (util.getIntValue("temperature_Type") == 0) {
			sldBtn.setIsOn(false);
		} else {
			sldBtn.setIsOn(true);
		}
		tvVersion.setText(getVersionName());

		findViewById(R.id.llAlarm).setOnClickListener(this);
		findViewById(R.id.llLanguage).setOnClickListener(this);
		findViewById(R.id.llVersion).setOnClickListener(this);
	}

	/**
	 * Stores 1 when checked and 0 when not. TemperatureSetActivity treats 0 as the first half of
	 * each "a/b" temperature pair.
	 */
	private void changeTemper_Type(final boolean CheckState) {
		if (CheckState) {
			util.save("temperature_Type", 1);
		} else {
			util.save("temperature_Type", 0);
		}

	}

	/**
	 * Returns an empty string if the package lookup throws, so the version label is blank rather
	 * than failing.
	 */
	private String getVersionName() {
		String version = "";
		try {
			PackageManager packageManager = getPackageManager();

			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);

			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onClick(View view) {
		// The version row is registered in setupView but has no case here, so tapping it does
		// nothing.
		switch (view.getId()) {

		case R.id.llAlarm:
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_SELECTSOUND, null);
			break;
		case R.id.llLanguage:
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_SELECTLANGUAGE, null);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The arrays are rebuilt on each resume so getString uses the current resources. A stored
		// index picks its entry, e.g. alarm_index 1 gives "Beep2". Indexes must stay within 0..1
		// for alarms and 0..5 for languages.
		alarms = new String[] { "Beep1", "Beep2" };
		languages = new String[] { getString(R.string.english),
				getString(R.string.chinese), getString(R.string.french),
				getString(R.string.deutsch), getString(R.string.espanish),
				getString(R.string.italia) };
		tvAlarm.setText(alarms[util.getIntValue("alarm_index")]);
		tvTitle.setText(Constant.getActionSettings());
		t_units.setText(Constant.getTemperatureUnits());
		tabAlarm.setText(Constant.getAlarm());
		tabLanguage.setText(Constant.getLanguage());
		tabVersion.setText(Constant.getVersion());
		tvLanguage.setText(languages[util.getIntValue("language_index")]);
		UiCommon.INSTANCE.showBottom(this);
	}
}
