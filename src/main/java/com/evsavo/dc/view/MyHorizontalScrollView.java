/*
 * HorizontalScrollView subclass adding no behaviour, only the constructor used when inflating it
 * from layout XML.
 */
package com.evsavo.dc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }
}
