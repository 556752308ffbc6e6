/*
 * Small stand-in for the org.achartengine chart library (not served by any package registry),
 * with only the members GraphActivity calls.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Axis ranges, colours, labels and the per-series renderers of an XY chart. */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	// x value -> text drawn under the X axis; a later label for the same x replaces the earlier
	private final TreeMap<Double, String> textLabels = new TreeMap<Double, String>();
	private int backgroundColor = Color.BLACK;
	private int marginsColor = Color.TRANSPARENT;
	private String xTitle = "";
	private String yTitle = "";
	/**
	 * Unset axis limits stay at 0 to 1 in this stub, unlike AChartEngine, which fits a range not
	 * set by the caller to the series data.
	 */
	private double xMin = 0, xMax = 1, yMin = 0, yMax = 1;
	private float labelsTextSize = 10;
	private int axesColor = Color.LTGRAY;
	private int labelsColor = Color.LTGRAY;
	private boolean showGrid = false;
	private int gridColor = Color.DKGRAY;
	private int xLabels = 5;
	private int yLabels = 5;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private float pointSize = 3;
	private boolean showLegend = true;

	public void addSeriesRenderer(XYSeriesRenderer r) {
		renderers.add(r);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void addTextLabel(double x, String text) {
		synchronized (textLabels) {
			textLabels.put(x, text);
		}
	}

	/** A snapshot of the text labels, sorted by x. */
	public Map<Double, String> getTextLabels() {
		synchronized (textLabels) {
			return new TreeMap<Double, String>(textLabels);
		}
	}

	public int getBackgroundColor() { return backgroundColor; }
	public void setBackgroundColor(int color) { backgroundColor = color; }
	public int getMarginsColor() { return marginsColor; }
	public void setMarginsColor(int color) { marginsColor = color; }
	public String getXTitle() { return xTitle; }
	public void setXTitle(String title) { xTitle = title; }
	public String getYTitle() { return yTitle; }
	public void setYTitle(String title) { yTitle = title; }
	public double getXAxisMin() { return xMin; }
	public void setXAxisMin(double min) { xMin = min; }
	public double getXAxisMax() { return xMax; }
	public void setXAxisMax(double max) { xMax = max; }
	public double getYAxisMin() { return yMin; }
	public void setYAxisMin(double min) { yMin = min; }
	public double getYAxisMax() { return yMax; }
	public void setYAxisMax(double max) { yMax = max; }
	public float getLabelsTextSize() { return labelsTextSize; }
	public void setLabelsTextSize(float size) { labelsTextSize = size; }
	public int getAxesColor() { return axesColor; }
	public void setAxesColor(int color) { axesColor = color; }
	public int getLabelsColor() { return labelsColor; }
	public void setLabelsColor(int color) { labelsColor = color; }
	public boolean isShowGrid() { return showGrid; }
	public void setShowGrid(boolean show) { showGrid = show; }
	public int getGridColor() { return gridColor; }
	public void setGridColor(int color) { gridColor = color; }
	public int getXLabels() { return xLabels; }
	public void setXLabels(int count) { xLabels = count; }
	public int getYLabels() { return yLabels; }
	public void setYLabels(int count) { yLabels = count; }
	public Paint.Align getYLabelsAlign() { return yLabelsAlign; }
	public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
	public float getPointSize() { return pointSize; }
	public void setPointSize(float size) { pointSize = size; }
	/**
	 * The flag is only stored here: nothing in this stub draws a legend, unlike AChartEngine,
	 * which draws one while it is on.
	 */
	public boolean isShowLegend() { return showLegend; }
	public void setShowLegend(boolean show) { showLegend = show; }
}
