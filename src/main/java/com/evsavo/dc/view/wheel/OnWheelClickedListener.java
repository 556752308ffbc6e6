package com.evsavo.dc.view.wheel;

/**
 * Told when a row of a wheel is tapped.
 */
public interface OnWheelClickedListener {
	/** Called with the adapter index of the tapped row. */
	void onItemClicked(WheelView wheel, int itemIndex);
}
