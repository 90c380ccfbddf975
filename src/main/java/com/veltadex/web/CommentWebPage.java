/*
 * Hosts the book comment web page inside a given root view. The constructor builds two URLs, sets
 * up the WebView, its clients and JS interfaces, and registers a handler with JsMessageCenter
 * under the "COMMENTACTIVEVIEW" key. Calls from page JS reach that handler as messages, and
 * handleJsMessage answers by running a JS callback in the page. Callers set the chapter with
 * setChapterId and then call refresh to load the rebuilt URL; release ends the bridge and the
 * registration.
 */
package com.veltadex.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltadex.AppConfig;
import com.veltadex.R;
import com.veltadex.offline.JsMessageCenter;
import com.veltadex.offline.OfflineItem;
import com.veltadex.offline.OfflineJSInterface;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.common.BookRouter;
import com.veltadex.web.js.JSToast;

import java.io.File;

/**
 * 评论网页视图
 */
public class CommentWebPage implements WebDialog.Listener
{
	/**
	 * A new page starts with chapterId -1, so its first URL carries no cid.
	 */
	private long chapterId;
	private long bookId;
	private boolean nightMode = false;
	protected Activity activity;
	protected JsBridgeManager jsBridge = null;
	protected WebDialog pageLoader = null;
	protected final CommentHandler handler;
	protected ReaderPluginBase plugin;
	protected WebView webView;
	private View rootView;
	/**
	 * Package-visible so LoadUrlRunnable can read it when it runs; it carries "&night=1" when
	 * night mode is on.
	 */
	String commentUrl;
	String readOverUrl;
	/**
	 * Spinner that CommentWebViewClient shows when a page starts loading and hides when it
	 * finishes.
	 */
	View progressView;

	public CommentWebPage(ReaderPluginBase plugin, long bookId, boolean night,
			View rootView)
	{
		handler = new CommentHandler();
		this.plugin = plugin;
		this.activity = plugin.getHostActivity();
		this.bookId = bookId;
		this.chapterId = -1L;
		// A local readover.html under the web resource path wins over the server copy; for book 42
		// either URL carries bid=42 followed by the common parameters.
		File file = new File(AppConfig.webResPath + "readover.html");
		if (file.exists()) {
			this.readOverUrl = "file:///" + file.getAbsolutePath() + "?bid="
					+ String.valueOf(bookId) + "&"
					+ BookRouter.getCommonParams(this.activity);
		} else {
			this.readOverUrl = BookRouter.webServerUrl + "readover.html?bid=" + 
					String.valueOf(bookId)  + "&"
					+ BookRouter.getCommonParams(this.activity);			
		}

		// Built while chapterId is still -1, so this first URL has no cid; the night flag is added
		// afterwards because buildCommentUrl never adds it.
		this.commentUrl = buildCommentUrl();
		this.nightMode = night;
		if (nightMode) {
			this.readOverUrl += "&night=1";
			this.commentUrl += "&night=1";
		}

		this.rootView = rootView;
		progressView = this.rootView.findViewById(R.id.webprogress);
		webView = ((WebView) this.rootView.findViewById(R.id.recommend));
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Zooms out to 25% only when the settings already use a wide viewport.
		if (webView.getSettings().getUseWideViewPort()) {
			webView.setInitialScale(25);
		}
		initWebView(plugin);
		webView.setWebViewClient(new CommentWebViewClient(this));
		webView.setWebChromeClient(new CommentChromeClient(this));

		JsMessageCenter.getInstance(activity).register(handler, "COMMENTACTIVEVIEW");
	}

	/**
	 * Only stores the id; the comment URL stays unchanged until refresh rebuilds it.
	 */
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	/**
	 * Adds cid only for a positive chapter id: bookId 7 and chapterId 12 give id=7&cid=12& plus
	 * the common params, while -1 or 0 give id=7& plus the common params.
	 */
	private String buildCommentUrl() {
		if (chapterId > 0) {
			return  BookRouter.webServerUrl
					+ "chaptercomment.html?id=" + String.valueOf(bookId) + "&cid=" + String.valueOf(chapterId)
					+ "&" + BookRouter.getCommonParams(this.activity);

		}
		return  BookRouter.webServerUrl
				+ "chaptercomment.html?id=" + String.valueOf(bookId) + "&"
				+ BookRouter.getCommonParams(this.activity);
	}

	public final void refresh() {
		this.commentUrl = buildCommentUrl();
		if (nightMode) {
			this.commentUrl += "&night=1";
		}	
		// Loading is posted to the WebView through LoadUrlRunnable, which reads commentUrl when it
		// runs.
		webView.post(new LoadUrlRunnable(this));
	}
	/**
	 * Only message code 1004 is handled: the OfflineItem holds a JS function name and its argument
	 * text, so an item of "cb" and "1" runs javascript:cb(1) in the page; other codes are ignored.
	 */
	protected void handleJsMessage(Message msg) {
		switch (msg.what) {
		case 1004:
			OfflineItem item = (OfflineItem) msg.obj;
			webView.loadUrl("javascript:" + item.getFirst() + "("
					+ item.getSecond() + ")");
			break;
		}
	}
	
	protected void initWebView(ReaderPluginBase plugin) {
		jsBridge = new JsBridgeManager();
        JsBridgeManager.setUserAgent(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each load fetch the comments afresh instead of from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The platform's own bridge objects are removed before the "mclient" and "JSToast"
		// interfaces are added.
		JsBridgeManager.removeJsInterfaces(webView);
		jsBridge.addJsInterface(new OfflineJSInterface(this.activity, handler, 
				"COMMENTACTIVEVIEW"), "mclient");
		jsBridge.addJsInterface(new JSToast(plugin), "JSToast");
	}

	public final void hide() {
		webView.clearView();
		webView.setVisibility(View.INVISIBLE);
		JsMessageCenter.getInstance(activity).register(handler, "COMMENTACTIVEVIEW");
	}

	/**
	 * Clears and drops the bridge first, then unregisters the "COMMENTACTIVEVIEW" key from
	 * JsMessageCenter.
	 */
	public final void release() {
		jsBridge.release();
		JsMessageCenter.getInstance(activity).unregister("COMMENTACTIVEVIEW");
	}
	
	/**
	 * Made with the default Handler constructor, so it is bound to the Looper of the thread that
	 * builds the page and runs handleJsMessage on that thread.
	 */
	private final class CommentHandler extends Handler {
		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			handleJsMessage(message);
		}
	}
	
	/**
	 * WebDialog callback: reloads the current page when the view exists and forgets the dialog
	 * reference.
	 */
	@Override
	public final void onFinished() {
		if (webView != null) {
			webView.reload();
		}
		pageLoader = null;
	}

}
