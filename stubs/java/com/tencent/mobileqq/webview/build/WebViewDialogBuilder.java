package com.tencent.mobileqq.webview.build;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.biz.ui.TouchWebView;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.mobileqq.webview.swift.WebViewPluginEngine;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

/**
 * Stands in for the host app's builder of a dialog with a web view. The subclass puts its web
 * view in mWebview; preInitWebviewPlugin gathers the plug-ins it binds, buildWebView gives them
 * their engine and the page events, then calls onWebViewReady.
 */
public class WebViewDialogBuilder implements PageClients.Listener {

    protected final Context mContext;
    protected final Activity mInActivity;
    protected final Intent mIntent;
    protected final AppInterface mApp;

    public TouchWebView mWebview;
    protected ArrayList<WebViewPlugin> mPluginList = new ArrayList<WebViewPlugin>();
    protected WebViewPluginEngine mPluginEngine;

    public WebViewDialogBuilder(Context context, Activity activity, Intent intent, AppInterface app) {
        this.mContext = context;
        this.mInActivity = activity;
        this.mIntent = intent;
        this.mApp = app;
    }

    /** Gathers the plug-ins the subclass binds. */
    protected void preInitWebviewPlugin() {
        mPluginList.clear();
        bindJavaScript(mPluginList);
    }

    public void bindJavaScript(ArrayList<WebViewPlugin> plugins) {
    }

    /** Gives the plug-ins their engine on mWebview and passes it the page events. */
    protected void buildWebView(AppInterface app) {
        mPluginEngine = new WebViewPluginEngine(mInActivity, mWebview, mPluginList);
        mWebview.setPluginEngine(mPluginEngine);
        PageClients.install(mWebview, this);
        onWebViewReady();
    }

    public void onWebViewReady() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
