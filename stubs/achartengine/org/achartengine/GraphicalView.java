/*
 * Small stand-in for the org.achartengine chart library (not served by any package registry),
 * with only the members GraphActivity calls.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws an XY line chart. The dataset and renderer are read again at every draw, so callers
 * change them and call invalidate().
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final float smoothness;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final RectF plot = new RectF();

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, float smoothness) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.smoothness = smoothness;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		XYMultipleSeriesRenderer r = renderer;
		float ts = r.getLabelsTextSize();
		// fixed margins, sized from the labels text size
		plot.set(ts * 3 + 10, ts + 10, getWidth() - 20, getHeight() - ts * 2.5f - 10);
		if (plot.width() <= 0 || plot.height() <= 0)
			return;
		canvas.drawColor(r.getMarginsColor());
		fill(canvas, plot, r.getBackgroundColor());

		double xMin = r.getXAxisMin(), xMax = r.getXAxisMax();
		double yMin = r.getYAxisMin(), yMax = r.getYAxisMax();
		paint.setTextSize(ts);
		paint.setStrokeWidth(1);

		// Y labels (and horizontal grid lines) at evenly spaced values from min to max
		int n = r.getYLabels();
		for (int i = 0; i < n; i++) {
			double v = n == 1 ? yMin : yMin + i * (yMax - yMin) / (n - 1);
			float y = toY(v, yMin, yMax);
			if (r.isShowGrid())
				line(canvas, plot.left, y, plot.right, y, r.getGridColor());
			Paint.Align align = r.getYLabelsAlign();
			float x = align == Paint.Align.RIGHT ? plot.left - 6
					: align == Paint.Align.LEFT ? 4 : plot.left / 2;
			text(canvas, String.valueOf(Math.round(v)), x, y + ts / 3, align, r.getLabelsColor());
		}

		// numeric X labels, only when asked for
		float labelY = plot.bottom + ts + 4;
		n = r.getXLabels();
		for (int i = 0; i < n; i++) {
			double v = n == 1 ? xMin : xMin + i * (xMax - xMin) / (n - 1);
			float x = toX(v, xMin, xMax);
			if (r.isShowGrid())
				line(canvas, x, plot.top, x, plot.bottom, r.getGridColor());
			text(canvas, String.valueOf(Math.round(v)), x, labelY, Paint.Align.CENTER, r.getLabelsColor());
		}

		// text labels under the X axis, where their x lies inside the X range
		for (Map.Entry<Double, String> e : r.getTextLabels().entrySet()) {
			double v = e.getKey();
			if (v < Math.min(xMin, xMax) || v > Math.max(xMin, xMax))
				continue;
			float x = toX(v, xMin, xMax);
			if (r.isShowGrid())
				line(canvas, x, plot.top, x, plot.bottom, r.getGridColor());
			text(canvas, e.getValue(), x, labelY, Paint.Align.CENTER, r.getLabelsColor());
		}

		// titles: X under the labels, Y above the Y axis
		text(canvas, r.getXTitle(), plot.centerX(), getHeight() - 4, Paint.Align.CENTER, r.getLabelsColor());
		text(canvas, r.getYTitle(), plot.left, plot.top - 6, Paint.Align.CENTER, r.getLabelsColor());

		// axes
		line(canvas, plot.left, plot.top, plot.left, plot.bottom, r.getAxesColor());
		line(canvas, plot.left, plot.bottom, plot.right, plot.bottom, r.getAxesColor());

		// series i with renderer i
		int count = Math.min(dataset.getSeriesCount(), r.getSeriesRendererCount());
		for (int i = 0; i < count; i++)
			drawSeries(canvas, dataset.getSeriesAt(i), r.getSeriesRendererAt(i), xMin, xMax, yMin, yMax);
	}

	private void drawSeries(Canvas canvas, XYSeries s, XYSeriesRenderer sr,
			double xMin, double xMax, double yMin, double yMax) {
		int n = s.getItemCount();
		if (n == 0)
			return;
		float[] px = new float[n], py = new float[n];
		for (int i = 0; i < n; i++) {
			px[i] = toX(s.getX(i), xMin, xMax);
			py[i] = toY(s.getY(i), yMin, yMax);
		}
		paint.setColor(sr.getColor());
		// the line, clipped to the plot area
		path.reset();
		path.moveTo(px[0], py[0]);
		for (int i = 0; i + 1 < n; i++) {
			if (smoothness == 0) {
				path.lineTo(px[i + 1], py[i + 1]);
				continue;
			}
			// control points follow the slope through the neighbours, scaled by smoothness
			int a = Math.max(i - 1, 0), d = Math.min(i + 2, n - 1);
			float k = smoothness / 2;
			path.cubicTo(px[i] + k * (px[i + 1] - px[a]), py[i] + k * (py[i + 1] - py[a]),
					px[i + 1] - k * (px[d] - px[i]), py[i + 1] - k * (py[d] - py[i]),
					px[i + 1], py[i + 1]);
		}
		canvas.save();
		canvas.clipRect(plot);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(sr.getLineWidth());
		canvas.drawPath(path, paint);
		canvas.restore();
		// the points that fall inside the plot area
		float size = renderer.getPointSize();
		boolean circle = sr.getPointStyle() == PointStyle.CIRCLE;
		paint.setStyle(circle && !sr.isFillPoints() ? Paint.Style.STROKE : Paint.Style.FILL);
		for (int i = 0; i < n; i++) {
			if (!plot.contains(px[i], py[i]))
				continue;
			canvas.drawCircle(px[i], py[i], circle ? size : Math.max(sr.getLineWidth(), 2), paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
	}

	// data value -> screen coordinate inside the plot area
	private float toX(double v, double min, double max) {
		double range = max - min;
		return (float) (plot.left + (range == 0 ? 0 : (v - min) / range) * plot.width());
	}

	private float toY(double v, double min, double max) {
		double range = max - min;
		return (float) (plot.bottom - (range == 0 ? 0 : (v - min) / range) * plot.height());
	}

	private void fill(Canvas canvas, RectF rect, int color) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(rect, paint);
	}

	private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color) {
		paint.setColor(color);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	private void text(Canvas canvas, String s, float x, float y, Paint.Align align, int color) {
		if (s == null || s.length() == 0)
			return;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setTextAlign(align);
		canvas.drawText(s, x, y, paint);
	}
}
