package com.evsavo.dc.bean;

import java.io.Serializable;

/**
 * One food of the food list: its position in Constant.getFoods() and its image resource. It is
 * passed to MyCustomActivity as an extra, so it is Serializable.
 */
public class FoodsType implements Serializable {

	private int index;
	private int imageRes;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getImageRes() {
		return imageRes;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}
}
