package com.veltadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.veltadex.AppConfig;
import com.veltadex.common.DebugLog;

public class QQWebView extends WebView {
	public QQWebView(Context context) {
		super(context);
	}

	public QQWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QQWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QQWebView(Context context, AttributeSet attrs, int defStyle,boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	/**
	 * If a touch starts in the top third of the screen (y below screenHeight/3) or happens on one of the listed
	 * pages, the parent is kept from taking over the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		String url = this.getUrl() == null ? "" : this.getUrl();
		
		// 在上部区域或特定页面内触摸时，阻止父容器拦截事件
		if( y<AppConfig.screenHeight/3 || url.contains("account.html")|| url.contains("bookshelf.html")
				|| url.contains("rankIndex") || url.contains("tribe")){
			switch (event.getAction()) {
		
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				DebugLog.trace();
				this.getParent().requestDisallowInterceptTouchEvent(true);
				break;
			}
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
            DebugLog.trace();
            // Every ACTION_UP hands interception back to the parent, whatever the touch position
            // or page.
            this.getParent().requestDisallowInterceptTouchEvent(false);
            break;
		}
		
		return super.onTouchEvent(event);
	}
}
