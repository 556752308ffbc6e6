/*
 * Holds the process-wide application object, set in onCreate, and the single BBQ instance it
 * creates there for activities to share.
 */
package com.evsavo.dc;

import android.app.Application;

import com.evsavo.dc.bean.BBQ;

public class CrashApplication extends Application{

	private static CrashApplication INSTANCE = null;
	private BBQ bbq;
	
	public static CrashApplication getInstance(){
		return INSTANCE;
	}
	
	
	public BBQ getBbq() {
		return bbq;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		if (bbq==null){
			bbq = new BBQ(CrashApplication.this);
		}
	}

}
