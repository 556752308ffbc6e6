/*
 * Dialog using the Custom_Progress style and the progress_dialog layout as content; construction
 * builds the view, and callers show and dismiss it like any Dialog.
 */
package com.evsavo.dc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evsavo.dc.R;

public class MyProgressDialog extends Dialog {
    
	public MyProgressDialog(Context context) {
		super(context, R.style.Custom_Progress);
                
        LayoutInflater factory=LayoutInflater.from(context);
  
        View myView=factory.inflate(R.layout.progress_dialog, null);
  
        setContentView(myView); 
	}
}
