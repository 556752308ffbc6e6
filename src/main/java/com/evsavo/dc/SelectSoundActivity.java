/*
 * Offers two alarm sound files as tappable rows, shown without their extension and tagged with the
 * full file name. The row whose index is stored under "alarm_index" starts checked; a tap moves
 * the check, saves the new index and plays the alarm through UiCommon as a preview. Leaving the
 * screen calls destory on the MediaplayerUtil instance.
 */
package com.evsavo.dc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.MediaplayerUtil;
import com.evsavo.dc.utils.SharedUtil;
import com.evsavo.dc.utils.UiCommon;

public class SelectSoundActivity extends ExActivity implements
		View.OnClickListener {
	private LinearLayout llContent;
	/**
	 * Array position is the value saved as "alarm_index": 0 for Beep1.mp3, 1 for Beep2.mp3.
	 */
	private String[] sounds = { "Beep1.mp3", "Beep2.mp3" };
	private SharedUtil sharedUtil;
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_sound);
		initData();
		setupView();
	}

	private void initData() {
		sharedUtil = new SharedUtil(this);
		currentIndex = sharedUtil.getIntValue("alarm_index");
	}

	private void setupView() {
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(Constant.getAlarm());
		ImageView ivLeft = (ImageView) findViewById(R.id.btnLeft);
		ivLeft.setVisibility(View.VISIBLE);
		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SelectSoundActivity.this.finish();
				SelectSoundActivity.this.overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		llContent = (LinearLayout) findViewById(R.id.llContent);
		for (int i = 0; i < sounds.length; i++) {
			if (i == currentIndex) {
				addItem(sounds[i], true);
			} else {
				addItem(sounds[i], false);
			}
		}
	}

	private void addItem(String name, boolean isSelected) {
		View view = LayoutInflater.from(this).inflate(R.layout.choice_item,
				null);
		TextView tvChoiceName = (TextView) view
				.findViewById(R.id.tvChoiceName);
		ImageView imageView = (ImageView) view.findViewById(R.id.ivOK);
		// Keeps the text before the first dot, so "Beep1.mp3" shows as "Beep1"; a name with no dot
		// makes indexOf return -1 and substring throw.
		tvChoiceName.setText(name.substring(0, name.indexOf('.')));
		if (isSelected) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
		view.setTag(name);
		view.setOnClickListener(this);
		llContent.addView(view);
	}

	private void changeIndex(String name) {
		for (int i = 0; i < sounds.length; i++) {
			ImageView imageView = (ImageView) llContent.findViewWithTag(
					sounds[i]).findViewById(R.id.ivOK);
			if (name.equals(sounds[i])) {
				imageView.setVisibility(View.VISIBLE);
				currentIndex = i;
				// No same-row check is made, so every tap, even on the checked row, saves the
				// index and plays the alarm.
				sharedUtil.save("alarm_index", currentIndex);
				UiCommon.INSTANCE.playAlarm(this);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		String name = (String) arg0.getTag();
		changeIndex(name);
	}

	@Override
	protected void onDestroy() {
		// Runs on every destroy of this screen, whether from the back button or otherwise, and
		// happens before super.onDestroy.
		MediaplayerUtil mediaplayerUtil = MediaplayerUtil.getInstance();
		mediaplayerUtil.destory();
		super.onDestroy();
	}

}
