/*
 * Runs the home screen for two temperature probes. It reads the shared BBQ state held by the
 * application and shows each probe's food, target temperature, current temperature and remaining
 * time, plus thermometer and clock progress images drawn from that state. onCreate loads settings,
 * finds the views, installs a message handler and binds CalculateService. onResume registers the
 * broadcast receivers the first time it runs and repaints the screen. probeVisibleChange,
 * updateUi, updateLeftTime, initCalculate and updateTitle are public repaint entry points that
 * read the same BBQ object, and onDestroy tears everything down and zeroes three saved temperature
 * settings.
 */
package com.evsavo.dc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavo.dc.bean.BBQ;
import com.evsavo.dc.receiver.ConnectionReceiver;
import com.evsavo.dc.receiver.ProbeChangeReceiver;
import com.evsavo.dc.receiver.RemainingTimeReceiver;
import com.evsavo.dc.receiver.ServiceOperReceiver;
import com.evsavo.dc.service.CalculateService;
import com.evsavo.dc.service.ClockService;
import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.SharedUtil;
import com.evsavo.dc.utils.UiCommon;
import com.evsavo.dc.utils.UiHelper;
import com.evsavo.dc.view.VerticalTextView;

/**
 * iHandler, myBluetoothUtil and mediaplayerUtil are not declared here, so they come from
 * ExActivity or its ancestors. Taps on the two "set" labels are routed to onClick through the
 * View.OnClickListener interface.
 */
public class HomeActivity extends ExActivity implements View.OnClickListener {
    private static final int MSG_REFERSH = 0x1230;

    private TextView tvTitle, tvSetTemperature1, tvSetTemperature2,
            tvCurrentTemperature1, tvCurrentTemperature2, tvLeftTime1,
            tvLeftTime2, tvTip1, tvTip2, tvProbeSet1, tvProbeSet2;
    private VerticalTextView tvProbe1, tvProbe2;
    private LinearLayout llProbe1, llProbe2, llLeft1, llLeft2;
    private ImageView ivTemperature1, ivTemperature2, ivLeftTime1,
            ivLeftTime2;
    private ServiceOperReceiver serviceOperReceiver;
    private RemainingTimeReceiver remainingTimeReceiver;
    private ProbeChangeReceiver probeChangeReceiver;
    private ConnectionReceiver connectionReceiver;
    /**
     * Probe state taken from the application object in initData. Every repaint method reads it,
     * and nothing in this class writes to it.
     */
    private BBQ bbq;
    /**
     * Stays null until onServiceConnected runs, and initCalculate dereferences it.
     */
    private CalculateService service;
    private SharedUtil util;
    /**
     * type selects the title through Constant.getHomeTitle and starts at 0. temperature_type 0
     * shows readings as they are stored, and any other value passes current readings through
     * CelsiusToFahrenheit. temperature_type is loaded from preferences in initData and reloaded in
     * onResume.
     */
    private int type = 0, temperature_type;
    private String timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.home);
        // initData runs first so that Constant.LanguageType is assigned before setupView fetches
        // labels from Constant. The service is bound last, after the views exist.
        initData();
        setupView();
        addMessageHandler();
        initCalculateService();
    }

    private void initData() {
        // Assumes the application object is a CrashApplication; any other application class makes
        // this cast throw.
        CrashApplication myApplication = (CrashApplication) getApplicationContext();
        bbq = myApplication.getBbq();
        util = new SharedUtil(this);
        temperature_type = util.getIntValue("temperature_Type");
        Constant.LanguageType = util.getIntValue("language_index");
        // Only shows a dialog, so creation carries on even when Bluetooth is off.
        if (!myBluetoothUtil.isBlueToothOn()) {
            UiCommon.INSTANCE.showBluetoothOffDialog(this, Constant.getTip4());
        }
        
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // When the launching intent carries "probeClock", the probe number and the "timer" string
        // are passed straight to timerAlarm.
        if (bundle != null && bundle.containsKey("probeClock")) {
            int probe = bundle.getInt("probeClock");
            String timer = bundle.getString("timer");

            UiCommon.INSTANCE.timerAlarm(this,probe,0,timer);
        }
        // finish() does not return from onCreate, so setupView, the handler and the service
        // binding still run before the activity closes.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "不支持BLE", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupView() {
        UiCommon.INSTANCE.bindClickBottom(this, 1);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(Constant.getHomeTitle(type));
        tvProbe1 = (VerticalTextView) findViewById(R.id.tvProbe1);
        tvProbe1.setText(Constant.getProbe1());
        // Converts 18 dip to pixels and truncates the result to an int before applying it as the
        // text size.
        tvProbe1.setTextSize((int) UiCommon.INSTANCE.convertDip2Pixel(18));
        tvProbe1.setTextColor(getResources().getColor(R.color.a));
        tvProbe2 = (VerticalTextView) findViewById(R.id.tvProbe2);
        tvProbe2.setText(Constant.getProbe2());
        tvProbe2.setTextSize((int) UiCommon.INSTANCE.convertDip2Pixel(18));
        tvProbe2.setTextColor(getResources().getColor(R.color.a));
        llProbe1 = (LinearLayout) findViewById(R.id.llProbe1);
        llProbe2 = (LinearLayout) findViewById(R.id.llProbe2);
        llLeft1 = (LinearLayout) findViewById(R.id.llLeft1);
        llLeft2 = (LinearLayout) findViewById(R.id.llLeft2);
        tvProbeSet1 = (TextView) findViewById(R.id.tvProbeSet1);
        tvProbeSet2 = (TextView) findViewById(R.id.tvProbeSet2);
        ivTemperature1 = (ImageView) findViewById(R.id.ivTemperature1);
        ivTemperature2 = (ImageView) findViewById(R.id.ivTemperature2);
        tvSetTemperature1 = (TextView) findViewById(R.id.tvSetTemperature1);
        tvSetTemperature2 = (TextView) findViewById(R.id.tvSetTemperature2);
        tvCurrentTemperature1 = (TextView) findViewById(R.id.tvCurrentTemperature1);
        tvCurrentTemperature2 = (TextView) findViewById(R.id.tvCurrentTemperature2);
        ivLeftTime1 = (ImageView) findViewById(R.id.ivLeftTime1);
        ivLeftTime2 = (ImageView) findViewById(R.id.ivLeftTime2);
        tvLeftTime1 = (TextView) findViewById(R.id.tvLeftTime1);
        tvLeftTime2 = (TextView) findViewById(R.id.tvLeftTime2);
        tvTip1 = (TextView) findViewById(R.id.tvTip1);
        tvTip2 = (TextView) findViewById(R.id.tvTip2);
        tvProbeSet1.setText(Constant.getSet());
        tvProbeSet2.setText(Constant.getSet());

        // Both labels share this activity as listener, and onClick tells them apart by view id.
        tvProbeSet1.setOnClickListener(this);
        tvProbeSet2.setOnClickListener(this);
    }

    /**
     * Resets both probe panels to placeholders, with a 0 reading for a connected probe and "not
     * applicable" for a missing one. It then calls updateUi and updateLeftTime, which overwrite the
     * placeholders with live values where the BBQ state has them.
     */
    public void probeVisibleChange() {
        // For a connected probe the food name comes from Constant.getFoods(), indexed by the food
        // type's getIndex(), with the unknown text used when no food type is set. The panel gets
        // the F styles and the f background.
        if (bbq.isProbe1()) {
            if (bbq.getFoodsType1() != null)
                tvTip1.setText(Constant.getFoods()[bbq.getFoodsType1()
                        .getIndex()]);
            else if (bbq.isProbe1()) {
                tvTip1.setText(Constant.getUnknown());
            }
            tvLeftTime1.setText(Constant.getNotApplicable());
            tvCurrentTemperature1.setVisibility(View.VISIBLE);
            // The placeholder reading is 0 followed by the getReach text in mode 0. In any other
            // mode it is CelsiusToFahrenheit(0) followed by the getReachHuashi text.
            tvCurrentTemperature1
                    .setText(temperature_type == 0 ? 0 + Constant.getReach()
                            : new StringBuilder(String.valueOf(UiCommon.INSTANCE
                                    .CelsiusToFahrenheit(0)))
                                    .append(Constant.getReachHuashi())
                                    .toString());
            tvSetTemperature1.setText(R.string.na);
            ivTemperature1.setImageResource(R.drawable.shouye_wenduji);
            ivLeftTime1.setImageResource(R.drawable.shouye_time);
            tvSetTemperature1.setTextAppearance(this,
                    R.style.TextAppear_Theme_F_18);
            tvLeftTime1.setTextAppearance(this,
                    R.style.TextAppear_Theme_F_10);
            llLeft1.setBackgroundResource(R.color.f);
        } else if (!bbq.isProbe1()) {
            tvTip1.setText(Constant.getNotApplicable());
            tvLeftTime1.setText(Constant.getNotApplicable());
            tvCurrentTemperature1.setVisibility(View.GONE);
            tvSetTemperature1.setText(R.string.na);
            ivTemperature1.setImageResource(R.drawable.shouye_wenduji);
            ivLeftTime1.setImageResource(R.drawable.shouye_time);
            tvSetTemperature1.setTextAppearance(this,
                    R.style.TextAppear_Theme_B_18);
            tvLeftTime1.setTextAppearance(this,
                    R.style.TextAppear_Theme_B_10);
            llLeft1.setBackgroundResource(R.color.b);
        }
        if (bbq.isProbe2()) {
            if (bbq.getFoodsType2() != null)
                tvTip2.setText(Constant.getFoods()[bbq.getFoodsType2()
                        .getIndex()]);
            else if (bbq.isProbe2()) {
                tvTip2.setText(Constant.getUnknown());
            }
            tvLeftTime2.setText(Constant.getNotApplicable());
            tvCurrentTemperature2.setVisibility(View.VISIBLE);
            tvCurrentTemperature2
                    .setText(temperature_type == 0 ? 0 + Constant.getReach()
                            : new StringBuilder(String.valueOf(UiCommon.INSTANCE
                                    .CelsiusToFahrenheit(0)))
                                    .append(Constant.getReachHuashi())
                                    .toString());
            tvSetTemperature2.setText(R.string.na);
            ivTemperature2.setImageResource(R.drawable.shouye_wenduji);
            ivLeftTime2.setImageResource(R.drawable.shouye_time);
            tvSetTemperature2.setTextAppearance(this,
                    R.style.TextAppear_Theme_F_18);
            tvLeftTime2.setTextAppearance(this,
                    R.style.TextAppear_Theme_F_10);
            llLeft2.setBackgroundResource(R.color.f);
        } else if (!bbq.isProbe2()) {
            tvTip2.setText(Constant.getNotApplicable());
            tvLeftTime2.setText(Constant.getNotApplicable());
            ivTemperature2.setImageResource(R.drawable.shouye_wenduji);
            ivLeftTime2.setImageResource(R.drawable.shouye_time);
            tvCurrentTemperature2.setVisibility(View.GONE);
            tvSetTemperature2.setText(R.string.na);
            tvSetTemperature2.setTextAppearance(this,
                    R.style.TextAppear_Theme_B_18);
            tvLeftTime2.setTextAppearance(this,
                    R.style.TextAppear_Theme_B_10);
            llLeft2.setBackgroundResource(R.color.b);
        }
        updateUi();
        updateLeftTime();
    }

    /**
     * Synchronized because it is called from onResume, probeVisibleChange and initCalculate, and
     * the probe fields are read several times per pass.
     */
    public synchronized void updateUi() {
        // pos is the thermometer image index shared by both probe blocks, and each block assigns
        // it before use. When a probe is absent its views are left exactly as they were.
        int pos;
        if (bbq.isProbe1()) {
            if (temperature_type == 0) {// 摄氏度
                tvCurrentTemperature1.setVisibility(View.VISIBLE);
                tvCurrentTemperature1.setText(bbq.getCurrentTemperature1()
                        + Constant.getReach());
                tvSetTemperature1.setText(bbq.getSetTemperature1()
                        + getString(R.string.sheshidu));
                // pos is the current reading as tenths of the target, using integer division. For
                // example, current 45 and set 90 give 450 / 90 = 5, so image 5 is shown. A set
                // value of 0 skips the division and shows image 0.
                if (bbq.getSetTemperature1() != 0)
                    pos = (bbq.getCurrentTemperature1() * 10)
                            / bbq.getSetTemperature1();
                else
                    pos = 0;
            } else { // 华氏度
                tvCurrentTemperature1.setVisibility(View.VISIBLE);
                tvCurrentTemperature1
                        .setText(UiCommon.INSTANCE
                                .CelsiusToFahrenheit(bbq
                                        .getCurrentTemperature1()) + Constant.getReachHuashi());
                tvSetTemperature1.setText(bbq.getSetTemperature1()
                        + getString(R.string.huashi));
                // Only the current reading is converted here. It is divided by the set value
                // exactly as stored, and the set text is that same stored number followed by the
                // huashi string.
                if (bbq.getSetTemperature1() != 0)
                    pos = (UiCommon.INSTANCE.CelsiusToFahrenheit(bbq
                            .getCurrentTemperature1()) * 10)
                            / bbq.getSetTemperature1();
                else
                    pos = 0;
            }
            // The index is capped at 10 because temperatureSet has eleven entries. For example,
            // current 100 and set 90 give 1000 / 90 = 11, which is reduced to 10.
            if (pos > 10)
                pos = 10;
            ivTemperature1.setImageResource(temperatureSet[pos]);
        }
        // Mirrors the probe-1 block, using the second probe's getters and views.
        if (bbq.isProbe2()) {
            if (temperature_type == 0) {// 摄氏度

                tvCurrentTemperature2.setVisibility(View.VISIBLE);
                tvCurrentTemperature2.setText(bbq.getCurrentTemperature2()
                        + Constant.getReach());
                tvSetTemperature2.setText(bbq.getSetTemperature2()
                        + getString(R.string.sheshidu));
                if (bbq.getSetTemperature2() != 0)
                    pos = (bbq.getCurrentTemperature2() * 10)
                            / bbq.getSetTemperature2();
                else
                    pos = 0;
            } else { // 华氏度
                tvCurrentTemperature2.setVisibility(View.VISIBLE);
                tvCurrentTemperature2
                        .setText(UiCommon.INSTANCE
                                .CelsiusToFahrenheit(bbq
                                        .getCurrentTemperature2()) + Constant.getReachHuashi());
                tvSetTemperature2.setText(bbq.getSetTemperature2()
                        + getString(R.string.huashi));
                if (bbq.getSetTemperature2() != 0)
                    pos = (UiCommon.INSTANCE.CelsiusToFahrenheit(bbq
                            .getCurrentTemperature2()) * 10)
                            / bbq.getSetTemperature2();
                else
                    pos = 0;
            }
            if (pos > 10)
                pos = 10;
            ivTemperature2.setImageResource(temperatureSet[pos]);
        }

    }

    public void updateLeftTime() {

        // The countdown is shown only when the probe is both connected and marked in use;
        // otherwise the panel shows "not applicable" with the empty clock.
        if (bbq.isProbe1() && bbq.isProbeUse1()) {
            int pos = 0;
            // STOP_HEATING and Calculating are marker values in the residue field, not second
            // counts, so both are excluded before any arithmetic.
            if (bbq.getResidueSeconds1() != CalculateService.STOP_HEATING && bbq.getResidueSeconds1() != CalculateService.Calculating) {
                if (bbq.getResidueSeconds1() > 60
                        && bbq.getResidueSeconds1() < 1800) {// 小于1800秒才算剩余时间
                    // Rounds seconds to the nearest minute by adding 0.5 before truncating. For
                    // example, 150 s gives 2.5 + 0.5 = 3.0, so 3 minutes, and 89 s gives 1.48 +
                    // 0.5, which truncates to 1.
                    int minute = (int) (((double) bbq.getResidueSeconds1() / 60) + 0.5);
                    tvLeftTime1.setText(minute + Constant.getMinLeft());
                } else if (bbq.getResidueSeconds1() <= 60)
                    tvLeftTime1.setText(Constant.getMin1());
                else
                    tvLeftTime1.setText(Constant.getMin2());
                // Progress is the elapsed seconds from myBluetoothUtil as tenths of elapsed plus
                // remaining. For example, 600 elapsed and 400 remaining give 6000 / 1000 = 6. The
                // zero check avoids dividing by zero when both are 0, and pos then stays 0.
                if ((myBluetoothUtil.getSecond1() + bbq.getResidueSeconds1()) != 0)
                    pos = myBluetoothUtil.getSecond1()
                            * 10
                            / (myBluetoothUtil.getSecond1() + bbq
                            .getResidueSeconds1());
                if (pos > 10)
                    pos = 10;
                ivLeftTime1.setImageResource(timeSet[pos]);
            } else if (bbq.getResidueSeconds1() == CalculateService.Calculating) {
                tvLeftTime1.setText(Constant.getCalculating());
                ivLeftTime1.setImageResource(timeSet[0]);
            } else {
                tvLeftTime1.setText(Constant.getMin2());
                ivLeftTime1.setImageResource(timeSet[0]);
            }
        } else {
            tvLeftTime1.setText(Constant.getNotApplicable());
            ivLeftTime1.setImageResource(timeSet[0]);
        }
        // Same rules as probe 1, using getSecond2 and the second probe's residue.
        if (bbq.isProbe2() && bbq.isProbeUse2()) {
            int pos = 0;
            if (bbq.getResidueSeconds2() != CalculateService.STOP_HEATING && bbq.getResidueSeconds2() != CalculateService.Calculating) {
                if (bbq.getResidueSeconds2() > 60
                        && bbq.getResidueSeconds2() < 1800) {// 小于1800秒才算剩余时间
                    int minute = (int) (((double) bbq.getResidueSeconds2() / 60) + 0.5);
                    tvLeftTime2.setText(minute + Constant.getMinLeft());
                } else if (bbq.getResidueSeconds2() <= 60)
                    tvLeftTime2.setText(Constant.getMin1());
                else
                    tvLeftTime2.setText(Constant.getMin2());
                if ((myBluetoothUtil.getSecond2() + bbq.getResidueSeconds2()) != 0)
                    pos = myBluetoothUtil.getSecond2()
                            * 10
                            / (myBluetoothUtil.getSecond2() + bbq
                            .getResidueSeconds2());
                if (pos > 10)
                    pos = 10;
                ivLeftTime2.setImageResource(timeSet[pos]);
            } else if (bbq.getResidueSeconds2() == CalculateService.Calculating) {
                tvLeftTime2.setText(Constant.getCalculating());
                ivLeftTime2.setImageResource(timeSet[0]);
            } else {
                tvLeftTime2.setText(Constant.getMin2());
                ivLeftTime2.setImageResource(timeSet[0]);
            }
        } else {
            tvLeftTime2.setText(Constant.getNotApplicable());
            ivLeftTime2.setImageResource(timeSet[0]);
        }
    }

    /**
     * Receives the binder from CalculateService and keeps the service instance that initCalculate
     * uses.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(final ComponentName name) {

        }

        @Override
        public void onServiceConnected(final ComponentName name,
                                       final IBinder iBinder) {

            // The cast holds only if CalculateService returns its own MyBinder from onBind.
            CalculateService.MyBinder myBinder = (CalculateService.MyBinder) iBinder;
            service = myBinder.getService();
        }
    };

    private void initCalculateService() {
        Intent intent = new Intent(this, CalculateService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The connection callback
        // arrives later on the main thread, after onCreate has returned.
        bindService(intent, conn, BIND_AUTO_CREATE);
    }

    public void initCalculate() {
        // Throws if called before onServiceConnected has set service. After the service call, the
        // food tips are refreshed, and a missing probe's tip is left as it is.
        service.initCalculate();
        if (bbq.isProbe1() && bbq.getFoodsType1() != null)
            tvTip1.setText(Constant.getFoods()[bbq.getFoodsType1().getIndex()]);
        else if (bbq.isProbe1()) {
            tvTip1.setText(Constant.getUnknown());
        }
        if (bbq.isProbe2() && bbq.getFoodsType2() != null)
            tvTip2.setText(Constant.getFoods()[bbq.getFoodsType2().getIndex()]);
        else if (bbq.isProbe2()) {
            tvTip2.setText(Constant.getUnknown());
        }
        updateUi();
    }

    /**
     * Stores the index so that onResume restores the same title after the screen returns.
     */
    public void updateTitle(int type) {
        this.type = type;
        tvTitle.setText(Constant.getHomeTitle(type));
    }

    /**
     * Eleven thermometer images, indexed 0..10 by the pos computed in updateUi.
     */
    private int[] temperatureSet = {R.drawable.shouye_wenduji,
            R.drawable.shouye_wenduji1, R.drawable.shouye_wenduji2,
            R.drawable.shouye_wenduji3, R.drawable.shouye_wenduji4,
            R.drawable.shouye_wenduji5, R.drawable.shouye_wenduji6,
            R.drawable.shouye_wenduji7, R.drawable.shouye_wenduji8,
            R.drawable.shouye_wenduji9, R.drawable.shouye_wenduji10};
    /**
     * Eleven clock images, indexed 0..10 by the pos computed in updateLeftTime; index 0 is used whenever
     * no progress is shown.
     */
    private int[] timeSet = {R.drawable.shouye_time,
            R.drawable.shouye_time1, R.drawable.shouye_time2,
            R.drawable.shouye_time3, R.drawable.shouye_time4,
            R.drawable.shouye_time5, R.drawable.shouye_time6,
            R.drawable.shouye_time7, R.drawable.shouye_time8,
            R.drawable.shouye_time9, R.drawable.shouye_time10};

    private void addMessageHandler() {
        // Replaces iHandler with a handler created on the main thread. Its switch takes no action
        // for any code, and exceptions inside it are only printed.
        iHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case MSG_REFERSH:
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each message is still passed to the base Handler after the switch.
                super.handleMessage(msg);
            }

        };
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle per click carries only the probe number, 1 or 2, to the temperature-set
        // screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tvProbeSet1:
                // Opening the set screen needs the probe connected and Bluetooth on; failing
                // either shows the tip1 dialog instead.
                if (bbq.isProbe1() && myBluetoothUtil.isBlueToothOn()) {
                    bundle.putInt("probe", 1);
                    UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_TEMPERATURESET, bundle);
                } else
                    UiCommon.INSTANCE.showDialog(this, Constant.getTip1());
                break;
            case R.id.tvProbeSet2:
                if (bbq.isProbe2() && myBluetoothUtil.isBlueToothOn()) {
                    bundle.putInt("probe", 2);
                    UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_TEMPERATURESET, bundle);
                } else
                    UiCommon.INSTANCE.showDialog(this, Constant.getTip1());
                break;
            default:
                break;
        }
    }

    /**
     * The tip4 dialog's OK asks the system to turn Bluetooth on; once that request comes back,
     * resumeCheck starts scanning if Bluetooth is now on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        myBluetoothUtil.resumeCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The null checks make registration happen only on the first resume. The receivers then
        // stay registered through pauses until onDestroy.
        if (serviceOperReceiver == null) {
            serviceOperReceiver = new ServiceOperReceiver();
            UiHelper.RegistBroadCast(this, serviceOperReceiver,
                    "com.evsavo.dc.action.serviceinit", "com.evsavo.dc.action.servicecancl");
        }
        if (remainingTimeReceiver == null) {
            remainingTimeReceiver = new RemainingTimeReceiver();
            UiHelper.RegistBroadCast(this, remainingTimeReceiver,
                    "com.evsavo.dc.action.remainingtime");
        }
        if (probeChangeReceiver == null) {
            probeChangeReceiver = new ProbeChangeReceiver();
            UiHelper.RegistBroadCast(this, probeChangeReceiver,
                    "com.evsavo.dc.action.changeprobe");
        }
        if (connectionReceiver == null) {
            connectionReceiver = new ConnectionReceiver();
            UiHelper.RegistBroadCast(this, connectionReceiver,
                    "com.evsavo.dc.action.connection");
        }
        // Picks up a unit change made on another screen so that the repaint below uses the new
        // unit.
        if (temperature_type != util
                .getIntValue("temperature_Type")) {
            temperature_type = util
                    .getIntValue("temperature_Type");
        }
        // Labels are reset on every resume, so text from Constant shown earlier is refreshed from
        // whatever Constant returns now.
        updateUi();
        updateLeftTime();
        tvTitle.setText(Constant.getHomeTitle(type));
        tvProbe1.setText(Constant.getProbe1());
        tvProbe2.setText(Constant.getProbe2());
        tvProbeSet1.setText(Constant.getSet());
        tvProbeSet2.setText(Constant.getSet());

        // Unlike probeVisibleChange and initCalculate, this covers all three cases: the food name,
        // the unknown text for a probe without a food type, and "not applicable" for a missing
        // probe.
        if (bbq.isProbe1() && bbq.getFoodsType1() != null)
            tvTip1.setText(Constant.getFoods()[bbq.getFoodsType1().getIndex()]);
        else if (bbq.isProbe1()) {
            tvTip1.setText(Constant.getUnknown());
        } else
            tvTip1.setText(Constant.getNotApplicable());
        if (bbq.isProbe2() && bbq.getFoodsType2() != null)
            tvTip2.setText(Constant.getFoods()[bbq.getFoodsType2().getIndex()]);
        else if (bbq.isProbe2()) {
            tvTip2.setText(Constant.getUnknown());
        } else
            tvTip2.setText(Constant.getNotApplicable());
        UiCommon.INSTANCE.showBottom(this);
    }

    @Override
    protected void onDestroy() {
        // Only serviceOperReceiver is null-checked here; the other three are passed to
        // UnRegistBroadCast as they are.
        if (serviceOperReceiver != null) {
            UiHelper.UnRegistBroadCast(this, serviceOperReceiver);
        }
        UiHelper.UnRegistBroadCast(this, remainingTimeReceiver);
        UiHelper.UnRegistBroadCast(this, probeChangeReceiver);
        UiHelper.UnRegistBroadCast(this, connectionReceiver);
        // Matches the bindService call made in onCreate.
        unbindService(conn);
        // Releases the inherited Bluetooth and media player helpers before the base onDestroy
        // runs.
        myBluetoothUtil.destory();
        mediaplayerUtil.destory();
        // ClockService is stopped only when isWorked reports it as running.
        if (UiCommon.INSTANCE.isWorked(this, ClockService.class)) {
            Intent intent = new Intent(this, ClockService.class);
            stopService(intent);
        }
        // Stores 0 under the two probe set temperatures and custom_Temperature, so the next read
        // of these keys after this screen closes gets 0.
        util.save("setTemperature1",0);
        util.save("setTemperature2",0);
        util.save("custom_Temperature",0);
        super.onDestroy();
    }
}
