/*
 * Serializable holder of two integers, second (starting at 60) and restTime, exposed through plain
 * getters and setters.
 */
package com.evsavo.dc.bean;

import java.io.Serializable;

public class Clock implements Serializable{

	private int second=60;
	private int restTime;
	
	public int getRestTime() {
		return restTime;
	}
	
	public void setRestTime(int restTime) {
		this.restTime = restTime;
	}
	
	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}
}
