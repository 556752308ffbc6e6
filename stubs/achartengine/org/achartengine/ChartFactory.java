/*
 * Small stand-in for the org.achartengine chart library (not served by any package registry),
 * with only the members GraphActivity calls.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Builds chart views. */
public class ChartFactory {
	private ChartFactory() {
	}

	/** A line chart whose lines are cubic-smoothed by smoothness (0 gives straight segments). */
	public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, float smoothness) {
		return new GraphicalView(context, dataset, renderer, smoothness);
	}
}
