/*
 * Shows a full-screen, dimmed dialog whose web view loads a purchase page, and adds pay and toast
 * JavaScript plugins on each show. Links are routed through shouldOverrideUrlLoading: sms: links
 * start a messaging activity, and other links load in the same view. The back key steps back
 * through the web history only when the current page is neither the start URL nor an error page.
 * Callers can read and set destUrl, buySuccessed and the fromWhere source code. reload makes the
 * current page the new start URL.
 */
package com.veltadex.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Log;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.view.BaseDialog;
import com.veltadex.view.DialogTouchListener;
import com.veltadex.web.js.JSPay;
import com.veltadex.web.js.JSToast;
import com.tencent.biz.ui.TouchWebView;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

/**
 * 通用购买对话框
 * 
 */
public class CommonBuyDialog extends BaseDialog implements DialogTouchListener {

	//展示订阅时的来源
	public static final int FROM_BUY_NONE			= 0;			//无
	public static final int FROM_BUY_CHAPTER_NEXTPAGE = 1;			//下页订阅
	public static final int FROM_BUY_CHAPTER_LASTPAGE = 2;			//订阅最后一页
	public static final int FROM_BUY_CHAPTER_DIR 	= 3;
	public static final int FROM_BUY_FONT 			= 4;
	public static final int FROM_BUY_MUISIC_BOOK 	= 5;
	public static final int FROM_BUY_CHAPTER_JUMP 	= 6;

	private static final String NAME = "COMMONBUY"; // /对话框名
	// 当前重载到的URL
	private String mLoadUrl;
	private ReaderPluginBase mContext;
	private Activity mActivity;
	// 登录后重新跳转到的地址
	private String destUrl = null;
	// 记录对话框从哪里跳转过来的
	private int fromWhere = -1;
	private boolean buySuccessed;
	public CommonBuyDialog(ReaderPluginBase context, String url, String title) {
		super(context, context, null, ReaderPluginManager.getInstance()
				.getRuntime());
		this.mLoadUrl = url;
		mContext = context;
		mActivity = mContext.getInActivity();
		// The feature flags are combined with bitwise OR. The lines below use mDialog and
		// mWebview, so they must come after this call.
		initDialog((byte) (FEATURE_CANCEL_ON_TOUCH_OUTSIDE | FEATRUE_SUPPORT_WEBVIEW | FEATURE_FULL_SCREEN), 0, R.layout.qr_dialog_common_buy);
		mDialog.setTouchListener(this);
		// The cancel-on-touch-outside feature was requested above, but this later call turns off
		// cancelling on outside touches.
		mDialog.setCanceledOnTouchOutside(false);
		mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebview.setBackgroundColor(0);
		autoSetZoom();
		mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	/**
	 * webview初始化
	 */
	protected void inflateWebComponent() {
		if (mDialog != null) {
			// When mDialog is null, mWebview keeps whatever value it already had.
			mWebview = (TouchWebView)mDialog.findViewById(R.id.dialog_common_buy_webview);
		}
	}

	@Override
	public void onDismiss() {

	}

	/**
	 * 加载购买页面并显示对话框
	 * 
	 * @param url
	 */
	public void show(final String url,int fromWhere) {
		this.mLoadUrl = url;
		this.fromWhere = fromWhere;
		// Each call appends plugins to mPluginList again.
		bindJavaScript(mPluginList, mContext);
		// Posting defers the load to the web view's queue, so mLoadUrl is read when the load runs,
		// not when show is called.
		mWebview.post(new Runnable() {
			public void run() {
				mWebview.loadUrl(mLoadUrl);
			}
		});
		super.show();
	}

	public void autoSetZoom() {
		if (mWebview.getSettings().getUseWideViewPort()) {
			// The value is a percentage: when wide viewport mode is on, the page first renders at
			// 25% scale.
			mWebview.setInitialScale(25);
		}
	}

	@Override
	public void bindJavaScript(ArrayList<WebViewPlugin> mPluginList, ReaderPluginBase context) {
		super.bindJavaScript(mPluginList, context);
		// A null context skips both plugins and leaves only those the base class added.
		if(context != null){
			mPluginList.add(new JSPay(context));
			mPluginList.add(new JSToast());
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// A load error replaces the page with the error page, unless the error page itself failed.
		// canGoback will not step back from that page.
		String errorUrl = ReaderUrlHelper.getUrlWithBid("veltadexPopWindowError");
		if (!errorUrl.equals(failingUrl)) {
			view.loadUrl(errorUrl);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;
		// Null URLs and about: URLs return false, so the web view loads them itself.
		if (url != null && !url.startsWith("about")) {
			// Exceptions from the base handler are ignored, and handling falls through to the
			// local cases below.
			try {
				if (super.shouldOverrideUrlLoading(view, url)) {
					return true;
				}
			} catch (Exception e) {
			}
			if (url.toLowerCase().startsWith("sms:")) {
				int queryPos = url.indexOf("?");
				String phoneNum = null;
				String message = null;
				if (queryPos != -1) {
					// Offset 4 skips "sms:", and the message starts 6 characters after the '?'.
					// For "sms:123?body=hi", queryPos is 7, the number is "123" and the message
					// starts at 13, giving "hi". The six skipped characters are not checked to be
					// "body=".
					phoneNum = url.substring(4, queryPos);
					// 跳过 "?body=" 取短信内容
					if (queryPos + 6 <= url.length()) {
						message = url.substring(queryPos + 6, url.length());
					}
				}
				Uri smsUri = Uri.parse(url);
				Intent i = new Intent(Intent.ACTION_VIEW, smsUri);
				// Without both parts, the intent is a plain ACTION_VIEW on the sms URI.
				if (phoneNum != null && message != null) {
					i.putExtra("sms_body", message);
					i.putExtra("address", phoneNum);
					i.setType("vnd.android-dir/mms-sms");
				}
				mActivity.startActivity(i);
			} else {
				view.loadUrl(url);
			}
			// Returning true tells the web view that this handler dealt with the URL.
			result = true;
		}
		return result;
	}

	public boolean canGoback(){
		boolean canBack = false;
		if (mWebview.canGoBack()) {
			WebBackForwardList bl = mWebview.copyBackForwardList();
			String curUrl = bl.getCurrentItem().getUrl();
			// The "error.html" test also matches "pop_window_error.html".
			if (!curUrl.equals(mLoadUrl) && !curUrl.contains("pop_window_error.html")&& !curUrl.contains("error.html")) {
				canBack = true;
			}
		}
		return canBack;
	}
	
	public String getDestUrl() {
		return destUrl;
	}

	public void setDestUrl(String destUrl) {
		this.destUrl = destUrl;
	}

	public void reload() {
		WebBackForwardList forwardList = mWebview.copyBackForwardList();
		if (forwardList != null && forwardList.getSize() > 0) {
			String currentUrl = forwardList.getCurrentItem().getUrl();
			try {
				// Because mLoadUrl is updated, canGoback then treats the reloaded page as the
				// starting page and blocks going back from it.
				mLoadUrl = currentUrl;
				mWebview.loadUrl(currentUrl);
			} catch (Exception e) {
				Log.e("error", "reload : "+e.toString());
			}
		}
	}
	
	public void goBack(){
		mWebview.goBack();
		mWebview.invalidate();
	}

	@Override
	public void touchHandle(MotionEvent event) {
		
	}

	@Override
	public boolean keyHandle(int keyCode, KeyEvent event) {
		// Returning true consumes the key. Returning false lets the dialog handle it, such as
		// closing on back.
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (canGoback()) {
				returnValue = true;
				goBack();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key is always consumed.
			returnValue = true;
		}
		return returnValue;
	}


	public int getFromWhere() {
		return this.fromWhere;
	}

	public boolean isBuySuccessed() {
		return buySuccessed;
	}

	public void setBuySuccessed(boolean buySuccessed) {
		this.buySuccessed = buySuccessed;
	}
	
}
