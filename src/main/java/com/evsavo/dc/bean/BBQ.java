/*
 * Holds the state of a two-probe thermometer session, with nearly every field doubled as ...1 and
 * ...2 for probe one and probe two: flags, current and target temperatures, remaining seconds,
 * alarm latch, curve points, chosen food type, start time and four clock slots. Most accessors are
 * plain. The target and custom temperature getters reread the stored temperature_Type on each
 * call: at 0 they return the field, otherwise a value saved under a preference key. What they
 * return therefore depends on the unit setting, not only on the setter. The Context exists for
 * those preference reads.
 */
package com.evsavo.dc.bean;

import android.content.Context;

import com.evsavo.dc.utils.SharedUtil;

import java.io.Serializable;
import java.util.LinkedList;

public class BBQ implements Serializable {
	
	/**
	 * probe1 and probe2 are the flags ProbeChangeReceiver fills from its broadcast and
	 * TemperatureReceiver checks before alarming. The probeUse pair is kept separately from them.
	 */
	private boolean probeUse1=false;
	private boolean probeUse2=false;
	private boolean probe1=false;
	private boolean probe2=false;
	
	// 当前温度
	private int currentTemperature1;
	// 设置温度
	private int setTemperature1;
	
	/**
	 * setTemperature1/2 hold the raw value last passed to the setter. TemperatureReceiver writes
	 * the device-reported target here and saves its converted form in preferences.
	 */
	private int currentTemperature2;
	private int setTemperature2;

	private String setTemperatureStr1;
	private String setTemperatureStr2;
	
	/**
	 * Start at -1 rather than 0 until a setter assigns a count.
	 */
	private int residueSeconds1=-1;
	private int residueSeconds2=-1;
	
	/**
	 * Alarm latches. TemperatureReceiver clears them once the probe reading drops below its
	 * target.
	 */
	private boolean isAlarmed1=false;
	private boolean isAlarmed2=false;
	
	// 曲线坐标点
	private LinkedList<Integer> temperaturePoints1;
	private LinkedList<Integer> temperaturePoints2;

	private FoodsType foodsType1;
	private FoodsType foodsType2;

	/**
	 * Read back through getCustomTemperature, which returns this field only when the unit setting
	 * is 0.
	 */
	private int customTemperature;

	// 开始时间
	private String beginTime1;
	private String beginTime2;

	/**
	 * Fixed at four slots each, all null until callers store Clock objects. The getters hand out
	 * the arrays themselves, so writes into them change this object's state.
	 */
	private Clock[] clockSets1 = new Clock[4];
	private Clock[] clockSets2 = new Clock[4];
	/**
	 * Used only to build SharedUtil for the unit-dependent getters.
	 */
	private Context context;
	
	private LinkedList<TimeTemper> timeTemperPoints1;
	private LinkedList<TimeTemper> timeTemperPoints2;
	public BBQ(Context context) {
		this.context=context;
	}

	public int getCurrentTemperature1() {
		return currentTemperature1;
	}

	public void setCurrentTemperature1(int currentTemperature1) {
		this.currentTemperature1 = currentTemperature1;
	}

	public int getSetTemperature1() {
		// Builds a fresh SharedUtil and rereads the unit on each call. For example, with
		// temperature_Type 0 and the field at 70 it returns 70. With any other type it ignores the
		// field and returns whatever is saved under setTemperature1.
		SharedUtil sharedUtil=new SharedUtil(context);
		//温度类型
		int temperature_Type=sharedUtil.getIntValue("temperature_Type");
		//摄氏
		int result;
		if(temperature_Type==0){
			result=setTemperature1;
		}else{
			//华氏
			result=sharedUtil.getIntValue("setTemperature1");
		}
		return result;
	}

	public void setSetTemperature1(int setTemperature1) {
		this.setTemperature1 = setTemperature1;
	}

	public int getCurrentTemperature2() {
		return currentTemperature2;
	}

	public void setCurrentTemperature2(int currentTemperature2) {
		this.currentTemperature2 = currentTemperature2;
	}

	public int getSetTemperature2() {
		// Same unit switch as for probe one, reading the setTemperature2 key when the type is not
		// 0.
		SharedUtil sharedUtil=new SharedUtil(context);
		//温度类型
		int temperature_Type=sharedUtil.getIntValue("temperature_Type");
		int result;
		//摄氏
		if(temperature_Type==0){
			result=setTemperature2;
		}else{
			//华氏
			result=sharedUtil.getIntValue("setTemperature2");
		}
		return result;
	}

	public void setSetTemperature2(int setTemperature2) {
		this.setTemperature2 = setTemperature2;
	}
	
	public String getSetTemperatureStr1() {
		return setTemperatureStr1;
	}

	public void setSetTemperatureStr1(String setTemperatureStr1) {
		this.setTemperatureStr1 = setTemperatureStr1;
	}

	public String getSetTemperatureStr2() {
		return setTemperatureStr2;
	}

	public void setSetTemperatureStr2(String setTemperatureStr2) {
		this.setTemperatureStr2 = setTemperatureStr2;
	}

	public int getResidueSeconds1() {
		return residueSeconds1;
	}

	public void setResidueSeconds1(int residueSeconds1) {
		this.residueSeconds1 = residueSeconds1;
	}

	public int getResidueSeconds2() {
		return residueSeconds2;
	}

	public void setResidueSeconds2(int residueSeconds2) {
		this.residueSeconds2 = residueSeconds2;
	}

	public LinkedList<TimeTemper> getTimeTemperPoints1() {
		return timeTemperPoints1;
	}

	public void setTimeTemperPoints1(LinkedList<TimeTemper> timeTemperPoints1) {
		this.timeTemperPoints1 = timeTemperPoints1;
	}

	public LinkedList<TimeTemper> getTimeTemperPoints2() {
		return timeTemperPoints2;
	}

	public void setTimeTemperPoints2(LinkedList<TimeTemper> timeTemperPoints2) {
		this.timeTemperPoints2 = timeTemperPoints2;
	}
	
	public boolean isAlarmed1() {
		return isAlarmed1;
	}

	public void setAlarmed1(boolean isAlarmed1) {
		this.isAlarmed1 = isAlarmed1;
	}

	public boolean isAlarmed2() {
		return isAlarmed2;
	}

	public void setAlarmed2(boolean isAlarmed2) {
		this.isAlarmed2 = isAlarmed2;
	}

	public boolean isProbeUse1() {
		return probeUse1;
	}

	public void setProbeUse1(boolean probeUse1) {
		this.probeUse1 = probeUse1;
	}

	public boolean isProbeUse2() {
		return probeUse2;
	}

	public void setProbeUse2(boolean probeUse2) {
		this.probeUse2 = probeUse2;
	}

	public boolean isProbe1() {
		return probe1;
	}

	public void setProbe1(boolean probe1) {
		this.probe1 = probe1;
	}

	public boolean isProbe2() {
		return probe2;
	}

	public void setProbe2(boolean probe2) {
		this.probe2 = probe2;
	}

	public LinkedList<Integer> getTemperaturePoints1() {
		return temperaturePoints1;
	}

	public void setTemperaturePoints1(LinkedList<Integer> temperaturePoints1) {
		this.temperaturePoints1 = temperaturePoints1;
	}

	public LinkedList<Integer> getTemperaturePoints2() {
		return temperaturePoints2;
	}

	public void setTemperaturePoints2(LinkedList<Integer> temperaturePoints2) {
		this.temperaturePoints2 = temperaturePoints2;
	}

	public FoodsType getFoodsType1() {
		return foodsType1;
	}

	public void setFoodsType1(FoodsType foodsType1) {
		this.foodsType1 = foodsType1;
	}
	
	public FoodsType getFoodsType2() {
		return foodsType2;
	}

	public void setFoodsType2(FoodsType foodsType2) {
		this.foodsType2 = foodsType2;
	}

	public int getCustomTemperature() {
		// Same unit switch, with custom_Temperature as the preference key.
		SharedUtil sharedUtil=new SharedUtil(context);
		int temperature_Type=sharedUtil.getIntValue("temperature_Type");
		int result;
		if(temperature_Type==0){
			result=customTemperature;
		}else{
			result=sharedUtil.getIntValue("custom_Temperature");
		}
		return result;
	}

	public void setCustomTemperature(int customTemperature) {
		this.customTemperature = customTemperature;
	}

	public String getBeginTime1() {
		return beginTime1;
	}

	public void setBeginTime1(String beginTime1) {
		this.beginTime1 = beginTime1;
	}

	public String getBeginTime2() {
		return beginTime2;
	}

	public void setBeginTime2(String beginTime2) {
		this.beginTime2 = beginTime2;
	}

	public Clock[] getClockSets1() {
		return clockSets1;
	}

	public Clock[] getClockSets2() {
		return clockSets2;
	}

}
