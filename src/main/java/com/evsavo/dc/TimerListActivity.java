/*
 * Lists up to four countdown timers for one probe, read from the shared BBQ clock set that the
 * intent's "probe" extra selects. Each "Set" button opens the timer setup screen with a title, the
 * probe and a zero-based slot index. changeUiTime writes each running timer's remaining seconds as
 * mm:ss and hides finished or empty slots. An AlarmTimeReceiver is registered once on first resume
 * and unregistered in onDestroy.
 */
package com.evsavo.dc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavo.dc.bean.BBQ;
import com.evsavo.dc.bean.Clock;
import com.evsavo.dc.receiver.AlarmTimeReceiver;
import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.UiCommon;
import com.evsavo.dc.utils.UiHelper;

public class TimerListActivity extends ExActivity implements View.OnClickListener {

	private int probe;
	private BBQ bbq;
	private LinearLayout llContent;
	private TextView tvTime1, tvTime2, tvTime3, tvTime4;
	private AlarmTimeReceiver receiver;
	private static final int MSG_REFERSH = 4656;
	private Clock[] clockSets;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_list);
		initData();
		addMessageHandler();
		setupView();

	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// probe stays 0 without extras. Neither branch below then runs, and clockSets stays
			// null.
			probe = bundle.getInt("probe");
		}
		bbq = CrashApplication.getInstance().getBbq();
		if (probe == 1) {
			clockSets = bbq.getClockSets1();
		} else if (probe == 2) {
			clockSets = bbq.getClockSets2();
		}
	}

	private void setupView() {
		UiCommon.INSTANCE.bindClickBottom(this, 2);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		// The title appends the probe number to the Constant text, e.g. probe 2 adds "2".
		tvTitle.setText(Constant.getTimerProbe() + probe);

		ImageView btnLeft = (ImageView) findViewById(R.id.btnLeft);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});

		llContent = (LinearLayout) findViewById(R.id.llContent);
		tvTime1 = (TextView) findViewById(R.id.tvTime1);
		// Tags 1..4 are what changeUiTime uses to find each time view. Slot i maps to tag i+1, and
		// the autoboxed Integer tags match by equals.
		tvTime1.setTag(1);
		
		tvTime2 = (TextView) findViewById(R.id.tvTime2);
		tvTime2.setTag(2);
		
		tvTime3 = (TextView) findViewById(R.id.tvTime3);
		tvTime3.setTag(3);
		
		tvTime4 = (TextView) findViewById(R.id.tvTime4);
		tvTime4.setTag(4);
		
		TextView btnSet1 = (TextView) findViewById(R.id.btnSet1);
		TextView btnSet2 = (TextView) findViewById(R.id.btnSet2);
		TextView btnSet3 = (TextView) findViewById(R.id.btnSet3);
		TextView btnSet4 = (TextView) findViewById(R.id.btnSet4);
		
		
		btnSet1.setText(Constant.getSet());
		btnSet2.setText(Constant.getSet());
		btnSet3.setText(Constant.getSet());
		btnSet4.setText(Constant.getSet());
		
		
		
		TextView tabTime1=(TextView)findViewById(R.id.tabTime1);
		tabTime1.setText(Constant.getTimer()+"1");
		
		
		TextView tabTime2=(TextView)findViewById(R.id.tabTime2);
		tabTime2.setText(Constant.getTimer()+"2");
		
		TextView tabTime3=(TextView)findViewById(R.id.tabTime3);
		tabTime3.setText(Constant.getTimer()+"3");
		
		
		TextView tabTime4=(TextView)findViewById(R.id.tabTime4);
		tabTime4.setText(Constant.getTimer()+"4");
		
		
		btnSet1.setOnClickListener(this);
		btnSet2.setOnClickListener(this);
		btnSet3.setOnClickListener(this);
		btnSet4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSet1) {
			Bundle bundle = new Bundle();
			bundle.putString("title", Constant.getTimer() + "1");
			bundle.putInt("probe", probe);
			// The index passed is zero-based while the title number is one-based, so button 1
			// sends index 0.
			bundle.putInt("index", 0);
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_TIMER_SET, bundle);
		} else if (v.getId() == R.id.btnSet2) {
			Bundle bundle = new Bundle();
			bundle.putString("title", Constant.getTimer() + "2");
			bundle.putInt("probe", probe);
			bundle.putInt("index", 1);
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_TIMER_SET, bundle);
		} else if (v.getId() == R.id.btnSet3) {
			Bundle bundle = new Bundle();
			bundle.putString("title", Constant.getTimer() + "3");
			bundle.putInt("probe", probe);
			bundle.putInt("index", 2);
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_TIMER_SET, bundle);
		} else if (v.getId() == R.id.btnSet4) {
			Bundle bundle = new Bundle();
			bundle.putString("title", Constant.getTimer() + "4");
			bundle.putInt("probe", probe);
			bundle.putInt("index", 3);
			UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_TIMER_SET, bundle);
		}
	}

	/**
	 * Public and given a probe number. Calls for a probe other than this screen's are ignored.
	 */
	public void changeUiTime(final int probe) {

		if (this.probe == probe) {
			for (int i = 0; i < clockSets.length; i++) {
				TextView tvTime = (TextView) llContent.findViewWithTag(i + 1);
				// A null slot or one with 0 seconds left is hidden and skipped.
				if(clockSets[i]==null||clockSets[i].getRestTime() ==0){
					tvTime.setVisibility(View.GONE);
					continue;
				}
				tvTime.setVisibility(View.VISIBLE);
				int time = clockSets[i].getRestTime();
				// shown as mm:ss
				tvTime.setText(((time / 60) >= 10 ? (time / 60)
						: ("0" + (time / 60)))
						+ ":"
						+ ((time % 60) >= 10 ? (time % 60)
								: ("0" + (time % 60))));
			}
		}
	}

	private void addMessageHandler() {

		// Assigns the handler field inherited from ExActivity. Every message falls to the default
		// case and is then passed to the base handler.
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					default:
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
		super.onResume();
		// The null check keeps the receiver from being registered again on later resumes of the
		// same instance.
		if (receiver == null) {
			receiver = new AlarmTimeReceiver();
			UiHelper.RegistBroadCast(this, receiver,
					"com.evsavo.dc.action.alarmtime");
		}
		// Refreshes the timers each time the screen becomes visible, including on return from the
		// timer setup screen.
		changeUiTime(probe);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiHelper.UnRegistBroadCast(this, receiver);
	}
}
