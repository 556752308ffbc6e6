/*
 * Lets the user set a countdown timer of up to 23 hours 59 minutes for one clock slot of one
 * probe, using an hour wheel and a minute wheel, with a clock dial that shows the chosen total.
 * initData must run before setupView: it reads the probe, slot index and title from the launch
 * extras and loads that slot's stored rest time from the shared BBQ clock array. Moving a wheel
 * only updates the dial. Done writes the total in minutes back to the slot, starts ClockService if
 * it is not running, and schedules an exact wake-up alarm to AlarmReceiver.
 */
package com.evsavo.dc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavo.dc.bean.BBQ;
import com.evsavo.dc.bean.Clock;
import com.evsavo.dc.receiver.AlarmReceiver;
import com.evsavo.dc.service.ClockService;
import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.UiCommon;
import com.evsavo.dc.view.MyClockView;
import com.evsavo.dc.view.wheel.AbstractWheelTextAdapter;
import com.evsavo.dc.view.wheel.OnWheelChangedListener;
import com.evsavo.dc.view.wheel.OnWheelClickedListener;
import com.evsavo.dc.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 定时设置
 * 
 */
public class TimerSetActivity extends ExActivity implements View.OnClickListener,OnWheelClickedListener,OnWheelChangedListener {
	/**
	 * Probe number, 1 or 2, from the extras; it picks which BBQ clock array is edited and is part
	 * of the alarm's request code.
	 */
	private int probe;
	private String title;
	private MyClockView myClockView;
	/**
	 * Timer length in minutes (hours*60 + minutes); onChanged rewrites it as the wheels move, and
	 * the clock dial shows it.
	 */
	private int time;
	/**
	 * Wheel values read when Done is pressed; both start at 0.
	 */
	private int hour=0;
	private int min=0;
	private BBQ bbq;
	/**
	 * Array obtained from the shared BBQ object, so writes here change the slot other code reads;
	 * Done writes to it while holding its lock.
	 */
	private Clock[] clockSets;
	/**
	 * Slot within clockSets edited by this screen; also part of the alarm request code.
	 */
	private int index;
	private ArrayList<Integer> hours,minutes;
	private WheelView wheelView1,wheelView2;
	private static final int MSG_REFERSH = 0x1230;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_set);
		initData();
		addMessageHandler();
		setupView();
	}

	
	
	/**
	 * A missing extras bundle leaves index and probe at 0. The starting time is the slot's stored
	 * rest time, or 0 when the slot is still null.
	 */
	private void initData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			index=bundle.getInt("index");
			probe=bundle.getInt("probe");
			title=bundle.getString("title");
		}
		
		bbq = CrashApplication.getInstance().getBbq();
		if (probe==1){
			clockSets=bbq.getClockSets1();
		}else if (probe==2){
			clockSets=bbq.getClockSets2();
		}
		if (clockSets[index]!=null){
			time=clockSets[index].getRestTime();
		}else{
			time=0;
		}
	}

	private void setupView() {
		TextView tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		ImageView btnLeft=(ImageView)findViewById(R.id.btnLeft);
		btnLeft.setVisibility(View.VISIBLE);
		
		btnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The lists hold 0..23 and 0..59, so a wheel's item index equals its value; Done and
		// onChanged rely on this when they read getCurrentItem as hours and minutes.
		hours = new ArrayList<Integer>();
		minutes = new ArrayList<Integer>();
		
		for(int i=0;i<24;i++){
			hours.add(i);
		}
		for(int i=0;i<60;i++){
			minutes.add(i);
		}
		
		wheelView1 = (WheelView) findViewById(R.id.wheelview1);
		wheelView1.setVisibleItems(3);
		wheelView1.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView1.setWheelForeground(R.drawable.wheel_val_holo);
		wheelView1.setViewAdapter(new HourAdapter(this));
		wheelView1.addClickingListener(this);// 绑定事件监听器 并非axis
												// listener 是点击
		wheelView1.addChangingListener(this);
		// Runs only when hour is nonzero, which it never is during onCreate, so the stored time is
		// applied later by changeClockUi instead.
		if (hour != 0) {
			for (int i = 0; i < hours.size(); i++) {
				if (hour == hours.get(i)) {
					wheelView1.setCurrentItem(i);
					break;
				}
			}
		}

		wheelView2 = (WheelView) findViewById(R.id.wheelview2);
		wheelView2.setVisibleItems(3);
		wheelView2.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView2.setWheelForeground(R.drawable.wheel_val_holo);
		wheelView2.setViewAdapter(new MinuteAdapter(this));
		wheelView2.addClickingListener(this);// 绑定事件监听器 并非axis
												// listener 是点击
		wheelView2.addChangingListener(this);
		if (min != 0) {
			for (int i = 0; i < minutes.size(); i++) {
				if (min == minutes.get(i)) {
					wheelView2.setCurrentItem(i);
					break;
				}
			}
		}
		
		myClockView=(MyClockView)findViewById(R.id.clockView);
		// The dial gets the same minute total that the wheels are moved to below.
		myClockView.setTime(time);
		// The wheels start at the stored time.
		changeClockUi(time%60, time/60);
		
		TextView tvBack=(TextView)findViewById(R.id.tvBack);
		tvBack.setText(Constant.getBack());
		tvBack.setOnClickListener(this);
		
		TextView tvDone=(TextView)findViewById(R.id.tvDone);
		tvDone.setText(Constant.getDone());
		tvDone.setOnClickListener(this);
		
		TextView tvhours=(TextView)findViewById(R.id.tvhours);
		tvhours.setText(Constant.getHours());
		
		TextView tvminute=(TextView)findViewById(R.id.tvminute);
		tvminute.setText(Constant.getMinute());

		
	}
	
	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		wheel.setCurrentItem(itemIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.tvBack:
			finish();
			break;
		case R.id.tvDone:
			hour = wheelView1.getCurrentItem();
			min = wheelView2.getCurrentItem();
			// Writes under the array's lock, creating the slot if it is empty, and stores the
			// total in minutes, e.g. 1 h 30 min is stored as 90.
			synchronized (clockSets) {
				if (clockSets[index]==null){
					clockSets[index] = new Clock();
				}
				clockSets[index].setRestTime(hour*60+min);
			}
			
			// The clock service is started only when isWorked reports that it is not already
			// running.
			if (!UiCommon.INSTANCE.isWorked(this,ClockService.class)){
				Intent intent = new Intent(this, ClockService.class);
				startService(intent);	
			}
			setClock(hour, min);
			break;
		}
	}

	/**
	 * Builds a broadcast to AlarmReceiver carrying probe, title and the minute total, due hour
	 * hours plus min minutes from the current time.
	 */
	private void setClock(int hour,int min) {
		AlarmManager am=(AlarmManager) this.getSystemService(ALARM_SERVICE);
		Intent alarmIntent = new Intent(this, AlarmReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putInt("probe", probe);
		bundle.putString("timer", title);
		bundle.putInt("time",hour*60+min);
		alarmIntent.putExtras(bundle);
		
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		calendar.add(Calendar.MINUTE, min);
		
		// The request code is probe*10+index, e.g. probe 2 slot 3 gives 23, so each slot gets its
		// own alarm; am.cancel then drops any alarm still set with a matching intent before a new
		// one is scheduled.
		PendingIntent pi=PendingIntent.getBroadcast(this, probe*10+index, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(pi);
		// Uses the time just stored from the wheels; at 0 no alarm is set and the screen stays
		// open.
		if (hour*60+min!=0){
			Log.e("timeinMills", ""+calendar.getTimeInMillis());
			am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
			finish();
		}
	}

	/**
	 * Takes the minute first: a stored 135 arrives as (15, 2), setting the hour wheel to 2 and the
	 * minute wheel to 15.
	 */
	public void changeClockUi(int minute,int hour){
		wheelView1.setCurrentItem(hour);
		wheelView2.setCurrentItem(minute);
	}

	private void addMessageHandler() {
		// Assigns the inherited iHandler; every message falls to the default branch and then to
		// Handler's own handling.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// Key events go to the clock dial first, then to the normal activity handling.
		myClockView.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
	
	/**Adapter for hours */
	private class HourAdapter extends AbstractWheelTextAdapter {
	    /**
	     * Constructor
	     */
	    protected HourAdapter(Context context) {
	        super(context, R.layout.hour_item, 0);
	         
	        setItemTextResource(R.id.tvTemperature);
	    }

	    @Override
	    public View getItem(int index, View cachedView, ViewGroup parent) {
	        View view = super.getItem(index, cachedView, parent);
	        return view;
	    }

	    @Override
	    public int getItemsCount() {
	        // The count follows the hours list, 24 items.
	        return hours.size();
	    }
	    
	    @Override
	    protected CharSequence getItemText(int index) {
	    	// Pads single digits to two characters, e.g. index 7 shows as 07.
	    	if (index<10){
	    		 return "0"+hours.get(index) + "";
	    	}else{
	    		 return hours.get(index) + "";
	    	}
	       
	       
	    }
	}
	
	/**Adapter for minutes */
	private class MinuteAdapter extends AbstractWheelTextAdapter {
	    /**
	     * Constructor
	     */
	    protected MinuteAdapter(Context context) {
	        super(context, R.layout.minute_item, 0);
	         
	        setItemTextResource(R.id.tvTemperature);
	    }

	    @Override
	    public View getItem(int index, View cachedView, ViewGroup parent) {
	        View view = super.getItem(index, cachedView, parent);
	        return view;
	    }

	    @Override
	    public int getItemsCount() {
	    	// The count follows the minutes list, 60 items.
	    	return minutes.size();
	    }
	    
	    @Override
	    protected CharSequence getItemText(int index) {
	    	// Same padding as the hour wheel, e.g. 5 shows as 05.
	    	if (index<10){
	    		 return "0"+minutes.get(index) + "";
	    	}else{
	    		 return minutes.get(index) + "";
	    	}
	       
	       
	    }
	}


	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Any wheel move recomputes the total from both wheels, e.g. 3 and 20 give 200, and
		// redraws the dial; the stored slot is only changed when Done is pressed.
		time=wheelView1.getCurrentItem()*60+wheelView2.getCurrentItem();
		myClockView.setTime(time);
		
	}
}
