/*
 * Manages one Bluetooth LE link to a two-probe grill thermometer. It scans for a device
 * advertising the name "Day_BBQ", connects over GATT, finds the service with its write and read
 * characteristics, then reads the read characteristic once a second. Each reading is turned into
 * probe and set temperatures, broadcast to the app as intents, and passed to per-probe one-second
 * recording timers that fill history lists on the shared BBQ object. Setting a target writes a
 * six-byte frame; a 300 ms timer then checks the acknowledgement flag set by the write callback,
 * rewrites on failure, and on success updates BBQ and the saved preferences. A watchdog
 * disconnects after about three seconds with no reading, and every connection change is broadcast
 * as a connection intent.
 */
package com.evsavo.dc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evsavo.dc.CrashApplication;
import com.evsavo.dc.ExActivity;
import com.evsavo.dc.TemperatureSetActivity;
import com.evsavo.dc.bean.BBQ;
import com.evsavo.dc.bean.FoodsType;
import com.evsavo.dc.bean.TimeTemper;
import com.evsavo.dc.view.MyProgressDialog;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyBluetoothUtil {
	/**
	 * Filled by onServicesDiscovered from the GATT services; it is only read inside that callback.
	 */
	private List<BluetoothGattService> serviceList;
	private List<BluetoothGattCharacteristic> characterList;
	
	/**
	 * True while an LE scan started by initScanLEDevice is running, so a rescan or destory stops
	 * the old scan first.
	 */
	private boolean mScanning = false;    
	/**
	 * The activity used to run scan results on the UI thread and to send broadcasts. It is set
	 * from the first Activity context, or later from UiCommon's current activity when scan results
	 * arrive with none stored.
	 */
	private Activity activity;
    private BluetoothAdapter btAdapter; 
    private BluetoothDevice currentDevice;
    private BluetoothGatt bluetoothGatt; 
    private BluetoothGattService theService;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic readCharacteristic;
    /**
     * Static, and set by initBlueTooth; isBlueToothOn reads it, so getInstance must have been
     * called before that method is used.
     */
    private static BluetoothManager bluetoothManager;
    private static MyBluetoothUtil instance;
    private Timer readTimer;
    private Timer recordTimer1;
    private Timer recordTimer2;
    private Timer watchdogTimer;
    
    /**
     * The application-wide BBQ state object. The read, record and set paths all write to it, and
     * the set paths lock on it while they update a probe's settings.
     */
    private BBQ bbq;
    private int probeTemperature1;//探头1温度
    private int probeTemperature2;//探头2温度
    private boolean probe1 = false;//探头1是否存在
    private boolean probe2 = false;//探头2是否存在
    private int setTemperature1;//通道1的设置温度
    private int setTemperature2;//通道2的设置温度
    private int second1 = 0;//通道1记录秒数
    /**
     * Counts recorded seconds for channel 1 only while probe 1 is in use, and wraps past three
     * hours; second1 counts every second that probe 1 is present.
     */
    private int second11 = 0;
    private int second2 = 0;//通道2记录秒数
    private int second22 = 0;
    
    private boolean isConnected = false;
    
    /**
     * Cleared just before each set write and made true by onCharacteristicWrite when the device
     * accepts the write; the timers in setTemperature and setCustomTemperature check it every 300
     * ms.
     */
    public boolean isSetSuccessful = false;
    
    private boolean isFirst = true;
    private boolean isShown = false;
    /**
     * Watchdog tick count. The watchdog timer adds one each second and onCharacteristicRead sets
     * it back to 0 on every non-null value, so it reaches 3 only after about three seconds without
     * a reading.
     */
    private int times = 0;
    
    private MyProgressDialog mProgressDialog;
    
    /**
     * Number of failed acknowledgement checks in the current set attempt; both set methods reset
     * it to 0 before starting their timer.
     */
    private int errors = 1;
    
    //服务和特征值UUID
    public static final String BBQ_UUID = "FE551580-4180-8A02-EF2C-1B42A0AC3F83";//设备服务号
	/**
	 * Matched against characteristic UUIDs after lowercasing, because java.util.UUID.toString
	 * produces lowercase hex.
	 */
	public static final String WRITE_UUID = "FE551581-4180-8A02-EF2C-1B42A0AC3F83";//写特征
	public static final String READ_UUID = "FE551582-4180-8A02-EF2C-1B42A0AC3F83";//读特征
	
	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private MyBluetoothUtil() {}
	
	/**
	 * Lazily creates the single instance and runs initBlueTooth with the first context given;
	 * later calls return the same object and ignore their context.
	 */
	public static MyBluetoothUtil getInstance(Context context) {
		if(instance==null) {
			instance = new MyBluetoothUtil();
			instance.initBlueTooth(context);
		}
		return instance;
	}
	
    /**
     * Stores the activity and the application's BBQ object, gets the adapter from the system
     * BluetoothManager, and starts an LE scan only when the adapter exists, is enabled and reports
     * STATE_ON. With Bluetooth off, nothing is scanned until resumeCheck is called.
     */
    @SuppressLint({"NewApi", "ShowToast"})
	private void initBlueTooth(Context context) {
		if(context instanceof Activity) {
			activity = (ExActivity)context;
		}
		CrashApplication myApplication = (CrashApplication) context.getApplicationContext();
		bbq = myApplication.getBbq();
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);/// 初始化BluetoothManager      
        btAdapter = bluetoothManager.getAdapter();//获取BluetoothAdapter对象 
        if(btAdapter != null && btAdapter.isEnabled()) {
        	if(btAdapter.getState() == BluetoothAdapter.STATE_ON) {// 确保蓝牙在设备上可用并已开启  
        		initScanLEDevice();//开始扫描设备
        	}
        }

	}
	
	/**
	 * Repeats the adapter checks from initBlueTooth so a caller can start a scan again after
	 * Bluetooth has been turned on.
	 */
	public void resumeCheck() {
		if(btAdapter != null && btAdapter.isEnabled()) {
        	if(btAdapter.getState() == BluetoothAdapter.STATE_ON) {// 确保蓝牙在设备上可用并已开启  
        		initScanLEDevice();
        	}
        }
	}
	
	public boolean isBlueToothOn() {
		// Asks the manager for the adapter each time, so the answer reflects the adapter's current
		// state rather than the one seen at startup.
		BluetoothAdapter bbtAdapter = bluetoothManager.getAdapter();
		if(bbtAdapter.isEnabled()==false) return false;
		if(bbtAdapter.getState() == BluetoothAdapter.STATE_ON) {
			return true;
		}
		return false;		
	}
	
	//启动蓝牙
	public void turnToBlueToothSet(Activity activity) {
		// Shows the system prompt to enable Bluetooth; the user's answer comes back to the given
		// activity's onActivityResult with request code ENABLE_BLUETOOTH.
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		activity.startActivityForResult(intent, ENABLE_BLUETOOTH);//请求开启蓝牙
	}
    
    @SuppressLint("NewApi")
	private void initScanLEDevice() {
		// Stops any scan still running before starting a new one, so only one scan with this
		// callback is ever active.
		if(mScanning){  
            mScanning = false;  
            btAdapter.stopLeScan(mLeScanCallback);  
        }  
        mScanning = true;  
        btAdapter.startLeScan(mLeScanCallback);
	}
    
    //扫描回调方法
    @SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() { 
        // Scan results are handled on the activity's UI thread. When no activity is stored yet,
        // the result is dropped and the current activity is fetched for later results.
        @Override  
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        	if(activity!=null) {
        		activity.runOnUiThread(new Runnable() {  
                    @Override  
                    public void run() {
                    	Log.i("LESCAN", "name = "+device.getName());
                    	// Only the advertised name is checked. A match stops the scan and opens a
                    	// GATT connection with autoConnect false, and the results arrive in
                    	// MyBluetoothGattCallback.
                    	if("Day_BBQ".equals(device.getName()))  {//设置过滤条件，过滤掉不是本产品的设备
                    		mScanning = false;
                    		btAdapter.stopLeScan(mLeScanCallback);
                    		currentDevice = device;
                    		bluetoothGatt = currentDevice.connectGatt(activity, false, new MyBluetoothGattCallback());//获取GATT对象，连接指定设备
                    	}
                    	// Covers results that arrive after a connection already exists, so
                    	// scanning does not keep running once the device is connected.
                    	if(isConnected) {//连接上了就直接停止扫描
                    		mScanning = false;
                    		btAdapter.stopLeScan(mLeScanCallback);
                    	}
                    }  
                }); 
        	}
        	else {
        		activity = UiCommon.INSTANCE.getCurrActivity();
        	}
             
        }  
    };
    
    //连接回调以及GATT操作
    @SuppressLint("NewApi")
	class MyBluetoothGattCallback extends BluetoothGattCallback {  
        /**
         * On connect, starts service discovery, which leads to onServicesDiscovered, and
         * broadcasts type 1. On any other state it broadcasts type 0 and shows the disconnect tip
         * on the current activity.
         */
        @Override  
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {  
            super.onConnectionStateChange(gatt, status, newState);
            Log.i("STATUS====", "BluetoothProfile.STATE_CONNECTED = "+BluetoothProfile.STATE_CONNECTED+"oldstatus = "+status+", newstate = "+newState);
            if (BluetoothProfile.STATE_CONNECTED == newState) {// 连接成功
                Log.i("BLEACtivity", gatt.getServices().toString());
                // Service discovery must finish before any characteristic can be used; the write
                // and read characteristics are only assigned in onServicesDiscovered.
                gatt.discoverServices();
                isConnected = true;
                isFirst = false;
                //使用广播发送连接状态
                Intent intent = new Intent();
                intent.setAction("com.evsavo.dc.action.connection");//定义广播的标识
				Bundle bundle = new Bundle();//定义Bundle对象来传值
				bundle.putInt("type", 1);
				intent.putExtras(bundle);//绑定bundle
				activity.sendBroadcast(intent);
				isShown = false;
                
            } else {// 未连接

            	// A plain disconnect asks the same GATT object to connect again. Any other state
            	// closes the stored GATT and reruns initBlueTooth, which scans for the device from
            	// scratch.
            	if(newState==BluetoothGatt.STATE_DISCONNECTED) {//自动重连
            		gatt.connect();
            		isFirst = false;
            		isConnected = false;
            	}
            	else {//其它状态：关闭后重新初始化
            		bluetoothGatt.close();
            		gatt.disconnect();
            		isConnected = false;
            		initBlueTooth(activity);
            		isFirst = false;
            	}
                
                // Uses UiCommon's current activity rather than the stored field, so the dialog
                // appears on whichever screen is showing.
                final Activity activity = UiCommon.INSTANCE.getCurrActivity();
                activity.runOnUiThread(new Runnable() {  
                    @Override  
                    public void run() {
                    	UiCommon.INSTANCE.showDialog(activity, Constant.getTip2());
                    	//广播断开连接
						Intent intent = new Intent();
						intent.setAction("com.evsavo.dc.action.connection");
						Bundle bundle = new Bundle();//定义Bundle对象来传值
						bundle.putInt("type", 0);
						intent.putExtras(bundle);//绑定bundle
						activity.sendBroadcast(intent);                        	
                    }
                });  
            }  
        } 
		
        /**
         * Walks the discovered services until the one whose UUID equals BBQ_UUID in lowercase,
         * assigns the write and read characteristics from it, and stops at the first matching
         * service. A failed discovery broadcasts type 0 instead.
         */
        @SuppressLint("NewApi")
		@Override 
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        	Log.d("Chris", "onServicesDiscovered");		//用来测试当前方法是否启动过
            if (status == BluetoothGatt.GATT_SUCCESS) {//GATT服务发现成功
				serviceList = gatt.getServices();
				for (int i = 0; i < serviceList.size(); i++) {
					BluetoothGattService service = serviceList.get(i);	//遍历服务
					Log.d("Chris", "ServiceName:" + service.getUuid());
					// The constant is lowercased because UUID.toString returns lowercase hex;
					// comparing with the uppercase constant directly would never match.
					if(BBQ_UUID.toLowerCase().equals(service.getUuid().toString())) {//找到设备服务
						theService = service;
						characterList = theService.getCharacteristics();
						for(int j = 0; j < characterList.size(); j++) {
							if(WRITE_UUID.toLowerCase().equals(characterList.get(j).getUuid().toString())) {//写特征
								writeCharacteristic = characterList.get(j);//用于写入
							}
							if(READ_UUID.toLowerCase().equals(characterList.get(j).getUuid().toString())) {//读特征
								readCharacteristic = characterList.get(j);
								// The read poll starts only once the read characteristic is found.
								// Without it no temperatures ever arrive. The no-data watchdog
								// starts with it.
								initReadTemperature();
								initTimers(gatt);
							}
						}
						break;
					}
				}
            } 
            else {//失败就广播断开连接
            	Intent intent = new Intent();
                intent.setAction("com.evsavo.dc.action.connection");
    			Bundle bundle = new Bundle();//定义Bundle对象来传值
    			bundle.putInt("type", 0);
    			intent.putExtras(bundle);//绑定bundle
    			activity.sendBroadcast(intent);
            }
            super.onServicesDiscovered(gatt, status);
        } 
      
        //读取信息
        @Override  
        public void onCharacteristicRead(BluetoothGatt gatt,  
                BluetoothGattCharacteristic characteristic, int status) {  
            // Converts the value to hex and takes the bytes at offsets 0, 2, 4 and 6 as probe 1,
            // probe 2, set 1 and set 2. The value therefore needs at least seven bytes. For
            // example, bytes 4B ?? 32 ?? 5A ?? 46 give 75, 50, 90 and 70.
            super.onCharacteristicRead(gatt, characteristic, status);
            if(characteristic.getValue()!=null) {
            	
            	String msg = byte2HexStr(characteristic.getValue());
            	Log.i("READ====", msg);
            	final String tongdao1 = msg.substring(0, 2);//探头1温度
            	final String tongdao2 = msg.substring(4,6);//探头2温度
            	final String set1 = msg.substring(8,10);//设置1温度
            	final String set2 = msg.substring(12,14);//设置2温度
            	// A frame is ignored when either probe byte is 00. FF marks an absent probe, and
            	// in that case the stored temperatures for that probe keep their last values.
            	if((!("00".equals(tongdao1)))&&(!("00".equals(tongdao2)))) {//排除00的无效数据
            		if("FF".equals(tongdao1)) {
            			probe1 = false;
            		}
            		else {
            			probe1 = true;
            			probeTemperature1 = Integer.parseInt(tongdao1,16);
            			setTemperature1 = Integer.parseInt(set1,16);
            		}
            		if("FF".equals(tongdao2)) {
            			probe2 = false;
            		}
            		else {
            			probe2 = true;
            			probeTemperature2 = Integer.parseInt(tongdao2,16);
            			setTemperature2 = Integer.parseInt(set2,16);
            		}
            		
            		// Broadcasts a probe change only when the probe flags just parsed differ from
            		// those held in BBQ.
            		if(bbq.isProbe1()!=probe1||bbq.isProbe2()!=probe2) {//是否发生探头改变
            			Intent intent = new Intent();
            			intent.setAction("com.evsavo.dc.action.changeprobe");//定义广播的标识
            			Bundle bundle = new Bundle();
                        bundle.putBoolean("probe1", probe1);
                        bundle.putBoolean("probe2", probe2);
                        intent.putExtras(bundle);
                        activity.sendBroadcast(intent);
            		}
            		Intent intent = new Intent();
            		intent.setAction("com.evsavo.dc.action.temperature");
            		Bundle bundle = new Bundle();//定义Bundle对象来传值
    				// A missing probe leaves its key out of the bundle. A set temperature is sent
    				// whenever its own byte is not FF, even for an absent probe, in which case it
    				// carries the last stored value.
    				if(!"FF".equals(tongdao1)) {//探头1温度传递
    					bundle.putInt("probeTemperature1", probeTemperature1);
    				}
    				if(!"FF".equals(tongdao2)) {//探头2温度传递
    					bundle.putInt("probeTemperature2", probeTemperature2);
    				}
    				if(!"FF".equals(set1)) {//通道1温度传递
    					bundle.putInt("setTemperature1", setTemperature1);
    				}
              			
    				if(!"FF".equals(set2)) {//通道2温度传递
    					bundle.putInt("setTemperature2", setTemperature2);
    				}
    				intent.putExtras(bundle);
    				activity.sendBroadcast(intent);
    				// Record timers are started lazily by the first valid reading; initRecord does
    				// nothing for a channel whose timer already exists.
    				initRecord();
            	}
            	// Reset for every non-null value, including frames skipped for 00, so the watchdog
            	// only fires when reads stop arriving altogether.
            	times = 0;
            }
        }  
  
        /**
         * Write results come back here; only GATT_SUCCESS marks the pending set as acknowledged.
         */
        @Override  
        public void onCharacteristicWrite(BluetoothGatt gatt,  
                BluetoothGattCharacteristic characteristic, int status) {  
            super.onCharacteristicWrite(gatt, characteristic, status);
			Log.i("Write====", characteristic.getValue().toString());
            byte2HexStr(characteristic.getValue());
            // Only a write the device accepted counts as the acknowledgement.
            if(status == BluetoothGatt.GATT_SUCCESS) {
            	isSetSuccessful =true;
            }
		}
    }  
    
    /**
     * Writes a six-byte Celsius frame and returns whether the first write was started, not whether
     * the device acknowledged it. A modal dialog then stays up while a timer checks for the
     * acknowledgement every 300 ms. Nothing happens unless the GATT object and write
     * characteristic exist and probe is positive.
     */
    @SuppressLint("NewApi")
	public boolean setTemperature(final Activity activity, final int temperature, final int probe, final FoodsType foodsType) {
		boolean result = false;
		Log.i("Write====", "temperature = "+temperature);
    	if(bluetoothGatt!=null && writeCharacteristic!=null && probe>0) {
    		byte[] data = new byte[6];
    		// The target goes in byte 0 for probe 1 and in byte 2 for any other probe, the other
    		// slot gets 0xfa, and byte 5 is the target minus 6. For example, 70 gives 46 00 FA 00
    		// 00 40. The byte casts keep only the low eight bits, so 200 is sent as C8.
    		if(probe==1) {
    			Log.i("Write====", "probe = "+probe);
    			data[0] = (byte) temperature;
    			data[1] = 0x00;
    			data[2] = (byte)0xfa;
    			data[3] = 0x00;
    			data[4] = 0x00;
    			data[5] = (byte) (temperature-6);
    		}
    		else {
    			data[0] = (byte)0xfa;
    			data[1] = 0x00;
    			data[2] = (byte) temperature;
    			data[3] = 0x00;
    			data[4] = 0x00;
    			data[5] = (byte) (temperature-6);
    		}
        	writeCharacteristic.setValue(data);
			Log.i("Write====", "writeCharacteristic = "+writeCharacteristic);
        	// Cleared before writing, so an acknowledgement left from an earlier write cannot end
        	// this attempt early.
        	isSetSuccessful = false;
        	result = bluetoothGatt.writeCharacteristic(writeCharacteristic);
			Log.i("Write====", "result = "+result);
        	final SharedUtil util = new SharedUtil(activity);
        	
        	//设置显示进度条，未获得正确的回应之前，不能执行其它操作
			if (mProgressDialog == null) {
				mProgressDialog = new MyProgressDialog(activity);
				mProgressDialog.setCancelable(false);
			}

			mProgressDialog.show();
			
        	// Checks fall at 300, 600, 900 and 1200 ms. The first three failures rewrite the
        	// frame; the fourth, with errors equal to 3, cancels the timer and closes the dialog
        	// without changing BBQ.
        	errors = 0;//接受错误次数
        	final Timer timer = new Timer();//定时检查设置是否成功
        	timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					if(isSetSuccessful == true) {
						synchronized (MyBluetoothUtil.this.bbq) {
							// temperature is Celsius here. BBQ keeps it as given while preferences
							// store the Fahrenheit conversion, and the history lists are replaced
							// with empty ones for the new cook.
							if(probe == 1) {
								bbq.setSetTemperature1(temperature);
								bbq.setProbeUse1(true);
								bbq.setFoodsType1(foodsType);
								bbq.setResidueSeconds1(-1);
								bbq.setAlarmed1(false);
								util.save("setTemperature1", UiCommon.INSTANCE.CelsiusToFahrenheit(temperature));//通道1保存温度
								bbq.setTemperaturePoints1(new LinkedList<Integer>());
								bbq.setTimeTemperPoints1(new LinkedList<TimeTemper>());
							}
							else if(probe == 2) {
								bbq.setSetTemperature2(temperature);
								util.save("setTemperature2", UiCommon.INSTANCE.CelsiusToFahrenheit(temperature));//通道2保存温度
								bbq.setProbeUse2(true);
								bbq.setFoodsType2(foodsType);
								bbq.setResidueSeconds2(-1);
								bbq.setAlarmed2(false);
								bbq.setTemperaturePoints2(new LinkedList<Integer>());
								bbq.setTimeTemperPoints2(new LinkedList<TimeTemper>());
							}
							// Cancels this channel's record timer and resets its counters and
							// begin time, so the next valid reading starts a fresh recording.
							stopRecord(probe);
						}
						
						// Closes the settings screen with a slide transition, or otherwise returns
						// to the home screen, then broadcasts serviceinit.
						if(activity instanceof TemperatureSetActivity) {
							activity.finish();
							activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						}
						else {
							UiCommon.INSTANCE.finishAllButHome();
						}
						
						Intent intent = new Intent();
						intent.setAction("com.evsavo.dc.action.serviceinit");
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						activity.sendBroadcast(intent);
						
						
						timer.cancel();
						
						mProgressDialog.cancel();
						mProgressDialog = null;
						
						Log.e("setTemperature", "true");
					}
					else  {
						if(errors == 3) {
							timer.cancel();
							
							mProgressDialog.cancel();
							mProgressDialog = null;
						}else {
							bluetoothGatt.writeCharacteristic(writeCharacteristic);//如果失败继续写
							Log.e("setTemperature", "fail");
						}
						//显示设置温度失败次数
						Log.e("设置温度失败次数", "失败次数"+errors);
						errors ++;
					}
				}
			}, 300, 300);
    	}
    	return result;
    }
    
    /**
     * Same write, retry and acknowledgement flow as setTemperature. It also stores the value as
     * the custom temperature, and the input is in the unit chosen by the saved temperature_Type: 0
     * means Celsius, anything else Fahrenheit.
     */
    @SuppressLint("NewApi")
	public boolean setCustomTemperature(final Activity activity, final int temperature, final int probe, final FoodsType foodsType) {
		boolean result = false;
		Log.i("Write====", "temperature = "+temperature);
		final SharedUtil util = new SharedUtil(activity);
		final int temperature_type = util.getIntValue("temperature_Type");//0-摄氏度 1-华氏度
    	if(bluetoothGatt!=null && writeCharacteristic!=null && probe>0) {
    		byte[] data = new byte[6];
    		final int celsius;
    		// The device frame always carries Celsius, so a Fahrenheit input is converted first
    		// and that value fills bytes 0 or 2 and 5.
    		if(temperature_type!=0) {
    			celsius = UiCommon.INSTANCE.FahrenheitToCelsius(temperature);
    		}
    		else {
    			celsius = temperature;
    		}
    		if(probe==1) {
    			Log.i("Write====", "probe = "+probe);
    			data[0] = (byte) celsius;
    			data[1] = 0x00;
    			data[2] = (byte)0xfa;
    			data[3] = 0x00;
    			data[4] = 0x00;
    			data[5] = (byte) (celsius-6);
    		}
    		else {
    			data[0] = (byte)0xfa;
    			data[1] = 0x00;
    			data[2] = (byte) celsius;
    			data[3] = 0x00;
    			data[4] = 0x00;
    			data[5] = (byte) (celsius-6);
    		}
        	writeCharacteristic.setValue(data);
			Log.i("Write====", "writeCharacteristic = "+writeCharacteristic);
        	isSetSuccessful = false;
        	result = bluetoothGatt.writeCharacteristic(writeCharacteristic);
			Log.i("Write====", "result = "+result);
        	//设置显示进度条，未获得正确的回应之前，不能执行其它操作
			if (mProgressDialog == null) {
				mProgressDialog = new MyProgressDialog(activity);
				mProgressDialog.setCancelable(false);
			}

			mProgressDialog.show();
			
        	errors =0;//接受错误次数
        	final Timer timer = new Timer();//定时检查设置是否成功
        	timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					if(isSetSuccessful == true) {
						synchronized (MyBluetoothUtil.this.bbq) {
							if(probe == 1) {
								// Whatever the input unit, BBQ receives Celsius and preferences
								// receive Fahrenheit. A Celsius input is converted for saving; a
								// Fahrenheit input is converted for BBQ.
								if(temperature_type == 0) {
									MyBluetoothUtil.this.bbq.setSetTemperature1(temperature);
									MyBluetoothUtil.this.bbq.setCustomTemperature(temperature);
									util.save("setTemperature1", UiCommon.INSTANCE.CelsiusToFahrenheit(temperature));//通道1保存温度
									util.save("custom_Temperature", UiCommon.INSTANCE.CelsiusToFahrenheit(temperature));
								}
								else {
									MyBluetoothUtil.this.bbq.setSetTemperature1(UiCommon.INSTANCE.FahrenheitToCelsius(temperature));
									MyBluetoothUtil.this.bbq.setCustomTemperature(UiCommon.INSTANCE.FahrenheitToCelsius(temperature));
									util.save("setTemperature1", temperature);
									util.save("custom_Temperature", temperature);
								}
								MyBluetoothUtil.this.bbq.setProbeUse1(true);
								MyBluetoothUtil.this.bbq.setAlarmed1(false);
								MyBluetoothUtil.this.bbq.setResidueSeconds1(-1);
								MyBluetoothUtil.this.bbq.setFoodsType1(foodsType);
								MyBluetoothUtil.this.bbq.setTemperaturePoints1(new LinkedList<Integer>());
								MyBluetoothUtil.this.bbq.setTimeTemperPoints1(new LinkedList<TimeTemper>());
							}
							else if(probe == 2) {
								if(temperature_type == 0) {
									MyBluetoothUtil.this.bbq.setSetTemperature2(temperature);
									util.save("setTemperature2", UiCommon.INSTANCE.CelsiusToFahrenheit(temperature));//通道2保存温度
									MyBluetoothUtil.this.bbq.setCustomTemperature(temperature);
									util.save("custom_Temperature", UiCommon.INSTANCE.CelsiusToFahrenheit(temperature));
								}
								else {
									MyBluetoothUtil.this.bbq.setSetTemperature2(UiCommon.INSTANCE.FahrenheitToCelsius(temperature));
									util.save("setTemperature2", temperature);//通道2保存温度
									MyBluetoothUtil.this.bbq.setCustomTemperature(UiCommon.INSTANCE.FahrenheitToCelsius(temperature));
									util.save("custom_Temperature", temperature);
								}
								MyBluetoothUtil.this.bbq.setProbeUse2(true);
								MyBluetoothUtil.this.bbq.setAlarmed2(false);
								MyBluetoothUtil.this.bbq.setFoodsType2(foodsType);
								MyBluetoothUtil.this.bbq.setResidueSeconds2(-1);
								MyBluetoothUtil.this.bbq.setTemperaturePoints2(new LinkedList<Integer>());
								MyBluetoothUtil.this.bbq.setTimeTemperPoints2(new LinkedList<TimeTemper>());
							}
							stopRecord(probe);
						}
						
						if(activity instanceof TemperatureSetActivity) {
							activity.finish();
						}
						else {
							UiCommon.INSTANCE.finishAllButHome();
						}
						
						Intent intent = new Intent();
						intent.setAction("com.evsavo.dc.action.serviceinit");
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						activity.sendBroadcast(intent);
						
						mProgressDialog.cancel();
						mProgressDialog = null;
						timer.cancel();
						Log.e("setTemperature", "true");
					}
					else {
						// With errors starting at 0, this gives up on the fourth failed check,
						// about 1.2 s after the write, after three rewrites.
						if(errors >= 3) {
							mProgressDialog.cancel();
							mProgressDialog = null;
							timer.cancel();
						}else {
							bluetoothGatt.writeCharacteristic(writeCharacteristic);//如果失败继续写
							Log.e("setTemperature", "fail");
						}
						//显示设置温度失败次数
						Log.e("设置温度失败次数", "失败次数"+errors);
						errors ++;
					}
				}
			}, 300, 300);
    	}
    	return result;
    }
    
    //定时读取温度
    public void initReadTemperature() {
		// Services are discovered again on each reconnection, so the earlier poll is cancelled
		// first and only one runs.
		if(readTimer!=null) {
			readTimer.cancel();
		}
		readTimer = new Timer();
		// Starts at once and repeats every second. Each readCharacteristic request is answered in
		// onCharacteristicRead, which parses the frame and resets the watchdog count.
		readTimer.schedule(new TimerTask() {
			
			@SuppressLint("NewApi")
			@Override
			public void run() {				
				if(bluetoothGatt!=null) {
					bluetoothGatt.readCharacteristic(readCharacteristic);
				}
			}
		}, 0, 1000);
	}
    
    //超时未收到数据，提醒点击连接按钮进行重连
    private void initTimers(final BluetoothGatt gatt) {
    	// A watchdog is created only when none exists, so repeated service discovery does not
    	// stack watchdogs. It first fires one second after being started.
    	if(watchdogTimer == null) {
    		times = 0;
        	watchdogTimer = new Timer();
        	watchdogTimer.schedule(new TimerTask() {
    			
    			@Override
    			public void run() {
    				times++;
    				// Only the tick on which the count is exactly 3 posts the disconnect work.
    				// Later ticks only raise the count until the posted runnable resets it.
    				if(times == 3) {
    					final Activity activity = UiCommon.INSTANCE.getCurrActivity();
    					activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								UiCommon.INSTANCE.showDialog(activity, Constant.getTip2());
		                    	//广播断开连接
								Intent intent = new Intent();
								intent.setAction("com.evsavo.dc.action.connection");
								Bundle bundle = new Bundle();//定义Bundle对象来传值
								bundle.putInt("type", 0);
								intent.putExtras(bundle);//绑定bundle
								activity.sendBroadcast(intent);
								
								// Disconnecting leads to onConnectionStateChange, which tries to
								// reconnect.
								gatt.disconnect();
								times = 0;
								isShown = true;
								
								// Clearing watchdogTimer lets a later initTimers call start a fresh
								// watchdog.
								watchdogTimer.cancel();
								watchdogTimer = null;
							}
    					});
    				}
    			}
    		}, 1000, 1000);
    	}
	}
    
    /**
     * 字节数组转换为16进制字符串
     * @param b
     * @return
     */
    private String byte2HexStr(byte[] b){
            // Each byte is masked to 0–255 and padded to two uppercase hex digits, so every byte
            // takes exactly two characters. For example, 0x05 and 0xC8 give "05C8", which is what
            // the fixed substring offsets in onCharacteristicRead rely on.
            String stmp = "";  
            StringBuilder sb = new StringBuilder("");  
            for (int n = 0; n < b.length; n++){  
                    stmp = Integer.toHexString(b[n] & 0xFF);  
                    sb.append(stmp.length() == 1 ? "0" + stmp : stmp);  
            }  
            return sb.toString().toUpperCase().trim();  
    } 
    
    //记录时间和温度
    private void initRecord() {
		// Every second while probe 1 is present, it stamps the begin time once and adds a time and
		// temperature point every fifth second. It also keeps a two-entry list while the probe is
		// in use. Both timers read the temperature fields last set by onCharacteristicRead.
		if(recordTimer1 == null) {
			recordTimer1 = new Timer();
			recordTimer1.schedule(new TimerTask() {
				
				@Override
				public void run() {
					if(bbq.isProbe1()) {
						
						if(bbq.getBeginTime1()==null) {//1通道插上,开始初始化记录信息
							bbq.setBeginTime1(UiCommon.INSTANCE.getNowTime("yyyy-MM-dd HH:mm"));
						}
						if(second1 % 5 ==0) {
							LinkedList<TimeTemper> timeTempers = bbq.getTimeTemperPoints1();
							if(timeTempers==null) {
								timeTempers = new LinkedList<TimeTemper>();
								bbq.setTimeTemperPoints1(timeTempers);
							}
							TimeTemper timeTemper = new TimeTemper();
							timeTemper.setSecond(second1);
							timeTemper.setTemperature(probeTemperature1);
							// Holds at most 200 points, dropping the oldest, which at one point
							// every 5 s covers about 1000 s of history.
							if(timeTempers.size()<200) {
								timeTempers.add(timeTemper);
							}
							else {
								timeTempers.remove(0);
								timeTempers.add(timeTemper);
							}
						}
						
						if(bbq.isProbeUse1()) {
							LinkedList<Integer> tempPoints = bbq.getTemperaturePoints1();
							if(tempPoints==null) {
								tempPoints = new LinkedList<Integer>();
								bbq.setTemperaturePoints1(tempPoints);
							}
							synchronized (tempPoints) {
								// Index 0 keeps the first reading after the list was created or
								// reset, and index 1 is replaced each second with the latest one.
								// For example, readings 20, 22, 25 leave [20, 25].
								if(tempPoints.size()<2) {
									tempPoints.add(probeTemperature1);
								}
								else {
									tempPoints.remove(1);
									tempPoints.add(probeTemperature1);
								}
							}
							second11++;

							// After 10800 seconds the in-use counter goes back to 2 rather than 0.
							if(second11>(60*60*3)) {//最多只记3小时
								second11 = 2;
							}
						}
						second1++;
					}	
				}																																
			}, 0, 1000);
		}
		if(recordTimer2 == null) {
			recordTimer2 = new Timer();
			recordTimer2.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// Unlike channel 1, the begin time for channel 2 is stamped before the probe
					// check, so it is set even while probe 2 is absent.
					if(bbq.getBeginTime2()==null) {//初始化通道2记录开始时间
						bbq.setBeginTime2(UiCommon.INSTANCE.getNowTime("yyyy-MM-dd HH:mm"));
					}
					if(bbq.isProbe2()) {
						if(second2 % 5 == 0) {
							LinkedList<TimeTemper> timeTempers = bbq.getTimeTemperPoints2();
							if(timeTempers==null) {
								timeTempers = new LinkedList<TimeTemper>();
								bbq.setTimeTemperPoints2(timeTempers);
							}
							TimeTemper timeTemper = new TimeTemper();
							timeTemper.setSecond(second2);
							timeTemper.setTemperature(probeTemperature2);
							if(timeTempers.size()<200) {
								timeTempers.add(timeTemper);
							}
							else {
								timeTempers.remove(0);
								timeTempers.add(timeTemper);
							}
						}
						
						if(bbq.isProbeUse2()) {
							LinkedList<Integer> tempPoints = bbq.getTemperaturePoints2();
							if(tempPoints==null) {
								tempPoints = new LinkedList<Integer>();
								bbq.setTemperaturePoints2(tempPoints);
							}
							synchronized (tempPoints) {
								if(tempPoints.size()<2) {
									tempPoints.add(probeTemperature2);
								}
								else {
									tempPoints.remove(1);
									tempPoints.add(probeTemperature2);
								}
							}
							second22++;

							if(second22>(60*60*3)) {//最多只记3小时
								second22 = 2;
							}
						}
						second2++;
					}	
				}																																
			}, 0, 1000);
		}
    }

	public int getSecond1() {
		return second1;
	}

	public int getSecond11() {
		return second11;
	}

	public int getSecond2() {
		return second2;
	}

	public int getSecond22() {
		return second22;
	}

	/**
	 * Acts only when that channel's timer exists. It clears the field, so the next initRecord
	 * call, made by the next valid reading, creates a new timer counting from zero.
	 */
	public void stopRecord(int probe) {
		if(probe == 1) {
			if(recordTimer1!=null) {
				recordTimer1.cancel();
				recordTimer1 = null;
				this.second1 = 0;
				this.second11 = 0;
				bbq.setBeginTime1(null);
			}
		}
		else if(probe == 2) {
			if(recordTimer2!=null) {
				recordTimer2.cancel();
				recordTimer2 = null;
				this.second2 = 0;
				this.second22 = 0;
				bbq.setBeginTime2(null);
			}
		}
	}
    
    /**
     * Cancels the read, record and watchdog timers and closes the GATT connection.
     */
    public void destory() {
		// A scan that never found the device stops too. Timers are cancelled only when a GATT
		// connection was made.
		if(mScanning) {
			mScanning = false;
			btAdapter.stopLeScan(mLeScanCallback);
		}
		if(bluetoothGatt!=null) {
			bluetoothGatt.close();
			if(readTimer!=null) {
				readTimer.cancel();
				readTimer = null;
			}
			if(recordTimer1!=null) {
				recordTimer1.cancel();
				recordTimer1 = null;
			}
			if(recordTimer2!=null) {
				recordTimer2.cancel();
				recordTimer2 = null;
			}
			if(watchdogTimer!=null) {
				watchdogTimer.cancel();
				watchdogTimer = null;
			}
		}
	}
    
    /**
     * Request code passed to startActivityForResult by turnToBlueToothSet.
     */
    public static final int ENABLE_BLUETOOTH = 0x123;
}
