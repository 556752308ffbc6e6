/*
 * Counts down the alarm clocks of both probes once a second and broadcasts each active clock's
 * remaining time with ALARMTIME_ACTION. The timer starts in onCreate after a one-second delay and
 * is cancelled in onDestroy; binding is not offered, as onBind returns null.
 */
package com.evsavo.dc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.evsavo.dc.CrashApplication;
import com.evsavo.dc.bean.BBQ;
import com.evsavo.dc.bean.Clock;
import com.evsavo.dc.utils.ActionConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计算闹钟剩余时间
 */
public class ClockService extends Service{
	private Timer timer;
	/**
	 * Taken once from the shared BBQ object in onCreate; the timer keeps using these same array
	 * objects.
	 */
	private Clock[] clockSets1;
	private Clock[] clockSets2;
	private BBQ bbq;


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		bbq = CrashApplication.getInstance().getBbq();
		clockSets1 = bbq.getClockSets1();
		clockSets2 = bbq.getClockSets2();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				// Locks the array so other code synchronizing on it sees a whole tick; null slots
				// and clocks with no rest time left are skipped.
				synchronized (clockSets1) {
					for (Clock clock : clockSets1) {
						if (clock != null && clock.getRestTime()> 0) {
							int second = clock.getSecond();
							--second;
							// Rest time drops by one when the second count runs out and then every
							// 60 ticks; e.g. rest 3 with second 1 becomes rest 2 with second 60.
							if (second == 0) {
								//time to min
								clock.setRestTime(clock.getRestTime()-1);
								//reset second
								clock.setSecond(60);
							}else {
								clock.setSecond(second);
							}
							
							// Sent on every tick for each active clock, including the tick that
							// brings rest time to 0; "probe" tells receivers which probe's clock
							// it is.
							Intent intent = new Intent();
							intent.setAction(ActionConfig.ALARMTIME_ACTION);
							Bundle bundle = new Bundle();
							bundle.putInt("probe", 1);
							bundle.putInt("time", clock.getRestTime());
							intent.putExtras(bundle);
							sendBroadcast(intent);
							
							
							
						}
					}
				}
				
				
				synchronized (clockSets2) {
					for (Clock clock : clockSets2) {
						if (clock != null && clock.getRestTime()> 0) {
							int second = clock.getSecond();
							--second;
							if (second == 0) {
								//time to min
								clock.setRestTime(clock.getRestTime()-1);
								//reset second
								clock.setSecond(60);
							}else {
								clock.setSecond(second);
							}
							
							Intent intent = new Intent();
							intent.setAction(ActionConfig.ALARMTIME_ACTION);
							Bundle bundle = new Bundle();
							bundle.putInt("probe", 2);
							bundle.putInt("time", clock.getRestTime());
							intent.putExtras(bundle);
							sendBroadcast(intent);
						}
					}
				}
				
			}
		}, 1000, 1000);
		
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		timer = null;
	}
	
	

}
