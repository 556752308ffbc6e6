package com.evsavo.dc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evsavo.dc.R;

/**
 * On/off slide switch drawn from the sild_* bitmaps. A tap flips the state; a drag ends on the
 * side where the knob is released. Only changes made by touch reach the listener.
 */
public class SlidButton extends View {

	/** Called when the user changes the state by touch. */
	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Bitmap bgOn;
	private final Bitmap bgOff;
	private final Bitmap knob;
	private final int touchSlop;
	private OnChangedListener listener;
	private boolean isOn;
	private boolean dragging;
	private float downX;
	private float touchX;

	public SlidButton(Context context) {
		this(context, null);
	}

	public SlidButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bgOn = BitmapFactory.decodeResource(getResources(), R.drawable.sild_on_bg);
		bgOff = BitmapFactory.decodeResource(getResources(), R.drawable.sild_off_bg);
		knob = BitmapFactory.decodeResource(getResources(), R.drawable.sild_btn_bg);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	/** Sets the state and redraws, without calling the listener. */
	public void setIsOn(boolean on) {
		isOn = on;
		dragging = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(bgOff.getWidth(), bgOff.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int maxX = bgOff.getWidth() - knob.getWidth();
		float knobX;
		boolean showOn;
		if (dragging) {
			// The knob follows the finger; the background shows the side it would end on.
			knobX = Math.max(0, Math.min(maxX, touchX - knob.getWidth() / 2f));
			showOn = touchX >= bgOff.getWidth() / 2f;
		} else {
			knobX = isOn ? maxX : 0;
			showOn = isOn;
		}
		canvas.drawBitmap(showOn ? bgOn : bgOff, 0, 0, paint);
		canvas.drawBitmap(knob, knobX, (bgOff.getHeight() - knob.getHeight()) / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			touchX = downX;
			dragging = false;
			// Keep a scrolling parent from taking the drag.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			if (!dragging && Math.abs(touchX - downX) > touchSlop) {
				dragging = true;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			boolean newState = dragging ? event.getX() >= bgOff.getWidth() / 2f : !isOn;
			dragging = false;
			if (newState != isOn) {
				isOn = newState;
				if (listener != null) {
					listener.OnChanged(isOn);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			invalidate();
			break;
		}
		return true;
	}
}
