/*
 * Lists six language names as tappable rows and puts a check icon on the one whose index is stored
 * under "language_index". Each row is tagged with its display name; a tap finds every row again by
 * tag, moves the check, saves the new index, sets Constant.LanguageType and reloads the title from
 * Constant.getLanguage(). The back button finishes the screen with a slide-out animation.
 */
package com.evsavo.dc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.SharedUtil;

/**
 * 说明：选择语言
 */
public class SelectLanguageActivity extends ExActivity implements
		View.OnClickListener {
	private LinearLayout llContent;
	private String[] languages;
	private SharedUtil sharedUtil;
	private int currentIndex;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_language);
		initData();
		setupView();
	}

	private void initData() {
		sharedUtil = new SharedUtil(this);
		// Array position is the stored index: 0 English, 1 Chinese, 2 French, 3 Deutsch, 4
		// Spanish, 5 Italian.
		languages = new String[] { getString(R.string.english),
				getString(R.string.chinese), getString(R.string.french),
				getString(R.string.deutsch), getString(R.string.espanish),
				getString(R.string.italia) };
		// A stored value outside 0..5 matches no row, so every check stays hidden until the user
		// taps one.
		currentIndex = sharedUtil.getIntValue("language_index");
	}

	private void setupView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(Constant.getLanguage());
		ImageView ivLeft = (ImageView) findViewById(R.id.btnLeft);
		ivLeft.setVisibility(View.VISIBLE);
		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SelectLanguageActivity.this.finish();
				SelectLanguageActivity.this.overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		llContent = (LinearLayout) findViewById(R.id.llContent);
		for (int i = 0; i < languages.length; i++) {
			if (i == currentIndex) {
				addItem(languages[i], true);
			} else {
				addItem(languages[i], false);
			}
		}
	}

	private void addItem(String name, boolean isSelected) {
		View view = LayoutInflater.from(this).inflate(R.layout.choice_item,
				null);
		TextView tvChoiceName = (TextView) view
				.findViewById(R.id.tvChoiceName);
		ImageView imageView = (ImageView) view.findViewById(R.id.ivOK);
		tvChoiceName.setText(name);
		if (isSelected) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
		// changeIndex looks rows up by this tag, so each language string must be distinct; with
		// duplicates findViewWithTag would return the first matching row.
		view.setTag(name);
		view.setOnClickListener(this);
		llContent.addView(view);
	}

	/**
	 * Walks every row: the tapped one gets the check and its index, the rest are cleared. Tapping
	 * "French" stores 2; tapping the already-checked row saves the same index again.
	 */
	private void changeIndex(String name) {
		for (int i = 0; i < languages.length; i++) {
			ImageView imageView = (ImageView) llContent.findViewWithTag(
					languages[i]).findViewById(R.id.ivOK);
			if (name.equals(languages[i])) {
				imageView.setVisibility(View.VISIBLE);
				currentIndex = i;
				Constant.LanguageType = currentIndex;
				sharedUtil.save("language_index", currentIndex);
				// Reloaded only after LanguageType is assigned, so getLanguage runs with the new
				// selection in place.
				tvTitle.setText(Constant.getLanguage());
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// Only rows built by addItem carry this listener, and each has a String tag.
		String name = (String) arg0.getTag();
		changeIndex(name);
	}
}
