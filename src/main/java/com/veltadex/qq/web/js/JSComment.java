/*
 * Links page script to comments and ratings: postComment sends the content to the url in a started
 * PostTask whose listener is a CommentCallback holding the tag, and showRateDialog opens a
 * RateDialog that reports the chosen score back through uploadRate.
 */
package com.veltadex.qq.web.js;

import android.app.Activity;
import android.webkit.WebView;

import com.veltadex.net.PostTask;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.view.RateDialog;
import com.veltadex.web.js.JsRoot;

public class JSComment extends JsRoot implements RateDialog.RateListener{
	Activity activity;
	WebView webView;
	
	private RateDialog rateDialog;

	public JSComment(ReaderPluginBase plugin,WebView webView) {
		super(plugin);
		activity = plugin;
		
		rateDialog = new RateDialog(getActivity());
		this.webView = webView;
		rateDialog.setRateListener(this);
	}

	public void postComment(String content,String url,String tag) {
		PostTask request = new PostTask(url, content);
		request.setListener(new CommentCallback(this,tag));
		request.start();

	}
	
	public void showRateDialog() {
		rateDialog.show();
	}

	@Override
	public void uploadRate(int rateScore) {
		// post queues the upload runnable on the web view's UI thread.
		webView.post(new UploadRateRunnable(this,rateScore));
		
	}
}
