package com.evsavo.dc.bean;

import java.io.Serializable;

/**
 * One recorded point of a probe's curve: seconds since recording began and the temperature in
 * Celsius at that second.
 */
public class TimeTemper implements Serializable {

	private int second;
	private int temperature;

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
}
