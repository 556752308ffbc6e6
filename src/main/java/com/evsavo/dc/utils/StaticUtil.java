/*
 * Integer codes for four set states per probe: the tens digit is the probe number and the units
 * digit the state, so 23 means probe 2, state 3.
 */
package com.evsavo.dc.utils;

public class StaticUtil {
	
	//探针1设定的温度加肉的状态
	public static final int probe1_set1 = 11;
	public static final int probe1_set2 = 12;
	public static final int probe1_set3 = 13;
	public static final int probe1_set4 = 14;
	
	//探针2设定的温度加肉的状态
	public static final int probe2_set1 = 21;
	public static final int probe2_set2 = 22;
	public static final int probe2_set3 = 23;
	public static final int probe2_set4 = 24;
	
}
