package com.evsavo.dc.view.wheel;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
	/** Called after the current item went from oldValue to newValue. */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
