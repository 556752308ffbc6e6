/*
 * Processes a probe reading broadcast. For each probe present, it stores the current temperature
 * in the application's BBQ, reconciles the target temperature with the stored one, resets or
 * raises the over-temperature alarm, and sends the serviceinit broadcast. The reconcile and alarm
 * steps are skipped while MyBluetoothUtil.isSetSuccessful is true. That flag is cleared at the
 * end, so it suppresses just one broadcast. Finally the registering HomeActivity or InfoActivity
 * redraws.
 */
package com.evsavo.dc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evsavo.dc.CrashApplication;
import com.evsavo.dc.ExActivity;
import com.evsavo.dc.HomeActivity;
import com.evsavo.dc.InfoActivity;
import com.evsavo.dc.bean.BBQ;
import com.evsavo.dc.utils.MyBluetoothUtil;
import com.evsavo.dc.utils.SharedUtil;
import com.evsavo.dc.utils.UiCommon;

/**
 * 接收温度广播
 * 
 * 
 */
public class TemperatureReceiver extends BroadcastReceiver {

	private int probeTemperature1;
	private int probeTemperature2;
	private int setTemperature1;
	private int setTemperature2;
	private CrashApplication myApplication;
	private int type;

	@Override
	public void onReceive(Context context, Intent intenter) {

		Bundle extras = intenter.getExtras();
		if (extras != null) {
			myApplication=(CrashApplication)context.getApplicationContext();
			BBQ bbq = myApplication.getBbq();
			SharedUtil sharedUtil=new SharedUtil(context);
			MyBluetoothUtil myBluetoothUtil=MyBluetoothUtil.getInstance(context);
			// Read once per broadcast. 0 takes the Celsius branch, 1 the Fahrenheit branch, and
			// any other value updates no target.
			type=sharedUtil.getIntValue("temperature_Type");
			//探头数据1
			if (extras.containsKey("probeTemperature1")) {
				// 探头温度1
				probeTemperature1 = extras.getInt("probeTemperature1");
				bbq.setCurrentTemperature1(probeTemperature1);
				setTemperature1=extras.getInt("setTemperature1");
				// Type 0 compares the reported target with the BBQ field directly and ignores a
				// difference of 1: 70 against 69 keeps 69, while 71 against 69 stores 71. Type 1
				// compares the converted value against the saved preference with a tolerance of 2.
				// Either update stores the raw reported value in BBQ and its converted form under
				// the preference key.
				if(!myBluetoothUtil.isSetSuccessful){
					//设置温度
					if(type==0&&Math.abs(setTemperature1-bbq.getSetTemperature1())>1){
						//摄氏温度
						bbq.setSetTemperature1(setTemperature1);
						//共享存储转换为华氏度
						sharedUtil.save("setTemperature1",UiCommon.INSTANCE.CelsiusToFahrenheit(setTemperature1));
					}
					//如果是华氏度,误差在2度
					if(type==1&&Math.abs(UiCommon.INSTANCE.CelsiusToFahrenheit(setTemperature1)-bbq.getSetTemperature1())>2){
						//bbq存储摄氏度
						bbq.setSetTemperature1(setTemperature1);
						//共享也存储华氏度
						sharedUtil.save("setTemperature1",UiCommon.INSTANCE.CelsiusToFahrenheit(setTemperature1));
					}
					//如果探头开始,温度小于设置值,弹窗复位
					if(bbq.isProbe1()&&probeTemperature1<setTemperature1){
						//告警复位
						bbq.setAlarmed1(false);
					}
					//探头有效,温度大于设置温度,且告警没有响过
					if(bbq.isProbe1()&&probeTemperature1>=setTemperature1&&setTemperature1!=0){
						// Raises the alarm only while the latch is unset and only when the
						// receiving activity is UiCommon's current one. The check uses the
						// device-reported target, and a target of 0 never alarms.
						ExActivity exActivity=(ExActivity)context;
						if(!bbq.isAlarmed1()){
							if(exActivity==UiCommon.INSTANCE.getCurrActivity()){
								//告警响
								UiCommon.INSTANCE.temperatureAlarm(UiCommon.INSTANCE.getCurrActivity(),1);
							}
						}
					}
				}
				
				// Sent after each probe block, so a broadcast carrying both probes sends it twice.
				// ServiceOperReceiver handles it.
				Intent intent = new Intent();
				intent.setAction("com.evsavo.dc.action.serviceinit");
				Bundle bundle=new Bundle();
				intent.putExtras(bundle);
				context.sendBroadcast(intent);

			}
			//探头数据2
			if (extras.containsKey("probeTemperature2")) {
				// 探头温度
				probeTemperature2 = extras.getInt("probeTemperature2");
				bbq.setCurrentTemperature2(probeTemperature2);
				setTemperature2=extras.getInt("setTemperature2");
				if(!myBluetoothUtil.isSetSuccessful){
					if(type==0&&Math.abs(setTemperature2-bbq.getSetTemperature2())>1){
						bbq.setSetTemperature2(setTemperature2);
						sharedUtil.save("setTemperature2",UiCommon.INSTANCE.CelsiusToFahrenheit(setTemperature2));
					}
					if(type==1&&Math.abs(UiCommon.INSTANCE.CelsiusToFahrenheit(setTemperature2)-bbq.getSetTemperature2())>2){
						bbq.setSetTemperature2(setTemperature2);
						sharedUtil.save("setTemperature2",UiCommon.INSTANCE.CelsiusToFahrenheit(setTemperature2));
					}
					if(bbq.isProbe2()&&probeTemperature2<setTemperature2){
						bbq.setAlarmed2(false);
					}
					// Same reset and alarm rules as probe one, using probe two's flags.
					if(bbq.isProbe2()&&probeTemperature2>=setTemperature2&&setTemperature2!=0){
						ExActivity exActivity=(ExActivity)context;
						if(!bbq.isAlarmed2()){
							if(exActivity==UiCommon.INSTANCE.getCurrActivity()){
								UiCommon.INSTANCE.temperatureAlarm(UiCommon.INSTANCE.getCurrActivity(),2);
							}
						}
					}
				}
				
				Intent intent = new Intent();
				intent.setAction("com.evsavo.dc.action.serviceinit");
				Bundle bundle=new Bundle();
				intent.putExtras(bundle);
				context.sendBroadcast(intent);

			}
			
			myBluetoothUtil.isSetSuccessful=false;
			
			if (context instanceof HomeActivity) {
				HomeActivity homeActivity=(HomeActivity)context;
				homeActivity.updateUi();
			}else if(context instanceof InfoActivity){
				InfoActivity infoActivity = (InfoActivity)context;
				infoActivity.updateUi();
			}

		}
	}

}
