/*
 * Shows a web page in a dialog built on the base web dialog, adding toast and pay plugins after
 * the base plugins. Clicked links open inside the same web view, and progress updates are dropped.
 * The constructor is protected, so instances come from subclasses or from this package.
 */
package com.veltadex.web;

import android.app.Activity;
import android.graphics.Bitmap;

import com.veltadex.config.Constant;
import com.veltadex.dialog.BaseDialog;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.js.JSPay;
import com.veltadex.web.js.JSToast;
import com.tencent.biz.ui.TouchWebView;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class PopWebDialog extends BaseDialog {
    public PopWebDialog.WebDailogListener webDialogListener;
    private Activity hostActivity;

    @Override
    public void onPreInit() {
        if (dialog != null) {
            mWebview = (TouchWebView) dialog.findViewById(2097611005);
        }
    }

    @Override
    public void show() {
        // A finishing host activity cannot carry a window, so nothing is shown.
        if (hostActivity != null && hostActivity.isFinishing()) return;
        // Clears the shared pending flag before the window opens; a null host still reaches this
        // point.
        if (Constant.dialogPending) Constant.dialogPending = false;
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void registerPlugins(ArrayList<WebViewPlugin> pluginList, ReaderPluginBase runtime) {
        // Base plugins go first, so the toast and pay plugins come after them in the list.
        super.registerPlugins(pluginList, runtime);
        if (runtime != null) {
            pluginList.add(new JSToast());
            pluginList.add(new JSPay(runtime));
        }
    }

    /**
     * Empty body: progress changes from this dialog never reach the base class.
     */
    @Override
    public void onProgressChanged(WebView webView, int progress) {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Starts as handled; only about: urls switch it to false so the web view loads them
        // itself.
        boolean result = true;
        if (url.startsWith("about")) {
            result = false;
        } else {
            try {
                // An exception from the base handler is ignored and the url is loaded directly,
                // which also returns true.
                if (super.shouldOverrideUrlLoading(webView, url)) return true;
            } catch (Exception e) {
            }
            webView.loadUrl(url);
        }
        return result;
    }

    protected PopWebDialog() {
        super(null, null, null, null);
    }

    public interface WebDailogListener {
        void onWebDialogEvent();
    }
}
