/*
 * Applies a probe connection broadcast, and acts only when both the probe1 and probe2 flags are
 * present. For each probe reported false, it broadcasts the cancel action with that probe number.
 * It then stores both flags in the application's BBQ and asks the receiving HomeActivity or
 * InfoActivity to refresh its probe views.
 */
package com.evsavo.dc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evsavo.dc.CrashApplication;
import com.evsavo.dc.HomeActivity;
import com.evsavo.dc.InfoActivity;
import com.evsavo.dc.bean.BBQ;

/**
 * 断开探头广播
 * 
 * 
 */
public class ProbeChangeReceiver extends BroadcastReceiver {
	
	private BBQ bbq;

	@Override
	public void onReceive(Context context, Intent intenter) {
		Bundle extras = intenter.getExtras();
		CrashApplication myApplication=(CrashApplication)context.getApplicationContext();
		bbq=myApplication.getBbq();
		if (extras != null && extras.containsKey("probe1")&& extras.containsKey("probe2")) {
			boolean probe1=extras.getBoolean("probe1");
			boolean probe2=extras.getBoolean("probe2");
			if(!probe1){
				Intent intent = new Intent();
				intent.setAction("com.evsavo.dc.action.servicecancl");
				Bundle bundle=new Bundle();
				bundle.putInt("probe", 1);
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
			}
			if(!probe2){
				Intent intent = new Intent();
				intent.setAction("com.evsavo.dc.action.servicecancl");
				Bundle bundle=new Bundle();
				bundle.putInt("probe", 2);
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
			}
			
			// Flags are stored before the activity callbacks, so those refreshes read the new
			// state.
			bbq.setProbe1(extras.getBoolean("probe1"));
			bbq.setProbe2(extras.getBoolean("probe2"));
			// The receiver's context is the activity that registered it. Any other context gets no
			// refresh.
			if(context instanceof HomeActivity){
				HomeActivity homeActivity=(HomeActivity)context;
				//通知探头改变
				homeActivity.probeVisibleChange();
			}
			if(context instanceof InfoActivity){
				InfoActivity infoActivity=(InfoActivity)context;
				//通知探头改变
				infoActivity.changeProbe();
			}
		} 
	}

}
