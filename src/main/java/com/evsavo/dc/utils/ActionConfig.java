package com.evsavo.dc.utils;

/** 
 * 自定义的Action常量
 * @ClassName: ActionConfig 
 */
public class ActionConfig {
	//连接的Action
	public static final String CONNECTION_ACTION = "com.evsavo.dc.action.connection";
	//剩余时间的Action
	public static final String REMAININGTIME_ACTION = "com.evsavo.dc.action.remainingtime";
	//温度的Action
	public static final String TEMPERATURE_ACTION = "com.evsavo.dc.action.temperature";
	//闹钟的Action
	public static final String ALARMTIME_ACTION = "com.evsavo.dc.action.alarmtime";
	//服务初始化的Action
	public static final String SERVICEINIT_ACTION = "com.evsavo.dc.action.serviceinit";
	//服务取消的Action
	public static final String SERVICECANCL_ACTION = "com.evsavo.dc.action.servicecancl";
	//修改探针的Action
	public static final String CHANGEPROBE_ACTION = "com.evsavo.dc.action.changeprobe";

}
