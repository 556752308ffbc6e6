/*
 * Estimates, once a second for each of two probes, how many seconds remain until the probe reaches
 * its set temperature, and signals each update with a REMAININGTIME_ACTION broadcast. Binding
 * loads the shared BBQ object and helpers; initCalculate then starts one Timer per probe, whose
 * task feeds the probe's points into calculate and writes the result or a status code back into
 * the BBQ object.
 */
package com.evsavo.dc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.evsavo.dc.CrashApplication;
import com.evsavo.dc.bean.BBQ;
import com.evsavo.dc.bean.TimeTemper;
import com.evsavo.dc.utils.ActionConfig;
import com.evsavo.dc.utils.MyBluetoothUtil;
import com.evsavo.dc.utils.SharedUtil;
import com.evsavo.dc.utils.UiCommon;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 进行时间计算
 */
public class CalculateService extends Service{
	private BBQ bbq;
	private Timer timer1;
	private Timer timer2;
	private MyBluetoothUtil util;
	private SharedUtil sharedUtil;
	private MyBinder binder = new MyBinder();
	/**
	 * Status codes that calculate returns in place of a seconds count; SUCCESS means the target is
	 * already reached.
	 */
	public static int STOP_HEATING = 99999999;
	public static int Calculating = 88888888;
	public static int SUCCESS = 0;


	/**返回对象**/
	public class MyBinder extends Binder{

		public CalculateService getService() {
			return CalculateService.this;
		}
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		CrashApplication myApplication = (CrashApplication)getApplicationContext();
		util = MyBluetoothUtil.getInstance(this);
		bbq = myApplication.getBbq();
		sharedUtil = new SharedUtil(this);
		return binder;
	}

	/**开始计算**/
	public void initCalculate() {
		// 探针1的时间计算 start
		if (timer1 == null) {
			// Needs onBind to have run first, since the tasks use bbq, sharedUtil and util; the
			// null check keeps repeated calls from starting a second timer for the same probe.
			timer1 = new Timer();
			// Runs on this Timer's own thread, first at once and then every 1000 ms.
			timer1.schedule(new TimerTask() {

				@Override
				public void run() {
					
					if (bbq.isProbe1() && bbq.isProbeUse1()) {
						int currentTemper = bbq.getCurrentTemperature1();
						int temperatureType = sharedUtil.getIntValue("temperature_Type");
						int setTemperature;
						// In Celsius mode (temperature_Type 0) the set temperature is taken from
						// the BBQ object; otherwise the stored setting is converted from
						// Fahrenheit to Celsius first.
						if (temperatureType == 0) {
							setTemperature = bbq.getSetTemperature1();
						}else {
							setTemperature = UiCommon.INSTANCE.FahrenheitToCelsius(sharedUtil.getIntValue("setTemperature1"));
						}
						LinkedList<Integer> curTemperList = bbq.getTemperaturePoints1();
						int second = calculate(
								currentTemper, 
								setTemperature, 
								curTemperList, 
								util.getSecond11());
						bbq.setResidueSeconds1(second);
						Intent intent1 = new Intent();
						intent1.setAction(ActionConfig.REMAININGTIME_ACTION);
						sendBroadcast(intent1);
					}else if (bbq.isProbe1()) {
						// A probe that is present but not in use gets no new estimate, yet
						// receivers are still told to refresh.
						Intent intent1 = new Intent();
						intent1.setAction(ActionConfig.REMAININGTIME_ACTION);
						sendBroadcast(intent1);
					}

				}
			}, 0, 1000L);
		}

		// 探针1的时间计算 end
		
		// 探针2的时间计算 start
		if (timer2 == null) {
			timer2 = new Timer();
			timer2.schedule(new TimerTask() {

				@Override
				public void run() {
					if (bbq.isProbe2() && bbq.isProbeUse2()) {
						int currentTemper = bbq.getCurrentTemperature2();
						int temperatureType = sharedUtil.getIntValue("temperature_Type");
						int setTemperature;
						if (temperatureType == 0) {
							setTemperature = bbq.getSetTemperature2();
						}else {
							setTemperature = UiCommon.INSTANCE.FahrenheitToCelsius(sharedUtil.getIntValue("setTemperature2"));
						}
						LinkedList<Integer> curTemperList = bbq.getTemperaturePoints2();
						int second = calculate(
								currentTemper, 
								setTemperature, 
								curTemperList, 
								util.getSecond22());
						bbq.setResidueSeconds2(second);
						Intent intent1 = new Intent();
						intent1.setAction(ActionConfig.REMAININGTIME_ACTION);
						sendBroadcast(intent1);
					}else if (bbq.isProbe2()) {
						Intent intent1 = new Intent();
						intent1.setAction(ActionConfig.REMAININGTIME_ACTION);
						sendBroadcast(intent1);
					}

				}
			}, 0, 1000L);
		}
		// 探针2的时间计算 end

	}

	/**取消计算**/
	public void cancelTimer(int num) {
		
		// Sets the probe's remaining seconds to -1 and replaces its set temperature text and point
		// lists with empty ones, so a later initCalculate starts with no history.
		if (num == 1) {
			timer1.cancel();
			timer1 = null;
			bbq.setResidueSeconds1(-1);
			bbq.setSetTemperatureStr1("");
			bbq.setTemperaturePoints1(new LinkedList<Integer>());
			bbq.setTimeTemperPoints1(new LinkedList<TimeTemper>());
		}else if (num == 2) {
			timer2.cancel();
			timer2 = null;
			bbq.setResidueSeconds2(-1);
			bbq.setSetTemperatureStr2("");
			bbq.setTemperaturePoints2(new LinkedList<Integer>());
			bbq.setTimeTemperPoints2(new LinkedList<TimeTemper>());
		}
		
	}

	/**计算时间方法**/
	private int calculate(int curT, int setT, LinkedList<Integer> curTlist, int second) {
		// Gets a rate from the rise between the oldest and newest points over the given span; e.g.
		// points 100 and 110 over 20 s give 0.5 degrees per second, and set 150 minus current 110
		// leaves 40 degrees, so 80 s.
		int curSecond;
		if (curTlist != null) {
			
			// Holds the list's lock so its size, both end points and the reset of the first point
			// form one step against other code locking the same list.
			synchronized (curTlist) {
				int curListLength = curTlist.size();
				if (curListLength >= 2) {
					int temPre = curTlist.get(0);
					int temLast = curTlist.get(curListLength - 1);
					if (temLast - temPre > 0) {
						
						//每秒增加多少度
						double degreesPerSecond = (temLast - temPre)/(second*1.0);
						int degree = setT - curT;
						if (degree > 0) {
							// The cast truncates toward zero, so 80.9 becomes 80.
							curSecond = (int) (degree/degreesPerSecond);
						}else {
							//(设定温度 - 当前温度) <= 0 说明温度已经达到,所以计算时间为：0
							curSecond = SUCCESS;
						}
					}else {
						//温度没有上升，表示停止加热
						//让第一个温度等于最新温度
						curTlist.set(0, temLast);
						curSecond = STOP_HEATING;
					}
				}else {
					//温度点不足两个，无法计算
					curSecond = Calculating;
				}
			}
		}else {
			//没有温度点，无法计算
			curSecond = Calculating;
		}
		
		return curSecond;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null checks allow destruction after cancelTimer or when initCalculate was never called.
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
		
		if (timer2 != null) {
			timer2.cancel();
			timer2 = null;
		}
	}
	
	

}
