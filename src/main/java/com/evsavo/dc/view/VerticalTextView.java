package com.evsavo.dc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evsavo.dc.R;

/**
 * Draws one line of text turned 90 degrees, centred in the view. The direction attribute picks
 * uptodown (0, the default: reads top to bottom) or downtoup (1: reads bottom to top).
 */
public class VerticalTextView extends View {
	private static final int UP_TO_DOWN = 0;
	private static final int DOWN_TO_UP = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";
	private int direction = UP_TO_DOWN;

	public VerticalTextView(Context context) {
		this(context, null);
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.verticaltextview, defStyle, 0);
		String t = a.getString(R.styleable.verticaltextview_text);
		text = t == null ? "" : t;
		paint.setColor(a.getColor(R.styleable.verticaltextview_textColor, Color.BLACK));
		paint.setTextSize(a.getDimension(R.styleable.verticaltextview_textSize, defaultSize));
		direction = a.getInt(R.styleable.verticaltextview_direction, UP_TO_DOWN);
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		requestLayout();
		invalidate();
	}

	/** Sets the text size in pixels. */
	public void setTextSize(int px) {
		paint.setTextSize(px);
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Turned sideways, the text height becomes the width and the text width the height.
		int w = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingLeft() + getPaddingRight();
		int h = (int) Math.ceil(paint.measureText(text)) + getPaddingTop() + getPaddingBottom();
		w = Math.max(w, getSuggestedMinimumWidth());
		h = Math.max(h, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (text.length() == 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Offset of the glyphs' middle from the baseline (negative: above it).
		float middle = (fm.ascent + fm.descent) / 2f;
		canvas.save();
		if (direction == DOWN_TO_UP) {
			// Turned -90: the tops of the letters face left.
			canvas.translate(cx - middle, cy);
			canvas.rotate(-90);
		} else {
			// Turned +90: the tops of the letters face right.
			canvas.translate(cx + middle, cy);
			canvas.rotate(90);
		}
		canvas.drawText(text, 0, 0, paint);
		canvas.restore();
	}
}
