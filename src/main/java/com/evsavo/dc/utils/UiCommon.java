/*
 * Keeps one app-wide registry of the app's screens, and builds shared navigation, dialogs and
 * small helpers on top of it. Each screen class owns a fixed slot. setCurrActivity fills that slot
 * and marks it current, and doOnActivityDestroy empties it. The finish, show, back-key, version
 * and resource helpers read the current slot or walk all the slots. The bottom tab bar uses the
 * same current index to decide whether a tap needs to navigate. One tip dialog is shared across
 * screens, while alarm and Bluetooth dialogs are built fresh on each call.
 */
package com.evsavo.dc.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavo.dc.CrashApplication;
import com.evsavo.dc.ExActivity;
import com.evsavo.dc.GraphActivity;
import com.evsavo.dc.HomeActivity;
import com.evsavo.dc.InfoActivity;
import com.evsavo.dc.MyCustomActivity;
import com.evsavo.dc.R;
import com.evsavo.dc.RootActivity;
import com.evsavo.dc.SelectLanguageActivity;
import com.evsavo.dc.SelectSoundActivity;
import com.evsavo.dc.SettingActivity;
import com.evsavo.dc.TemperatureSetActivity;
import com.evsavo.dc.TimerListActivity;
import com.evsavo.dc.TimerSetActivity;
import com.evsavo.dc.ToolsActivity;
import com.evsavo.dc.bean.BBQ;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * An enum with a single constant gives one instance, created when the type is first used. That is
 * also when the constructor fixes the storage paths below.
 */
public enum UiCommon {
    INSTANCE;

    //子Activity顺序编号
    public static final int ACTIVITY_IDX_HOME		         	= 0;  //首页
    public static final int ACTIVITY_IDX_TEMPERATURESET    		= 1;  //温度设置
    public static final int ACTIVITY_IDX_GRAPH               	= 2;  //图形界面
    public static final int ACTIVITY_IDX_INFO               	= 3;  //信息
    public static final int ACTIVITY_IDX_TOOLS               	= 4;  //工具
    public static final int ACTIVITY_IDX_MYCUSTOM            	= 5;  //我的自定义
    public static final int ACTIVITY_IDX_TIMER_LIST          	= 6;  //计时器列表
    public static final int ACTIVITY_IDX_TIMER_SET           	= 7;  //计时器设置
    public static final int ACTIVITY_IDX_SETTING             	= 8;  //设置
    public static final int ACTIVITY_IDX_SELECTSOUND         	= 9;  //选择声音
    public static final int ACTIVITY_IDX_SELECTLANGUAGE      	= 10; //选择语言
    public static final int ACTIVITY_IDX_ROOT       			= 11;

    /**
     * The standard MIME type for Android package archives.
     */
    public static final String APK_CONTENT_TYPE = "application/vnd.android.package-archive";
    /**
     * Relative base folder. The constructor puts the external storage root in front of the image
     * paths built from it, and deletAllImgFiles clears the same folder.
     */
    private static final String DEFAULT_DATA_BASEPATH = "/shaokao";
    public static int MY_PID = 0;
    /**
     * Overwritten by getCurrVersionName with the version derived from the version code.
     */
    public static  String VERSION_NAME = "1.0.0";
    /**
     * Slot of the screen last registered through setCurrActivity. It is not reset when that screen
     * is destroyed, so getCurrActivity can return null afterwards.
     */
    private int iCurrActiIdx;        //当前页面在iActiNameList的索引
    private List<String> iActiNameList;  //记录程序所有Activity的名字
    /**
     * One slot per entry of iActiNameList, holding the live instance of that screen class or null.
     * Only one instance per class is tracked.
     */
    public List<Activity> iAllActi;  //记录App当前所有已打开的Activity
    public static  String DUID = "";
    /**
     * Both image paths start relative and become absolute in the constructor.
     */
    public String DEFAULT_DATA_IMAGEPATH = DEFAULT_DATA_BASEPATH+"/IMAGE";
    public String DEFAULT_DATA_BIG_IMAGEPATH = DEFAULT_DATA_BASEPATH+"/BIGIMAGE";
    public static  boolean isTimeOver = false;
    public static int  timerProbe = 0;
    public static String timer =  "" ;
    /**
     * The one shared tip dialog used by showDialog. Null means none exists. It is cleared by its
     * confirm button or when its owner screen is destroyed.
     */
    private Dialog dialog1;

    UiCommon() {
        iActiNameList = new ArrayList<String>();
        // Each ACTIVITY_IDX value is the position of its class name here and of its slot in
        // iAllActi. add(index, name) with indices 0, 1, 2 in order is the same as appending. An
        // index past the end throws and a lower one shifts later names, so a new screen needs the
        // next free index and a line in this order.
        iActiNameList.add(ACTIVITY_IDX_HOME, HomeActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_TEMPERATURESET, TemperatureSetActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_GRAPH, GraphActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_INFO, InfoActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_TOOLS, ToolsActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MYCUSTOM, MyCustomActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_TIMER_LIST, TimerListActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_TIMER_SET, TimerSetActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_SETTING, SettingActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_SELECTSOUND, SelectSoundActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_SELECTLANGUAGE, SelectLanguageActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_ROOT, RootActivity.class.getName());
        // Capacity alone creates no elements, so the loop below fills every slot with null. set()
        // and get() by index need the slots to exist.
        iAllActi = new ArrayList<Activity>(iActiNameList.size());

        for (int i = 0, len = iActiNameList.size(); i < len; i++) {
            iAllActi.add(i, null);
        }


        // Resolved once, when the singleton is created. A later change of storage state does not
        // update these paths.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        DEFAULT_DATA_IMAGEPATH = rootPath + DEFAULT_DATA_IMAGEPATH;
        DEFAULT_DATA_BIG_IMAGEPATH = rootPath + DEFAULT_DATA_BIG_IMAGEPATH;
        
    }
    
    //新activity在onCreate执行，通知管理器，变成当前页面
    public int setCurrActivity(Activity aActivity) {
        // The class name must be one of the twelve listed. An unlisted one maps to index 12, which
        // has no slot.
        iCurrActiIdx = getActiIdxFromClsName(aActivity.getClass().getName());
        // A newer instance of the same class replaces the older reference, since each class has
        // exactly one slot.
        if (iAllActi.get(iCurrActiIdx) != aActivity) {
            iAllActi.set(iCurrActiIdx, aActivity);
        }
        return iCurrActiIdx;
    }

    //新activity在onDestroy执行，通知管理器，将要销毁该Acti的引用
    public void doOnActivityDestroy(Activity aActivity) {
        int actiIdx = getActiIdxFromClsName(aActivity.getClass().getName());
        // The slot is cleared only if it still holds this instance. When a newer instance of the
        // same class has already registered, its reference is kept.
        if (iAllActi.get(actiIdx) == aActivity) {
            iAllActi.set(actiIdx, null);
        }
        // A tip dialog still open on this screen goes with it, so the next tip builds a new one.
        if (dialog1 != null && dialog1.getOwnerActivity() == aActivity) {
            dialog1.dismiss();
            dialog1 = null;
        }
    }

    /**
     * Linear search that returns the matching index. When no name matches, the loop runs out and
     * the list size, 12, comes back.
     */
    public int getActiIdxFromClsName(String aClsName) {
        int i = 0;
        for (int len = iActiNameList.size(); i < len; i++) {
            if (iActiNameList.get(i).equals(aClsName)) {
                break;
            }
        }
        return i;
    }

    //获取当前页面的子Activity
    public Activity getCurrActivity() {
        // Null when the current screen has been destroyed and no other screen has registered
        // since.
        return iAllActi.get(iCurrActiIdx);
    }

    public List<Activity> getiAllActi() {
        // Returns the registry list itself, so changes made by callers change the registry.
        return iAllActi;
    }

    public Activity getHomeActivity() {
        return iAllActi.get(ACTIVITY_IDX_HOME);
    }

    //返回键处理
    //true表示根据activity类型作出了不同响应，否则要由当前Activity自行处理
    public boolean processBackKey() {
        boolean ret = true;
        // Only the home screen is handled here, by asking before exiting. For every other screen
        // the result is false, and the caller handles back itself.
        switch (iCurrActiIdx) {
            case ACTIVITY_IDX_HOME:
                finishApp();
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    public void finishApp() {
        // Uses the current screen as the dialog's context, so a screen must be registered and
        // alive. Cancel just closes the dialog.
        Context context = UiCommon.INSTANCE.getCurrActivity();
        new AlertDialog.Builder(context)
                .setTitle(Constant.getPrompt())
                .setMessage(Constant.getExitPrompt())
                .setPositiveButton(
                        Constant.getExit(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                finishAppNow();
                            }
                        })
                .setNegativeButton(
                        Constant.getCancel(), null).show();
    }

    //立即退出程序
    public void finishAppNow() {
        // Finishes every registered screen, then ends this process.
        for (Activity act : iAllActi) {
            if (act != null) {
                act.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //除首页外所有Activity离开屏幕
    public void finishAllButHome() {
        for (Activity act : iAllActi) {
            // Home is compared by reference on each pass, and empty slots are skipped. If no home
            // is registered, every registered screen is finished.
            if (act != null && iAllActi.get(ACTIVITY_IDX_HOME) != act) {
                act.finish();
            }
        }
    }

    //除首页外所有Activity离开屏幕，温度设置页最后带滑动动画关闭
    public void finishAllButHomeThenTemperatureSet() {
        for (Activity act : iAllActi) {
            // Closes everything except home and temperature set. Temperature set is finished last
            // so that its exit can use the slide animation.
            if (act != null && iAllActi.get(ACTIVITY_IDX_HOME) != act && iAllActi.get(ACTIVITY_IDX_TEMPERATURESET) != act) {
                act.finish();
            }
        }
        // This slot is used without a null check, so the temperature set screen must be registered
        // when this is called.
        Activity act = iAllActi.get(ACTIVITY_IDX_TEMPERATURESET);
        act.finish();
        // Called right after finish(), overridePendingTransition sets the closing animation for
        // this screen.
        act.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Same loop as above without the final step, leaving both home and temperature set open.
     */
    public void finishAllButHomeAndTemperatureSet() {
        for (Activity act : iAllActi) {
            if (act != null && iAllActi.get(ACTIVITY_IDX_HOME) != act && iAllActi.get(ACTIVITY_IDX_TEMPERATURESET) != act) {
                act.finish();
            }
        }
    }

    public void showActivity(int aTargetActiIdx, Bundle aBundle) {
        Activity currActivity = getCurrActivity();
        Intent intent = new Intent();
        // The target must be one of the ACTIVITY_IDX values. The intent names the class explicitly
        // within the current screen's package and is started from the current screen, which must
        // be registered.
        intent.setClassName(currActivity.getPackageName(), iActiNameList.get(aTargetActiIdx));
        if (aBundle != null) {
            intent.putExtras(aBundle);
        }
        currActivity.startActivity(intent);
    }

    /**
     * Works like showActivity, but the result comes back to the current screen's onActivityResult
     * with requestCode.
     */
    public void showActivityForResult(int aTargetActiIdx, Bundle aBundle, int requestCode) {
        Activity currActivity = getCurrActivity();
        Intent intent = new Intent();
        intent.setClassName(currActivity.getPackageName(), iActiNameList.get(aTargetActiIdx));
        if (aBundle != null) {
            intent.putExtras(aBundle);
        }
        currActivity.startActivityForResult(intent, requestCode);
    }

    //检测SD卡是否存在
    public boolean isExternalStorageExist() {
        // Only the mounted state counts. Read-only and every other state give false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == true) {
            return true;
        }
        return false;
    }


    public boolean isFileExists(String filePath) {
        File dir = new File(filePath);
        return dir.exists();
    }

    public boolean isImageFileExists(String name, String path) {
        boolean isTrue = false;
        try {
            // Joins folder and name with a slash. The result is true if that path exists, whether
            // it is a file or a folder.
            File dir = new File(path + '/' + name);
            isTrue = dir.exists() ? true : false;
        } catch (Exception e) {
            isTrue = false;
        }
        return isTrue;
    }
    /**
     * 将输入流中的数据写到SD卡中
     *
     * @param path  文件保存路径（不含文件名）
     * @param fileName 文件名称
     * @param is     输入流
     */
    public void writeFileToSDFromInput(String path, String fileName, InputStream is) {
        File file = null;
        OutputStream os = null;
        try {
            file = new File(path);
            if (!file.exists()) {
                // Missing folders are created first. createNewFile leaves an existing file in
                // place, and the output stream then overwrites it from the start.
                file.mkdirs();
            }
            file = new File(path + File.separator + fileName);
            file.createNewFile();
            // 根据SD卡路径生成文件输出流
            os = new FileOutputStream(file);
            // 每次最多读取1K数据
            byte[] buf = new byte[1024];
            int len = 0;
            // read returns -1 at end of stream. Each pass writes only the len bytes just read,
            // which may be fewer than 1024.
            while ((len = is.read(buf)) != -1) {
                // 写数据到SD卡上
                os.write(buf, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public float convertDip2Pixel(int dip) {
        final float scale = CrashApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 and truncating. At density 2.0, 270 dip gives
        // 540.5, stored as 540. At density 1.5, 215 dip gives 323.
        float pixel = (int) (dip * scale + 0.5f);
        return pixel;
    }
    
    private int getCurrVersionCode() {
        int currVerCode = -1;
        // Assumes the current screen is an ExActivity. Returns -1 when no screen is registered or
        // the package lookup fails.
        ExActivity acti = (ExActivity) getCurrActivity();
        if (acti != null) {
            try {
                currVerCode = acti.getPackageManager().getPackageInfo(acti.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("sean", "getCurrVersionCode() NameNotFoundException");
            }
        }
        return currVerCode;
    }

    public String getCurrVersionName() {
        int currVerCode = getCurrVersionCode();
        // Reads the version code as decimal digits: the last is bug fix, the next is minor, and
        // the rest is major. So 123 gives 1.2.3 and 1025 gives 10.2.5. A code of zero or below
        // gives an empty string and leaves VERSION_NAME unchanged.
        if (currVerCode > 0) {
            int bugfixVer = currVerCode % 10; //个位
            currVerCode = currVerCode / 10;
            int minorVer = currVerCode % 10; //十位
            int majorVer = currVerCode / 10;
            VERSION_NAME = String.format("%1$d.%2$d.%3$d",majorVer, minorVer,bugfixVer);
            return VERSION_NAME;
        }
        return "";
    }
    /**
     * 获取版本名称
     */
    public String getCurr_VersionName() {
        // Unlike getCurrVersionCode, there is no null check, so a screen must be registered.
        // Returns the manifest version name, or 1.0.0 when the package lookup fails.
        ExActivity acti = (ExActivity) getCurrActivity();
        PackageManager pm = acti.getPackageManager();
        String versionName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(acti.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0.0";
        }
        return versionName;
    }
    /**
     * 获取string资源。
     */
    public String getResStr(int aResourceId, Object... aMsgArgs) {
        Activity a = getCurrActivity();
        // Returns null when no screen is current. Otherwise the string resource is used as a
        // format pattern for the arguments.
        return (a == null) ? null : String.format(getCurrActivity().getBaseContext().getString(aResourceId), aMsgArgs);
    }
    /**保留两位小数*/
    public  float floatFormat(float f){
          DecimalFormat decf=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        // Rounds by formatting to text and parsing back, with a decimal point whatever the
        // locale. DecimalFormat rounds half-even by default, so 0.125 gives 0.12.
        return Float.parseFloat(decf.format(f));
    }
    /**
     * 弹出提示
     */
    public void showTip(String aFormatMsg, Object... aMsgArgs) {
        // The message is a format pattern, so a literal percent sign must be written as %%.
        String outString = String.format(aFormatMsg, aMsgArgs);
        // Messages of at most 10 characters after formatting get the short toast, longer ones the
        // long toast. The application context lets this run even when no screen is registered.
        int i = (outString.length() <= 10) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        Toast.makeText(CrashApplication.getInstance().getApplicationContext(), outString, i).show();
    }

    /**
     * 根据URI删除图片
     */
    public void delHeadFile(String uri, boolean b) {
        // Deletes the file at the given path if it is present. When it is missing and b is true,
        // it shows the fixed tip instead.
        File f = new File(uri);
        if (f.exists()) {
            f.delete();
        } else if (b) {
            showTip("请选择图片文件！");
        }
    }

    /**
     * 删除存储在sd卡的图片
     */
    public void deletAllImgFiles() {
        File file = null;
        try {
            // Clears the folder two levels deep. Every entry under it is listed as a folder, its
            // files are deleted, then the entry itself. delete() fails on a folder that still has
            // contents, so deeper subfolders stay. Any exception ends the sweep quietly and leaves
            // later entries in place.
            file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/shaokao");
            if (file.exists() && file.isDirectory()) {
                File[] arrayFiles = file.listFiles();
                for (int j = 0; j < arrayFiles.length; j++) {
                    File Imgfile = arrayFiles[j];
                    File[] arrayImgFile = Imgfile.listFiles();
                    for (int i = 0; i < arrayImgFile.length; i++) {
                        arrayImgFile[i].delete();
                    }
                    Imgfile.delete();
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * 时间计算：返回剩余秒数
     */
    public long TimeOfTwoDate(String attachTime, int outtime) {
        long newTime = 0;
        long oldTime = 0;
        // The current time is formatted and parsed back, so both times have one-second precision.
        String currTime = getNowTime("yyyy-MM-dd HH:mm:ss");
        newTime = Time2Long(currTime);
        oldTime = Time2Long(attachTime);
        // Remaining seconds are outtime minus the elapsed seconds. Attached 90 s ago with outtime
        // 300 gives 210, and the result goes negative once the time has passed. An unparsable
        // attachTime counts as 0 ms, which gives a large negative result.
        return outtime - ((newTime - oldTime) / 1000);
    }

    /**
     * 按指定格式获取当前时间
     */
    public String getNowTime(String fStr) {
        // Uses the default locale and time zone, the same as Time2Long uses when parsing.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(fStr);
        Date curDate = new Date(System.currentTimeMillis());
        String str = sDateFormat.format(curDate);
        return str;
    }

    /**
     * 将华氏度转换为摄氏度
     */
    public int FahrenheitToCelsius(int temperature) {
        double d = (temperature - 32);
        // Rounds to the nearest degree. 100°F gives 37.78, which becomes 38, and 0°F gives
        // -17.78, which becomes -18.
        int f = (int)Math.round(d / 1.8);
        return f;
    }

    /**
     * 将摄氏度转换为华氏度
     */
    public int CelsiusToFahrenheit(int temperature) {
        // Adds 0.5 and then truncates. 37 gives 98.6 + 0.5 = 99.1, so 99, and 20 gives 68.5, so
        // 68.
        int f = (int )((temperature * 1.8 + 32) + 0.5);
        return f;
    }


    /**
     * 生成以当前毫秒时间开头、随机数字补足至20位的字符串
     */
    public String getSuijiStr() {
        String str20 = "";
        Random r = new Random();
        // Starts from the millisecond clock and appends random digits until the length reaches 20,
        // so a 13-digit clock value gets seven digits. Two calls in the same millisecond share the
        // prefix and differ only in the random tail.
        str20 =  String.valueOf(System.currentTimeMillis());
        for (int i = 0; i < 20; i++) {
            str20 += r.nextInt(10);
            if (str20.length() >= 20) {
                break;
            }
        }
        return str20;
    }

    /**
     * 时间字符串转换为毫秒
     */
    public long Time2Long(String attachTime) {
        // Returns 0 when the text does not match yyyy-MM-dd HH:mm:ss. Parsing uses the default
        // time zone.
        long time = 0;
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            date = myFormatter.parse(attachTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 时间格式化
     */
    public String formatGet(String time) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Parses and reformats with the same pattern, which normalises the text. A
            // single-digit field comes back zero-padded. Parsing is lenient by default, so
            // out-of-range fields roll over, such as 60 seconds into the next minute. Text that
            // fails to parse is returned unchanged.
            time = sDateFormat.format(sDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
    /**
     *提示对话框（同一时间只保留一个）
     */
    public  void showDialog(Activity activity, String tip) {
        // If a tip dialog already exists but is hidden, it is shown again with its old text and
        // tip is ignored. If it is already showing, the call does nothing.
        if (dialog1 == null) {
            dialog1 = new Dialog(activity, R.style.myDialogTheme);
            // The owner lets doOnActivityDestroy dismiss the dialog together with its screen.
            dialog1.setOwnerActivity(activity);
            View layout = activity.getLayoutInflater().inflate(R.layout.dialog_tip1, null);
            TextView tvTip = (TextView)layout.findViewById(R.id.tvTip);
            tvTip.setText(tip);
            TextView tvConfirm = (TextView)layout.findViewById(R.id.tvConfirm);
            tvConfirm.setText(Constant.getOk());
            layout.findViewById(R.id.llConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog1.cancel();
                    // Besides its screen closing, only the confirm button drops the reference,
                    // because the dialog is not cancelable. After this, the next call builds a
                    // fresh dialog.
                    dialog1 = null;
                }
            });
            dialog1.setContentView(layout);
            Window win = dialog1.getWindow();
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = win.getAttributes();
            // Width is fixed at 270 dip, converted for the screen density.
            lp.width = (int)INSTANCE.convertDip2Pixel(270);
            win.setAttributes(lp);
            // Back presses and outside touches do not close it.
            dialog1.setCancelable(false);
            dialog1.show();
        } else if (!dialog1.isShowing()) {
            dialog1.show();
        }
    }
    /**
     *设备告警提示
     */
    public  void showAlarmDialog(Activity activity, String title, int type, String timer) {
        // Builds a new dialog on every call, so several alarms can stack and each one needs its
        // own confirm.
        final Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_alarm, null);
        TextView tvTitle = (TextView)layout.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvConfirm = (TextView)layout.findViewById(R.id.tvConfirm);
        tvConfirm.setText(Constant.getOk());
        TextView tvTimer = (TextView)layout.findViewById(R.id.tvTimer);
        // The countdown line shows only when timer text is given. Null or empty hides it and frees
        // its space.
        if (timer != null && timer.length() > 0) {
            tvTimer.setVisibility(View.VISIBLE);
            tvTimer.setText(timer);
        } else {
            tvTimer.setVisibility(View.GONE);
        }
        layout.findViewById(R.id.llConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
                // Confirm closes the dialog and calls destory on the shared MediaplayerUtil, the
                // same object playAlarm uses for the sound.
                MediaplayerUtil mediaplayerUtil = MediaplayerUtil.getInstance();
                mediaplayerUtil.destory();
            }
        });
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = (int)INSTANCE.convertDip2Pixel(270);
        // Fixed at 270 by 215 dip.
        lp.height = (int)INSTANCE.convertDip2Pixel(215);
        win.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
    }
    

    /**
     *蓝牙未打开提示
     */
    public  void showBluetoothOffDialog(final Activity activity, String title) {
        final Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_home_unconnected, null);
        TextView tvTitle = (TextView)layout.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvSet = (TextView)layout.findViewById(R.id.tvSet);
        tvSet.setText(Constant.getSet());
        TextView tvOK = (TextView)layout.findViewById(R.id.tvOK);
        tvOK.setText(Constant.getOk());
        layout.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
                // OK asks the system to enable Bluetooth. The answer goes to this activity's
                // onActivityResult with request code 0.
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                //开启一个Activity，系统会自动弹出一个对话框来请求用户许可打开蓝牙
                activity.startActivityForResult(intent, 0);
            }
        });

        layout.findViewById(R.id.tvSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
                // Set opens the system Bluetooth settings screen instead.
                Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                activity.startActivity(intent);
            }
        });
        dialog.setContentView(layout);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = (int)INSTANCE.convertDip2Pixel(270);
        win.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 温度告警
     */
    public void temperatureAlarm(Activity activity, int probe) {
        CrashApplication app = CrashApplication.getInstance();
        BBQ bbq = app.getBbq();
        // The title is probe 1's label for probe 1 and probe 2's label for any other value. The
        // state below changes only for 1 or 2.
        UiCommon.INSTANCE.showAlarmDialog(activity, probe == 1 ? Constant.getProbe1() : Constant.getProbe2(), 1,"");
        // Marks the probe as alarmed and not in use, and clears its food type.
        if (probe == 1) {
            bbq.setAlarmed1(true);
            bbq.setProbeUse1(false);
            bbq.setFoodsType1(null);
        } else if (probe == 2){
            bbq.setAlarmed2(true);
            bbq.setProbeUse2(false);
            bbq.setFoodsType2(null);
        }
        // Sound starts after the dialog is shown.
        playAlarm(activity);
    }

    /**
     *计时器告警
     */
    public void timerAlarm(Activity activity, int probe, int type, String timer) {
        CrashApplication app = CrashApplication.getInstance();
        BBQ bbq = app.getBbq();
        // Unlike temperatureAlarm, this leaves the shared BBQ state as it is and shows the timer
        // text. Sound plays only when type is 1.
        UiCommon.INSTANCE.showAlarmDialog(activity, probe == 1 ? Constant.getProbe1() : Constant.getProbe2(), 0,timer);
        if (type == 1) {
            playAlarm(activity);
        }
    }

    /**
     * 播放告警声音
     */
    public void playAlarm(Context context){
        MediaplayerUtil mediaplayerUtil = MediaplayerUtil.getInstance();
        SharedUtil sharedUtil =  new SharedUtil(context);
        // The sound index comes from saved settings under alarm_index. Playback errors are printed
        // and otherwise ignored.
        int  alarm_index = sharedUtil.getIntValue("alarm_index");
        try {
            mediaplayerUtil.play(context,alarm_index);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断服务是否启动
     */
    public <T> boolean isWorked(Activity activity, Class<?> service){
        ActivityManager myManager = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(Integer.MAX_VALUE);
        // Compares the service's fully qualified class name against every running service the
        // system reports.
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断程序是否运行在后台
     */
    public boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the most recent task and returns true when its top activity belongs to
        // another package. An empty task list gives false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public int computeSampleSize(BitmapFactory.Options options,
                                 int minSideLength, int maxNumOfPixels) {
        // Rounds the initial factor up to a power of two when it is 8 or less, and up to a
        // multiple of 8 above that. So 3 gives 4, 8 stays 8, and 13 gives 16.
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private int computeInitialSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        // options must already hold the image size, as filled in by a bounds-only decode. A value
        // of -1 in either limit means no limit.
        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels. For
        // 4000 by 3000 with a 1,000,000 limit it is ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest factor that keeps both sides at least minSideLength. With no
        // limit it is 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With only a pixel limit, the example above returns 4. With both limits, upperBound wins
        // when the ranges overlap.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    
    /**
     * Only sets the four tab labels. The bar must exist in the activity's layout.
     */
    public void showBottom(final Activity act) {
        TextView tvTab1 = (TextView)act.findViewById(R.id.tvTab1);
        TextView tvTab2 = (TextView)act.findViewById(R.id.tvTab2);
        TextView tvTab3 = (TextView)act.findViewById(R.id.tvTab3);
        TextView tvTab4 = (TextView)act.findViewById(R.id.tvTab4);
        tvTab1.setText(Constant.getBbq());
        tvTab2.setText(Constant.getTools());
        tvTab3.setText(Constant.getInfo());
        tvTab4.setText(Constant.getActionSettings());
    }
    
    /**
     * Labels the tabs, highlights the tab that matches index 1 to 4 (any other value highlights
     * none), and binds the taps. Each tap checks the current screen index first, so tapping the
     * tab of the screen already shown does nothing.
     */
    public void bindClickBottom(final Activity act, int index) {
        LinearLayout tab1 = (LinearLayout)act.findViewById(R.id.tab1);
        LinearLayout tab2 = (LinearLayout)act.findViewById(R.id.tab2);
        LinearLayout tab3 = (LinearLayout)act.findViewById(R.id.tab3);
        LinearLayout tab4 = (LinearLayout)act.findViewById(R.id.tab4);
        TextView tvTab1 = (TextView)tab1.findViewById(R.id.tvTab1);
        TextView tvTab2 = (TextView)tab2.findViewById(R.id.tvTab2);
        TextView tvTab3 = (TextView)tab3.findViewById(R.id.tvTab3);
        TextView tvTab4 = (TextView)tab4.findViewById(R.id.tvTab4);
        tvTab1.setText(Constant.getBbq());
        tvTab2.setText(Constant.getTools());
        tvTab3.setText(Constant.getInfo());
        tvTab4.setText(Constant.getActionSettings());
        // Only the selected tab is restyled here.
        if (index == 1) {
            ImageView ivTab1 = (ImageView)tab1.findViewById(R.id.ivTab1);
            tab1.setBackgroundResource(R.color.e);
            tvTab1.setTextColor(act.getResources().getColor(R.color.f));
            ivTab1.setImageResource(R.drawable.shaokao_xuanzhong);
        }
        if (index == 2) {
            ImageView ivTab2 = (ImageView)tab2.findViewById(R.id.ivTab2);
            tab2.setBackgroundResource(R.color.e);
            tvTab2.setTextColor(act.getResources().getColor(R.color.f));
            ivTab2.setImageResource(R.drawable.tools_xuanzhong);
        }
        if (index == 3) {
            ImageView ivTab3 = (ImageView)tab3.findViewById(R.id.ivTab3);
            tab3.setBackgroundResource(R.color.e);
            tvTab3.setTextColor(act.getResources().getColor(R.color.f));
            ivTab3.setImageResource(R.drawable.info_uanzhong);
        }
        if (index == 4) {
            ImageView ivTab4 = (ImageView)tab4.findViewById(R.id.ivTab4);
            tab4.setBackgroundResource(R.color.e);
            tvTab4.setTextColor(act.getResources().getColor(R.color.f));
            ivTab4.setImageResource(R.drawable.shezhi_xuanzhong);
        }
        tab1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (UiCommon.INSTANCE.iCurrActiIdx != ACTIVITY_IDX_HOME) {
                    Activity act = UiCommon.INSTANCE.getCurrActivity();
                    Intent i = new Intent();
                    // CLEAR_TOP brings the existing home instance forward and removes the screens
                    // above it. finishAllButHome() then closes any other registered screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//切勿修改
                    i.setClass(act, HomeActivity.class);
                    act.startActivity(i);
                    UiCommon.INSTANCE.finishAllButHome();
                }
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (UiCommon.INSTANCE.iCurrActiIdx != UiCommon.ACTIVITY_IDX_TOOLS) {
                    // finishAllButHome() also finishes the current screen. showActivity() can still
                    // start from it because finish() only requests closing and the slot keeps the
                    // reference until onDestroy.
                    UiCommon.INSTANCE.finishAllButHome();
                    UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_TOOLS, null);
                }
            }
        });
        tab3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (UiCommon.INSTANCE.iCurrActiIdx != UiCommon.ACTIVITY_IDX_INFO) {
                    UiCommon.INSTANCE.finishAllButHome();
                    UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_INFO, null);
                }
            }
        });
        tab4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (UiCommon.INSTANCE.iCurrActiIdx != UiCommon.ACTIVITY_IDX_SETTING) {
                    UiCommon.INSTANCE.finishAllButHome();
                    UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_SETTING, null);
                }
            }
        });
    }
    
}
