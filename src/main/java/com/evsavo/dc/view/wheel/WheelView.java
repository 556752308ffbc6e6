package com.evsavo.dc.view.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Vertical picker that draws the adapter's rows onto its canvas with the current item in the
 * middle row. Dragging moves the rows and snaps to the nearest item on release; tapping a row
 * tells the clicking listeners which item it shows.
 */
public class WheelView extends View {
	/** Row height used when the item view measures 0 or there is no adapter. */
	private static final int FALLBACK_ITEM_HEIGHT = 40;

	private AbstractWheelTextAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private Drawable background, foreground;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
	/** Only gives the item views their layout params; never shown. */
	private final ViewGroup rowParent;
	private final int touchSlop;
	private View rowView;
	private int itemHeight, itemWidth;
	private float downY, offset;
	private boolean dragging;

	public WheelView(Context context) {
		this(context, null, 0);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		rowParent = new FrameLayout(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Sets how many rows are shown; the current one is in the middle. */
	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	/** Sets the drawable drawn behind the rows. */
	public void setWheelBackground(int resource) {
		background = getResources().getDrawable(resource);
		invalidate();
	}

	/** Sets the drawable drawn over the middle row. */
	public void setWheelForeground(int resource) {
		foreground = getResources().getDrawable(resource);
		invalidate();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		rowView = null;
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to index (clamped to the items) and tells the changing listeners if it changed. */
	public void setCurrentItem(int index) {
		index = Math.max(0, Math.min(index, getCount() - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Returns the shared row view showing item index. */
	private View getRow(int index) {
		rowView = adapter.getItem(index, rowView, rowParent);
		if (rowView.getLayoutParams() == null) {
			// A TextView being re-set needs layout params, which plain views lack.
			rowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return rowView;
	}

	/** Measures item 0 once; falls back to FALLBACK_ITEM_HEIGHT when it has no height. */
	private int getItemHeight() {
		if (itemHeight == 0 && getCount() > 0) {
			ViewGroup.LayoutParams lp = getRow(0).getLayoutParams();
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			rowView.measure(lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : unspecified,
					lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : unspecified);
			itemWidth = rowView.getMeasuredWidth();
			itemHeight = rowView.getMeasuredHeight() > 0 ? rowView.getMeasuredHeight() : FALLBACK_ITEM_HEIGHT;
		}
		return itemHeight > 0 ? itemHeight : FALLBACK_ITEM_HEIGHT;
	}

	/** Height of one row: the laid-out height split into visibleItems rows, else the item height. */
	private int getRowHeight() {
		return getHeight() >= visibleItems ? getHeight() / visibleItems : getItemHeight();
	}

	/** Top of the middle (current) row. */
	private int getMiddleTop() {
		int rowHeight = getRowHeight();
		int height = getHeight() >= visibleItems ? getHeight() : visibleItems * rowHeight;
		return (height - rowHeight) / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = visibleItems * getItemHeight();
		int width = Math.max(itemWidth, getSuggestedMinimumWidth());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth(), rowHeight = getRowHeight(), top = getMiddleTop();
		if (background != null) {
			background.setBounds(0, 0, width, getHeight());
			background.draw(canvas);
		}
		int middle = currentItem - (int) (offset / rowHeight), reach = visibleItems / 2 + 2;
		for (int i = Math.max(0, middle - reach); i <= Math.min(getCount() - 1, middle + reach); i++) {
			getRow(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
			rowView.layout(0, 0, width, rowHeight);
			canvas.save();
			canvas.translate(0, top + (i - currentItem) * rowHeight + offset);
			rowView.draw(canvas);
			canvas.restore();
		}
		if (foreground != null) {
			foreground.setBounds(0, top, width, top + rowHeight);
			foreground.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getCount() == 0) {
			return false;
		}
		int rowHeight = getRowHeight();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragging) {
				// Rows follow the finger, but not past the first or last item.
				offset = Math.max(-(getCount() - 1 - currentItem) * rowHeight,
						Math.min(currentItem * rowHeight, y - downY));
				invalidate();
			}
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				return true;
			}
			if (dragging) {
				int target = currentItem - Math.round(offset / rowHeight);
				offset = 0;
				dragging = false;
				invalidate();
				setCurrentItem(target);
			} else {
				int index = currentItem + (int) Math.floor((y - getMiddleTop()) / rowHeight);
				if (index >= 0 && index < getCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, index);
					}
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			dragging = false;
			invalidate();
			return true;
		}
		return true;
	}
}
