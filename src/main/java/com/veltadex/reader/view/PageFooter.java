/*
 * A footer view that holds a chapter label, reading percent, page text and clock and pushes them
 * into its BatterView child on each refresh. initFooter must run before any refresh, because it
 * looks up the battery view, creates the calendar and picks the 12- or 24-hour pattern.
 * startTicker runs a PageFooterRefreshTask once straight away, and stopTicker marks the footer
 * stopped and removes that task from the handler. Static getters expose the interval, handler,
 * task and stopped flag.
 */
package com.veltadex.reader.view;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veltadex.config.Constant;
import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.utils.Utility;
import com.veltadex.view.BatterView;

import java.util.Calendar;

import unnamed.PageFooterRefreshTask;

public class PageFooter extends RelativeLayout implements PageChangeListener{

	Context context;
	/**
	 * 60000 ms, one minute, read through getRefreshInterval.
	 */
	private int refreshIntervalMs = 60000;
	private Handler handler;
	private Runnable timeTicker;
	private boolean stopped;
	private Calendar calendar;	
	private String timeFormat;
	private Double percent = 0.0;
	private String chapterText = ""; //记录章节次序
	private String realPage = "";
	BatterView batteryView;
	
	public static int getRefreshInterval(PageFooter footer) {
		return footer.refreshIntervalMs;
	}
	
	public static Handler getTickHandler(PageFooter footer) {
		return footer.handler;
	}
	
	public static Runnable getTimeTicker(PageFooter footer) {
		return footer.timeTicker;
	}
	
	public static boolean isStopped(PageFooter footer) {
		return footer.stopped;
	}
	
	public PageFooter(Context context) {
		super(context);
		this.context = context;
	}

	public PageFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setFootInfo(int chapterID) {
		// Chapter 5 gives the label 第5章, which prefixes both the percent line and the page line.
		chapterText = "第" + chapterID + "章";
		refreshDisplay();
	}
	
	/**
	 * Unlike onPercentChanged, this only stores the value and does not redraw.
	 */
	public void setPercent(Double percent) {
		this.percent = percent;
	}
	
	public void initFooter(Context context, int footerWidth, int footerHeight
			, QRReaderManager readerManager) {	
		batteryView = (BatterView) findViewById(2097611118);
		//阅读器对象
		batteryView.setReaderManager(readerManager);
		//设置默认颜色（黑色）
        setBatteryColor(-16777216);

		if (calendar == null) {
			calendar = Calendar.getInstance();
		}

		// The system 12/24-hour setting is read only here, so later changes are picked up only
		// when initFooter runs again.
		updateTimeFormat();
	}
	
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

	/**
	 * 更新时间
	 */
	public void startTicker() {
		// A new Handler bound to the calling thread's looper is created on every start, and the
		// task runs once synchronously before returning.
		handler = new Handler();
		stopped = false;
		timeTicker = new PageFooterRefreshTask(this);
		timeTicker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    public void stopTicker() {
        stopped = true;
        
        // Both are null until the first startTicker call.
        if (handler != null && timeTicker != null) {
        	handler.removeCallbacks(timeTicker);
        }        
    }
    
    /**
	 * 判断用户设置的时间格式（true->24小时制, false->12小时制）
	 */
    private boolean use24HourFormat() {
    	return DateFormat.is24HourFormat(getContext());
    }
    
    private void updateTimeFormat() {
    	if (use24HourFormat()) {
    		// At 3:05 in the afternoon this gives 15:05; the other pattern gives 3:05 followed by
    		// the AM/PM marker.
    		timeFormat = "k:mm";
    	} else {
    		timeFormat = "h:mm aa";
    	}    
    }
    
    public void updateTime() {
    	// The calendar created in initFooter is reused and set to the current time, then every
    	// line is redrawn.
    	calendar.setTimeInMillis(System.currentTimeMillis());
		refreshDisplay();
	}
    
	@Override
	public void onPercentChanged(double percent) 
	{	
		this.percent = percent;
		refreshDisplay();
	}
	
	@Override
	public void onRealPageChanged(String realPageText)
	{
		this.realPage = realPageText;
		refreshDisplay();
	}
	
	public void setType(int type) {
		batteryView.setType(type);
	}
	
	@Override
	public void onVisibilityChanged(boolean isVisible)
	{
		batteryView.setShow(isVisible);
	}
	
	public void updateProgress(int alreadyHave, int totalProgress)
	{
		// The integer percent truncates: 3 of 8 gives 37. A zero total throws ArithmeticException.
		batteryView.setValue(alreadyHave*100 / totalProgress);
	}

	protected void refreshDisplay() 
	{
		batteryView.setTime(DateFormat.format(timeFormat, calendar));
		// The percent and page lines both start with the chapter label and a space, such as 第5章
		// followed by the formatted percent.
		batteryView.setPercent(chapterText + " " + Utility.formatPercent(percent));
		batteryView.setRealPage(chapterText + " " + realPage);
    	if (Constant.apiAtLeast14)
    	{
    		// postInvalidate, unlike invalidate, may be called from any thread.
    		batteryView.postInvalidate();
    	}
    }

	/**
	 * 设置更新颜色
	 * @param color
	 */
	@Override
	public void onColorChanged(int color) 
	{
		setBatteryColor(color);
	}
	
	private void setBatteryColor(int color)
	{
		batteryView.setColor(color);
        batteryView.invalidate();
	}
}
