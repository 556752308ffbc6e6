/*
 * Shows a temperature-over-time chart for one probe, chosen by the "index" extra, using
 * AChartEngine. onCreate reads the unit type from SharedUtil, creates the message handler, fills
 * the header from the shared BBQ, then builds the chart and starts a Timer that posts MSG_REFERSH
 * every 5 seconds. On each tick, if the probe is in use, the handler rebuilds two series from the
 * BBQ's recorded points: the measured curve and a flat line at the set temperature. The timer is
 * cancelled in onDestroy.
 */
package com.evsavo.dc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavo.dc.bean.TimeTemper;
import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.utils.SharedUtil;
import com.evsavo.dc.utils.UiCommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphActivity extends ExActivity{


	private GraphicalView chart;
	private XYMultipleSeriesDataset mDataset;
	private XYMultipleSeriesRenderer renderer;

	/**
	 * These initial axis bounds hold only until the first refresh, which moves x to a
	 * 1000.5-second window starting at the first recorded point.
	 */
	private int xStart = 0;//横坐标起点
	private double xEnd = 1000.5;//横坐标结束点

	private int yStart = 0;//纵坐标起点
	/**
	 * The first refresh replaces this with the set temperature plus a unit-dependent margin.
	 */
	private double yEnd = 70.5;//纵坐标结束点
	
	private XYSeries series1;
	private XYSeries series2;
	
	/**
	 * There is one Timer per activity; after onDestroy cancels it, it cannot be scheduled again.
	 */
	private Timer timer = new Timer();
	private TimerTask task;
	
	private Date beginDate;
	
	/**
	 * The timer task posts this code, and the handler ignores any other.
	 */
	private static final int MSG_REFERSH = 4656;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle!=null){
			// Without extras, index stays 0, so neither probe branch in setupView,
			// setChartSettings or updateChart runs and the chart stays empty.
			index = bundle.getInt("index");
		}
		type = new SharedUtil(GraphActivity.this).getIntValue("temperature_Type");
		// The handler must exist before showView schedules the timer, because the first tick runs
		// at once and sends to iHandler.
		addMessageHandler();
		setupView();
		showView();
	}
	
	private void setupView(){
		UiCommon.INSTANCE.bindClickBottom(this, 2);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(Constant.getCgp()+index);
		ImageView btnLeft = (ImageView) findViewById(R.id.btnLeft);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GraphActivity.this.finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		
		TextView tvDisplay = (TextView) findViewById(R.id.tvDisplay);
		tvDisplay.setText(Constant.getDisplay());
		
		TextView tvFood = (TextView) findViewById(R.id.tvFood);
		TextView tvY = (TextView) findViewById(R.id.tvY);
		if (type==0) {//摄氏度
			tvY.setText(R.string.sheshidu);
		}else{
			tvY.setText(R.string.huashi);
		}
		
		TextView tvDate = (TextView) findViewById(R.id.tvDate);
		TextView tvTemperature = (TextView) findViewById(R.id.tvTemperature);
		
		// Returning true consumes every touch on llNoTouch, so it never reaches the views beneath.
		findViewById(R.id.llNoTouch).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// The stored begin time must match this pattern; if parsing fails, beginDate stays null
		// and no time labels are added.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (index==1) {
			SetTemperature = CrashApplication.getInstance().getBbq().getSetTemperature1();
			// probeUse is read only here, so turning the probe on or off later does not start or
			// stop this screen's refreshes.
			probeUse = CrashApplication.getInstance().getBbq().isProbe1();
			if (CrashApplication.getInstance().getBbq().getFoodsType1()!=null) {
				// The food type's index selects the display name from Constant.getFoods().
				tvFood.setText(Constant.getFoods()[CrashApplication.getInstance().getBbq().getFoodsType1().getIndex()]);
			}else{
				tvFood.setText(Constant.getUnknown());
			}
			
			tvDate.setText(CrashApplication.getInstance().getBbq().getBeginTime1());
			// No begin time until the recorder restarts after a new target; beginDate stays null.
			if (CrashApplication.getInstance().getBbq().getBeginTime1()!=null) {
				try {
					beginDate = format.parse(CrashApplication.getInstance().getBbq().getBeginTime1());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}else if (index==2) {
			SetTemperature = CrashApplication.getInstance().getBbq().getSetTemperature2();
			probeUse = CrashApplication.getInstance().getBbq().isProbe2();
			if (CrashApplication.getInstance().getBbq().getFoodsType2()!=null) {
				tvFood.setText(Constant.getFoods()[CrashApplication.getInstance().getBbq().getFoodsType2().getIndex()]);
			}else{
				tvFood.setText(Constant.getUnknown());
			}
			
			tvDate.setText(CrashApplication.getInstance().getBbq().getBeginTime2());
			if (CrashApplication.getInstance().getBbq().getBeginTime2()!=null) {
				try {
					beginDate = format.parse(CrashApplication.getInstance().getBbq().getBeginTime2());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		TextView tvTemperature2 = (TextView) findViewById(R.id.tvTemperature2);
		// SetTemperature is shown unchanged in both units; only the recorded points are converted,
		// in updateChart.
		if (type==0) {//摄氏度
			tvTemperature2.setText(R.string.sheshidu);
			tvTemperature.setText(SetTemperature+"");
		}else{
			tvTemperature2.setText(R.string.huashi);
			tvTemperature.setText(SetTemperature+"");
		}
		
	}

	/**
	 * Creates the dataset, renderer and chart view, then starts the refresh timer; it relies on
	 * setupView having set index, type and beginDate.
	 */
	private void showView() {
		LinearLayout llView = (LinearLayout) findViewById(R.id.llView);
		mDataset  = new XYMultipleSeriesDataset();
		series1 = new XYSeries("");
		series2 = new XYSeries("");
		mDataset.addSeries(series1);
		mDataset.addSeries(series2);
		
		int color = Color.rgb(236, 97,68);
		// Both series use one color; series1 draws plain points and series2 circles, following the
		// order in which they are added to the dataset.
		renderer = buildRenderer(new int[] {color,color}, new PointStyle[] { PointStyle.POINT,PointStyle.CIRCLE }, true);
		renderer.setBackgroundColor(Color.argb(0,0,0,0));
		renderer.setMarginsColor(Color.argb(0,0,0,0));
		setChartSettings(renderer, "", "", xStart, xEnd, yStart, yEnd,Color.rgb(97, 97, 97),Color.WHITE);
		chart = ChartFactory.getCubeLineChartView(this, mDataset, renderer, 0.33f);
		chart.setBackgroundColor(Color.argb(0,0,0,0));
		llView.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	
		
		// The task runs on the Timer's own thread and only posts a message, so all chart changes
		// happen on the thread that owns iHandler.
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = MSG_REFERSH;
				iHandler.sendMessage(message);
			}
		};
		// Zero delay gives one refresh immediately, then another every 5000 ms.
		timer.schedule(task, 0, 5000);

	}
	
	int index = 0;
	int type = 0;//0:摄氏度,1:华氏度
	int SetTemperature = 70;
	boolean probeUse = false;
	
	/**
	 * Pairs colors[i] with styles[i] for each series, so styles needs at least as many entries as
	 * colors.
	 */
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles, boolean fill) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			r.setFillPoints(fill);
			r.setLineWidth(2);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 设置图表坐标
	 * @param renderer
	 * @param xTitle
	 * @param yTitle
	 * @param xMin
	 * @param xMax
	 * @param yMin
	 * @param yMax
	 * @param axesColor
	 * @param labelsColor
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setBackgroundColor(Color.argb(0,0,0,0));
		renderer.setMarginsColor(Color.argb(0,0,0,0));
		renderer.setLabelsTextSize(20);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setShowGrid(true);
		renderer.setGridColor(axesColor);
		renderer.setYLabels(10);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setPointSize(10.0f);
		renderer.setShowLegend(false);
		// A count of 0 hides the numeric x labels, leaving only the clock-time text labels added
		// below.
		renderer.setXLabels(0);
		
		// x values are seconds, and every 180 s step gets a label 3 minutes later than the one
		// before, starting from beginDate. For example, a begin time of 12:00 and a first point at
		// 0 s give 12:03 at x=180, 12:06 at x=360, and so on up to x=1620. Without a recorded point
		// or a begin time no label is added.
		Calendar calendar = Calendar.getInstance();
		
		LinkedList<TimeTemper> points = null;
		if (index==1)
			points = CrashApplication.getInstance().getBbq().getTimeTemperPoints1();
		else if (index==2)
			points = CrashApplication.getInstance().getBbq().getTimeTemperPoints2();
		
		if (points!=null&&points.size()>0&&beginDate!=null) {
			calendar.setTime(beginDate);
			int len = points.get(0).getSecond();
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			// Labels start at x=180 whatever len is. For example, with a first point at 600 s the
			// loop stops at 2340, while the visible window spans 600 to 1600.5.
			int i = 180;
			for (; i < len+1800; i+=180) {
				calendar.add(Calendar.MINUTE, 3);
				String t = sdf.format(calendar.getTime());
				renderer.addTextLabel(i, t);
			}
			
		}
		
	}
	
	/**
	 * Detaches and clears both series, recomputes the axes from the first recorded point and the
	 * set temperature, refills the series through addXYSeries, and redraws. With no points it
	 * returns before touching the chart.
	 */
	private void updateChart(){
		LinkedList<TimeTemper> points = null;
		if (index==1)
			points = CrashApplication.getInstance().getBbq().getTimeTemperPoints1();
		else if (index==2)
			points = CrashApplication.getInstance().getBbq().getTimeTemperPoints2();
		if (points==null||points.size()==0) {
			return;
		}
		
		mDataset.removeSeries(series1);
		mDataset.removeSeries(series2);
		series1.clear();
		series2.clear();
		// For example, a first point at 120 s gives an x window of 120 to 1120.5; points recorded
		// after that fall to the right of the visible area.
		xStart = points.get(0).getSecond();
		xEnd = xStart + 1000.5;
		yStart = 0;
		// The y axis ends 10 degrees above the set temperature. For example, a set temperature of
		// 70 in Celsius gives 80.5. In Fahrenheit the same margin is 18 degrees.
		if(type==0){
			yEnd = SetTemperature+10.5;
		}else{
			yEnd = SetTemperature+18.5;
		}
		// Re-running the settings applies the new bounds and re-adds the time labels for the
		// current first point.
		setChartSettings(renderer, "","", xStart, xEnd, yStart, yEnd,Color.rgb(97, 97, 97),Color.WHITE);
		int len = points.size();

		int[] xv = new int[len];
		int[] yv = new int[len];
		
		for (int i = 0; i < len; i++) {
			xv[i]=points.get(i).getSecond();
			if(type==0){
				yv[i]=points.get(i).getTemperature();
			}else{
				// When type is not 0, each recorded temperature goes through UiCommon's
				// Celsius-to-Fahrenheit conversion before plotting.
				yv[i] = UiCommon.INSTANCE.CelsiusToFahrenheit(points.get(i).getTemperature());
			}
		}
		List<int[]> x = new ArrayList<int[]>();
		x.add(xv);
		
		// The second series is a two-point horizontal line at SetTemperature across the window;
		// the cast truncates, so 1120.5 becomes 1120.
		int[] xv2 = new int[2];
		xv2[0] = xStart;
		xv2[1] = (int) xEnd;
		x.add(xv2);
		
		List<int[]> y = new ArrayList<int[]>();
		y.add(yv);
		int[] yv2 = new int[2];
		yv2[0] = SetTemperature;
		yv2[1] = SetTemperature;
		y.add(yv2);
		
		
		String[] titles = new String[] { "", "" };
		// The two titles set the series count; the scale argument is not read by addXYSeries.
		addXYSeries(mDataset,titles, x, y, 0);
		
		chart.invalidate();
	}
	
	/**
	 * Index 0 fills series1 and every later index fills series2. Each series is re-added to the
	 * dataset after it is filled, which restores what updateChart removed.
	 */
	private void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles, List<int[]> xValues,  
            List<int[]> yValues, int scale) {  
        int length = titles.length;  
        for (int i = 0; i < length; i++) {  
            int[] xV = xValues.get(i);  
            int[] yV = yValues.get(i);  
            int seriesLength = xV.length;  
            for (int k = 0; k < seriesLength; k++) {  
                if(i==0){
                	series1.add(xV[k], yV[k]);
                }else{
                	series2.add(xV[k], yV[k]);
                }  
            }  
            if(i==0){
            	dataset.addSeries(series1);
            }else{
            	dataset.addSeries(series2);
            }
            
        }  
    }  
	
	 /**
	  * The handler is created in onCreate on the main thread, so handleMessage runs there.
	  * Exceptions from updateChart are caught and printed, so a failed refresh does not end the
	  * activity.
	  */
	 private void addMessageHandler(){
	    	iHandler = new Handler() {
	    		public void handleMessage(Message msg) {
	    			try {
	    				switch (msg.what) {
	    				case MSG_REFERSH:
	    					// While the probe is not in use, ticks do nothing and the chart keeps
	    					// its initial empty axes.
	    					if (probeUse) {
	    						updateChart();
							}
	    					break;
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
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling first stops further ticks from posting refresh messages to a destroyed
		// activity.
		timer.cancel();
		super.onDestroy();
	}
	
}
