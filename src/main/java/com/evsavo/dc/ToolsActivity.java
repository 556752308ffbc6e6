/*
 * Builds the tools screen: labels are filled in from Constant, and four buttons are wired, one
 * graph button and one timer button for each of two probes. Each button first checks the shared
 * BBQ object's flag for its probe; when that flag is false a tip dialog is shown instead.
 * Otherwise a graph button opens the graph screen with an "index" extra, and a timer button opens
 * the timer list with a "probe" extra, both set to the probe number 1 or 2.
 */
package com.evsavo.dc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.UiCommon;
import com.evsavo.dc.view.VerticalTextView;

/**
 * 工具
 * 
 */
public class ToolsActivity extends ExActivity {
	private static final int MSG_REFERSH = 0x1230;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools);
		addMessageHandler();
		setupView();
	}


	private void setupView() {
		// Binds the shared bottom bar, passing 2 as this screen's position.
		UiCommon.INSTANCE.bindClickBottom(this, 2);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(Constant.getTools());
		
		TextView tabgraph1=(TextView)findViewById(R.id.tabgraph1);
		tabgraph1.setText(Constant.getCurGraph());
		
		TextView tabtimer1=(TextView)findViewById(R.id.tabtimer1);
		tabtimer1.setText(Constant.getTimer());
		
		TextView tabgraph2=(TextView)findViewById(R.id.tabgraph2);
		tabgraph2.setText(Constant.getCurGraph());
		
		TextView tabtimer2=(TextView)findViewById(R.id.tabtimer2);
		tabtimer2.setText(Constant.getTimer());
		
		VerticalTextView tvProbe1=(VerticalTextView)findViewById(R.id.tvProbe1);
		VerticalTextView tvProbe2=(VerticalTextView)findViewById(R.id.tvProbe2);
		
		tvProbe1.setText(Constant.getProbe1());
		// The 18 dip size is converted to pixels and truncated to int before it is applied.
		tvProbe1.setTextSize((int)UiCommon.INSTANCE.convertDip2Pixel(18));
		tvProbe2.setText(Constant.getProbe2());
		tvProbe2.setTextSize((int)UiCommon.INSTANCE.convertDip2Pixel(18));
		
		LinearLayout btnGraph1=(LinearLayout)findViewById(R.id.btnGraph1);
		LinearLayout btnGraph2=(LinearLayout)findViewById(R.id.btnGraph2);
		
		btnGraph1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!CrashApplication.getInstance().getBbq().isProbe1()){
					UiCommon.INSTANCE.showDialog(ToolsActivity.this, Constant.getTip3());
				}else{
					// The graph screen receives the probe number under the key "index", not
					// "probe".
					Bundle b=new Bundle();
					b.putInt("index", 1);
					UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_GRAPH,b);	
				}
					
			}
		});
		
		btnGraph2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!CrashApplication.getInstance().getBbq().isProbe2()){
					UiCommon.INSTANCE.showDialog(ToolsActivity.this, Constant.getTip3());
				}else{
					Bundle b=new Bundle();
					b.putInt("index", 2);
					UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_GRAPH,b);	
				}
					
			}
		});
		
		LinearLayout btnTimer1=(LinearLayout)findViewById(R.id.btnTimer1);
		LinearLayout btnTimer2=(LinearLayout)findViewById(R.id.btnTimer2);
		
		btnTimer1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!CrashApplication.getInstance().getBbq().isProbe1()){
					UiCommon.INSTANCE.showDialog(ToolsActivity.this, Constant.getTip3());
				}else{
					// The timer list receives the probe number under the key "probe".
					Bundle b=new Bundle();
					b.putInt("probe", 1);
					UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_TIMER_LIST,b);	
				}
				
			}
		});
		
		btnTimer2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!CrashApplication.getInstance().getBbq().isProbe2()){
					UiCommon.INSTANCE.showDialog(ToolsActivity.this, Constant.getTip3());
				}else{
					Bundle b=new Bundle();
					b.putInt("probe", 2);
					UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_TIMER_LIST,b);	
				}
				
			}
		});
	}

	private void addMessageHandler() {
		// Assigns the inherited iHandler; every message falls to the default branch and then to
		// Handler's own handling.
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.handleMessage(msg);
			}
		};
	}
	

	/**
	 * Both lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onResume() {

		super.onResume();
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	

}
