package com.evsavo.dc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evsavo.dc.R;
import com.evsavo.dc.TimerSetActivity;

/**
 * Clock dial with one hand showing the minute of the time set by setTime. Dragging the hand sets
 * the minute (hours are kept) and passes the new time to TimerSetActivity.changeClockUi.
 */
public class MyClockView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Bitmap dial;
	private final Bitmap hand;
	private final RectF rect = new RectF();
	// Total time in minutes, e.g. 135 = 2 h 15 min.
	private int time;

	public MyClockView(Context context) {
		this(context, null);
	}

	public MyClockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dial = BitmapFactory.decodeResource(getResources(), R.drawable.clock);
		hand = BitmapFactory.decodeResource(getResources(), R.drawable.clock_zhen);
	}

	/** Sets the time in minutes; the hand shows minutes % 60. */
	public void setTime(int minutes) {
		time = minutes;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// Scale the dial to fit, keeping its aspect ratio.
		float scale = Math.min(w / dial.getWidth(), h / dial.getHeight());
		float dw = dial.getWidth() * scale;
		float dh = dial.getHeight() * scale;
		rect.set(cx - dw / 2, cy - dh / 2, cx + dw / 2, cy + dh / 2);
		canvas.drawBitmap(dial, null, rect, paint);

		// The hand points up from the centre, about 0.85 of the dial radius long.
		float handScale = Math.min(dw, dh) / 2 * 0.85f / hand.getHeight();
		float hw = hand.getWidth() * handScale;
		float hh = hand.getHeight() * handScale;
		canvas.save();
		canvas.rotate((time % 60) * 6, cx, cy);
		rect.set(cx - hw / 2, cy - hh, cx + hw / 2, cy);
		canvas.drawBitmap(hand, null, rect, paint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
			return true;
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		float dx = event.getX() - (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
		float dy = event.getY() - (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
		if (dx == 0 && dy == 0) {
			return true;
		}
		// Angle clockwise from 12 o'clock, in degrees 0..360.
		double angle = Math.toDegrees(Math.atan2(dx, -dy));
		if (angle < 0) {
			angle += 360;
		}
		int minute = (int) Math.round(angle / 6) % 60;
		int hour = time / 60;
		time = hour * 60 + minute;
		invalidate();
		if (getContext() instanceof TimerSetActivity) {
			((TimerSetActivity) getContext()).changeClockUi(minute, hour);
		}
		return true;
	}
}
