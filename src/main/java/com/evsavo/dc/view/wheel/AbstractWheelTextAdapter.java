package com.evsavo.dc.view.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies the rows of a WheelView: each row is the item layout with its text set from
 * getItemText.
 */
public abstract class AbstractWheelTextAdapter {
	protected Context context;
	protected int itemResource;
	protected int itemTextResource;

	/**
	 * @param itemResource layout of one row, 0 for a plain TextView
	 * @param itemTextResource id of the TextView inside the row, 0 if the row is the TextView
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	/** Sets the id of the TextView inside the item layout. */
	public void setItemTextResource(int id) {
		itemTextResource = id;
	}

	/** Number of items. */
	public abstract int getItemsCount();

	/** Text of the item at index. */
	protected abstract CharSequence getItemText(int index);

	/** Returns the row view for index, reusing cachedView when it is not null. */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = cachedView;
		if (view == null) {
			view = itemResource != 0 ? LayoutInflater.from(context).inflate(itemResource, parent, false)
					: new TextView(context);
		}
		View text = itemTextResource != 0 ? view.findViewById(itemTextResource) : null;
		if (!(text instanceof TextView)) {
			text = view;
		}
		if (text instanceof TextView) {
			((TextView) text).setText(getItemText(index));
		}
		return view;
	}
}
