/*
 * Shows a full-height web page in a dialog wired to a JavaScript bridge. The constructor styles
 * the window, binds the WebViewClient and the mclient interface, registers mHandler with
 * JsMessageCenter under NAME, then loads the URL. dismiss and cancel release the bridge and
 * unregister; show rebuilds and re-registers both, so the dialog can be shown again after closing.
 * Page callbacks arrive as message 1004 on mHandler, which runs the named JavaScript function in
 * the WebView.
 */
package com.veltadex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.common.AccountUtils;
import com.veltadex.offline.OfflineItem;
import com.veltadex.offline.OfflineJSInterface;
import com.veltadex.offline.JsMessageCenter;
import com.veltadex.web.JsBridgeManager;
import com.tencent.mobileqq.pluginsdk.PluginActivity;

public class BookFriendsRankDialog extends BaseDialog {
	String mUrl = null;
	JsBridgeManager mJsEx = null;
	private Context mContext;
	private TextView mCloseBtn;
	/**
	 * Key for this dialog's handler in JsMessageCenter, also passed to the JS interface so its
	 * messages reach mHandler.
	 */
	private final static String NAME = "BOOKFRINEDRANK";
	
	WebView mWebView;
	RelativeLayout mProgressBar;
	private int mWidth;

	public BookFriendsRankDialog(Activity context, String url) {
		super(context, context, null, ReaderPluginManager.getInstance().getRuntime());
		initDialog((byte) (FEATURE_CANCEL_ON_TOUCH_OUTSIDE | FEATURE_FULL_SCREEN), TYPE_CENTER, R.layout.qr_bookfriendslist_webview);
		mContext = context;
		//设置本地背景
		RelativeLayout layout = (RelativeLayout) mDialog.findViewById(R.id.bookfriend_root_layout);
        // The background bitmap is looked up by name in the host's resources, so these casts
        // require a PluginActivity; it is tiled to fill the layout.
        Bitmap bitmap = (BitmapFactory.decodeResource
                (((PluginActivity) context).getOutResources(), ((PluginActivity) context).getOutResources().getIdentifier("reading_gift_bg_part", "drawable", "com.tencent.mobileqq"))); 
        BitmapDrawable bd = new BitmapDrawable(((PluginActivity) context).getOutResources(), bitmap); 
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT); 
        bd.setDither(true); 
        layout.setBackgroundDrawable(bd);
        
        if(AccountUtils.Config.isFullScreen(context.getApplicationContext())){ 
        	mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN   
        	         | WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        	 }
        
		WindowManager we = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mWidth = we.getDefaultDisplay().getWidth();
		int height = we.getDefaultDisplay().getHeight();
		WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
		// Only the height is forced to the display's; the width stays as the layout sets it.
		attributes.height = height;
		mDialog.getWindow().setAttributes(attributes);
		if(context instanceof PluginActivity){
			mDialog.getWindow().setWindowAnimations(((PluginActivity) context).getOutResources().getIdentifier("QR_UPDOWN", "style", "com.tencent.mobileqq"));
		}
		
		this.mUrl = url;
		mCloseBtn = (TextView) mDialog.findViewById(R.id.close);
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		mWebView = (WebView) mDialog.findViewById(R.id.webview);
		mWebView.setBackgroundColor(0);
		mWebView.setBackgroundResource(R.drawable.qr_radius_corner);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mProgressBar = (RelativeLayout) mDialog.findViewById(R.id.progresssbar);
		bindWebClient();
		// mHandler is already set here despite being declared below, because field initializers
		// run before the constructor body.
		bindJavaScript();
		JsMessageCenter.getInstance(mContext).register(mHandler, NAME);

		// Posting defers the load until the WebView's queue runs, after construction; a null URL
		// leaves the page blank.
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				if (mUrl != null)
					mWebView.loadUrl(mUrl);
			}
		});

	}

	private void bindJavaScript() {
		// A new bridge each call, so show can rebuild after dismiss or cancel released the
		// previous one.
		mJsEx = new JsBridgeManager();
		mJsEx.setUserAgent(mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mJsEx.removeJsInterfaces(mWebView);
		mJsEx.addJsInterface(new OfflineJSInterface(mContext, mHandler, NAME), "mclient");
	}

	protected void bindWebClient() {

		mWebView.setWebViewClient(new WebViewClient() {

			// One flag per client: the first error reloads the failing URL once and the flag is
			// never reset, so later errors are not retried.
			private boolean isRetry;

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			public void onPageFinished(WebView view, String url) {
				if (mProgressBar.getVisibility() == View.VISIBLE) {
					mProgressBar.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
				}
				// A no-cache mode lasts only until the first finished load, then reverts to
				// default caching.
				if(mWebView.getSettings().getCacheMode() == WebSettings.LOAD_NO_CACHE)
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					android.graphics.Bitmap favicon) {
				if (mProgressBar.getVisibility() == View.GONE) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (!isRetry) {
					view.loadUrl(failingUrl);
					isRetry = true;
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView,
					String url) {
				// The bridge sees each URL first; anything it leaves is loaded in this same
				// WebView, and returning true keeps the WebView from handling the navigation
				// itself.
				if (!mJsEx.shouldOverrideLoad(webView, url)) {
					webView.loadUrl(url);

				}
				return true;
			}

		});
	}

	@Override
	public void cancel() {
		// Release and unregister happen before the superclass closes the dialog.
		mJsEx.release();
		JsMessageCenter.getInstance(mContext).unregister(NAME);
		super.cancel();
	}

	@Override
	public void dismiss() {
		mJsEx.release();
		JsMessageCenter.getInstance(mContext).unregister(NAME);
		super.dismiss();
	}

	@Override
	public void show() {
		bindJavaScript();
		JsMessageCenter.getInstance(mContext).register(mHandler, NAME);
		super.show();
	}

	private final MyHandler mHandler = new MyHandler();

	private class MyHandler extends Handler {
		public MyHandler() {

		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1004:
				// 从js中 callback
				OfflineItem item = (OfflineItem) msg.obj;
				// Calls the function named by getFirst with getSecond as its argument text, e.g.
				// cb and 1 give javascript:cb(1).
				mWebView.loadUrl("javascript:" + item.getFirst() + "(" + item.getSecond() + ")");
				break;
			default:
				break;
			}
		}
	}

}
