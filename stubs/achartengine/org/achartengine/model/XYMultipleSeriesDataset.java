/*
 * Small stand-in for the org.achartengine chart library (not served by any package registry),
 * with only the members GraphActivity calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of series; series i is drawn with series renderer i. */
public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public synchronized void addSeries(XYSeries s) {
		series.add(s);
	}

	public synchronized void removeSeries(XYSeries s) {
		series.remove(s);
	}

	public synchronized int getSeriesCount() {
		return series.size();
	}

	public synchronized XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
