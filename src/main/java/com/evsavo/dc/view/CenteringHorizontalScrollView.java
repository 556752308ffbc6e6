/*
 * A horizontal scroller that snaps to one item of a row, enlarges and borders the selected item's
 * image, dims the others, and reports the new index to a listener. init must run after the
 * children exist: it reads the screen width, scales every size from a 320px base, and pads the row
 * with blank spaces so the first item can sit at the screen centre. Touch handling records where a
 * drag begins and, on release, moves the selection by one item if the drag was long enough, then
 * scrolls there. setmActiveItem takes the same path for changes made in code, and setListener must
 * be called before any selection change.
 */
package com.evsavo.dc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evsavo.dc.R;
import com.evsavo.dc.utils.UiCommon;

public class CenteringHorizontalScrollView extends HorizontalScrollView implements View.OnTouchListener {
	/**
	 * Divisor of the item width that gives the minimum drag distance, in pixels, that changes the
	 * selection.
	 */
	private static final int SWIPE_PAGE_ON_FACTOR = 3;

	private Context mContext;
	/**
	 * True until the first ACTION_MOVE of a gesture; while true, no drag start has been recorded.
	 */
	private boolean mStart = true;
	/**
	 * Raw screen X where the current drag began.
	 */
	private float mPrevScrollX;
	private int  mActiveItem;
	private int  mItemWidth;
	private int  mItemHeight;
	private int  leftSpace;
	private int  rightSpace;
	private int  widthPixels;
	private int  currentX;
	LinearLayout leftView;
	LinearLayout rightView;
	View targetLeft;
    View targetRight;
    LinearLayout llFoodsType;
    private int  selectedWidth;
    private int  unSelectedWidth;
    private ChangeItemListener listener;
    
	public CenteringHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		setOnTouchListener(this);

	}
	
	public void init(){
		// The first child of this view must contain llLeftSpace, llRightSpace and llFoodsType.
		LinearLayout llLeftSpace = (LinearLayout) getLinearLayout().findViewById(R.id.llLeftSpace);
        LinearLayout llRightSpace = (LinearLayout) getLinearLayout().findViewById(R.id.llRightSpace);
        llFoodsType = (LinearLayout) getLinearLayout().findViewById(R.id.llFoodsType);
		
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
	    widthPixels = wm.getDefaultDisplay().getWidth();
	    // sizes are scaled relative to a 320px-wide screen
	    float ratio = ((float)widthPixels) / 320.0f;
	    // Example: on a 640px screen the ratio is 2, giving a selected image of 110, an unselected
	    // image of 86 and item cells of 160 by 160.
	    selectedWidth = (int) (55.0f * ratio);
	    unSelectedWidth = (int) (43.0f * ratio);
		mItemWidth = (int) (80.0f * ratio);
		mItemHeight = (int) (80.0f * ratio);
		
		// Half the spare width goes on each side, so scroll position mItemWidth times an index
		// centres that item; with 640px and 160px items this is 240.
		leftSpace  = (widthPixels - mItemWidth) / 2;
		rightSpace = (widthPixels - mItemWidth) / 2;

        llLeftSpace.setLayoutParams(new LinearLayout.LayoutParams(leftSpace, LinearLayout.LayoutParams.MATCH_PARENT));
        llRightSpace.setLayoutParams(new LinearLayout.LayoutParams(rightSpace, LinearLayout.LayoutParams.MATCH_PARENT));
	}

    private int getMaxItemCount() {
    	return llFoodsType.getChildCount();
    } 
    
    private LinearLayout getLinearLayout() {
        return (LinearLayout) getChildAt(0);
    }
    
    private void scrollToActiveItem() {
        final int maxItem = getMaxItemCount();
        if(maxItem == 0) return;

        // Clamps the index into 0 to count minus 1, so 7 with five children becomes 4 and -2
        // becomes 0.
        mActiveItem = Math.max(0, Math.min(maxItem-1, mActiveItem));
       
        View sltView = llFoodsType.getChildAt(mActiveItem);
        // Every other child gets the small image, no border, alpha 127 of 255 and the fixed cell
        // size.
        for(int i = 0; i < llFoodsType.getChildCount(); i++){
			if(i != mActiveItem){
			   View unSltView = llFoodsType.getChildAt(i);
			   
		       CircleImageView ivUnType = (CircleImageView)unSltView.findViewById(R.id.ivType);
			   ivUnType.setLayoutParams(new LinearLayout.LayoutParams(unSelectedWidth, unSelectedWidth));
			   ivUnType.setBorderWidth(0);
			   ivUnType.setAlaph(127);
			   unSltView.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, mItemHeight));
			}
		}
        
        if(sltView != null){	  
	       	LinearLayout centerLayout = (LinearLayout) sltView;
	       	CircleImageView ivType = (CircleImageView)centerLayout.findViewById(R.id.ivType);
	       	ivType.setLayoutParams(new LinearLayout.LayoutParams(selectedWidth, selectedWidth));  	 
	       	ivType.setBorderWidth((int) UiCommon.INSTANCE.convertDip2Pixel(2));
	       	ivType.setAlaph(255);
        }
        // Because the left spacer equals the centring offset, index 3 with 160px items scrolls to
        // 480 and lands centred.
        final int nextScrollPosition = (mItemWidth * mActiveItem);
        Runnable runnable = new Runnable() {
           public void run() {
        	    CenteringHorizontalScrollView.super.smoothScrollTo(nextScrollPosition, 0);
           }
        };
        // Posting defers the scroll to a later message-queue turn, after the size changes above
        // have been requested.
        this.postDelayed(runnable, 1);
        
        
        // The listener is called without a null check, so setListener must have been called first.
        listener.changeItem(mActiveItem);
    }
    
    public int getSelectedWidth() {
		return selectedWidth;
	}

	public int getUnSelectedWidth() {
		return unSelectedWidth;
	}

	public int getmItemWidth() {
		return mItemWidth;
	}

	public int getmItemHeight() {
		return mItemHeight;
	}

	public void setmActiveItem(int mActiveItem) {
		this.mActiveItem = mActiveItem;
		scrollToActiveItem();
	}

	public int getmActiveItem() {
		return mActiveItem;
	}

	public void setListener(ChangeItemListener listener) {
		this.listener = listener;
	}

    public boolean onTouch(View view, MotionEvent event) {
        boolean preventScroll = false;
        // Raw screen coordinates keep the view's own scrolling during the drag from changing the
        // measured distance.
        currentX = (int) event.getRawX();

        switch(event.getAction()) {
           case MotionEvent.ACTION_UP:
              // With no move in this gesture it is a tap, which changes nothing.
              if(mStart) {
                 mPrevScrollX = currentX;
              }
              mStart = true;
              // a swipe longer than a third of an item moves to the neighbouring item
              int nscroll = mItemWidth/SWIPE_PAGE_ON_FACTOR;
              // Example: with 160px items the threshold is 53; a leftward drag from 300 to 200 is
              // 100 px and selects the next item, unless the last item is already selected.
              if(mPrevScrollX-currentX > nscroll) {
                 if(mActiveItem < getMaxItemCount()-1) {
                   mActiveItem++;
                 }
              	
              } else if(currentX-mPrevScrollX > nscroll) {
                 if(mActiveItem > 0) {
                    mActiveItem--;
                 }
              }

              // Returning true consumes the up event, so the base class does not fling while the
              // snap scroll runs.
              preventScroll=true;
              scrollToActiveItem();
              break;

           case MotionEvent.ACTION_MOVE:
              if(mStart) {
                 mPrevScrollX = currentX;
                 mStart = false;
              }
              break;

           case MotionEvent.ACTION_CANCEL:
              // The next gesture takes its own start point.
              mStart = true;
              break;
        }
        
        return preventScroll;
     }
    
	/**
	 * Receives the selected index after each snap.
	 */
	public interface ChangeItemListener{
		public void changeItem(int type);
	}
}
