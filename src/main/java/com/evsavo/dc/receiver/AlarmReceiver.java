/*
 * Turns a timer broadcast carrying probe, time and timer extras into an alert. When the app is in
 * the background, it builds a launch intent, plays the alarm and posts a notification that reopens
 * the app. Otherwise it hands the timer alarm to the current activity through UiCommon. A
 * broadcast without extras is ignored.
 */
package com.evsavo.dc.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.evsavo.dc.R;
import com.evsavo.dc.RootActivity;
import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.UiCommon;

import java.util.List;

/**
 * 接收定时关闭闹钟广播
 * 
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * These fields carry values from onReceive into showNormal, so they must be filled before it
	 * runs.
	 */
	private int probe;
	private int time;
	private String timer;
	private Bitmap bitmap;
	private int index;
	private Intent intent;
	private NotificationManager manager;

	@Override
	public void onReceive(Context context, Intent intenter) {
		Bundle extras = intenter.getExtras();
		if (extras != null) {
			probe = extras.getInt("probe");
			time = extras.getInt("time");
			timer = extras.getString("timer");
			bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon);
			//判断应用是返回还是退出...在后台
			if (UiCommon.INSTANCE.isApplicationBroughtToBackground(context)) {
				manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				//获取栈顶的Activity
				if(UiCommon.INSTANCE.getiAllActi().get(0)!=null){
					ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(20);
					intent = new Intent();
					// Scans up to 20 running tasks. Each task whose top activity belongs to this
					// package rewrites the component, so the last match wins.
					for (int i = 0; i < rti.size(); i++) {
						if (context.getPackageName().equals(rti.get(i).topActivity.getPackageName())) {
							System.out.println("后台  "+rti.get(i).topActivity.getClassName());
							String homeClassName = rti.get(i).topActivity.getClassName();
							intent.setAction(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_LAUNCHER);
							try {
								intent.setComponent(new ComponentName(context,Class.forName(homeClassName)));
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						}
					}
					UiCommon.isTimeOver = true;
					UiCommon.timerProbe = probe;
					UiCommon.timer = timer;
				}else{
					intent = new Intent(context,RootActivity.class);
					intent.putExtra("probeClock", probe);
					intent.putExtra("timer", timer);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				UiCommon.INSTANCE.playAlarm(context);
				// Request code 0 with FLAG_UPDATE_CURRENT means each new alarm replaces the extras
				// of the earlier pending intent.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				showNormal(context, pendingIntent);
			} else {
				UiCommon.INSTANCE.timerAlarm(UiCommon.INSTANCE.getCurrActivity(), probe, 1,timer);
			}
			
			

		}
	}

	private void showCustomView() {

	}

	/**
	 * Formats time in seconds as zero-padded mm:ss, so 125 gives 02:05. The notification is posted
	 * with the probe number as its id, so a new alarm for the same probe replaces the earlier one.
	 */
	private void showNormal(Context context, PendingIntent pendingIntent) {
		Notification notification = new NotificationCompat.Builder(context)
				.setLargeIcon(bitmap)
				.setSmallIcon(R.drawable.icon)
				.setTicker(Constant.getBbqClock())
				.setContentInfo(Constant.getTimeIsUp())
				.setContentTitle(Constant.getBbqClock())
				.setContentText("Probe"
						+ probe
						+ " Time "
						+ (time / 60 >= 10 ? time / 60 : ("0" + time / 60))
						+ ":"
						+ (time % 60 >= 10 ? time % 60 : "0" + time % 60))
				.setNumber(4).setContentIntent(pendingIntent).setSound(null).setVibrate(null)
				.setAutoCancel(true).build();
		manager.notify(probe, notification);
	}


}
