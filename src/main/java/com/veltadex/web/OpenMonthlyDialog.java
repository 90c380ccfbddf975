/*
 * Shows a web page in a dialog over the host activity, with a title bar that follows the page
 * title and a close button. The constructor builds the window, wires the close button and title
 * view, and turns on JavaScript. loadUrl then resolves the address and queues the load on the web
 * view. Pages can use the toast and pay plugins registered here, and activity results reach the
 * pay plugin through dispatchActivityResult. Clicked links load inside the same web view.
 */
package com.veltadex.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Constant;
import com.veltadex.config.Log;
import com.veltadex.config.ServerUrl;
import com.veltadex.dialog.BaseDialog;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.js.JSPay;
import com.veltadex.web.js.JSToast;
import com.veltadex.config.ReaderUrlHelper;
import com.tencent.biz.ui.TouchWebView;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import unnamed.ChargeCallbackRunnable;
import unnamed.LoadUrlRunnable;
import unnamed.MonthlyDialogCloseListener;

public class OpenMonthlyDialog extends BaseDialog {
    public OpenMonthlyDialog.DialogEventListener dialogEventListener;
    private Activity hostActivity;
    public OpenMonthlyDialog.WebDailogListener webDialogListener;
    private TextView titleView;
    private ImageView closeButton;

    public OpenMonthlyDialog(Activity activity, ReaderPluginBase runtime) {
        super(activity, activity, null, ReaderPluginManager.getInstance().getRuntime());
        hostActivity = activity;
        // The flag byte combines the base dialog's outside-cancel and web-view flags; touches
        // outside are then turned off explicitly on the next line.
        initWithLayout((byte) (FLAG_OUTSIDE_CANCELABLE | FLAG_WEB_VIEW), 0, 2097348664);
        dialog.setCanceledOnTouchOutside(false);
        closeButton = (ImageView) dialog.findViewById(2097611003);
        closeButton.setOnClickListener(new MonthlyDialogCloseListener(this));
        titleView = (TextView) dialog.findViewById(2097611004);
        // Zero is a fully transparent colour, so the dialog background shows through behind the
        // page.
        mWebview.setBackgroundColor(0);
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        // Cookie syncing is set up with the runtime given by the caller, while the base dialog was
        // given the plugin manager's runtime.
        CookieSyncManager.createInstance(runtime);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onPreInit() {
        if (dialog != null) {
            mWebview = (TouchWebView) dialog.findViewById(2097611005);
        }
    }

    public void loadUrl(String rawUrl) {
        String resolvedUrl = resolveUrl(rawUrl);
        // Posting defers the load to the web view's message queue, so it runs on the UI thread.
        mWebview.post(new LoadUrlRunnable(this, resolvedUrl));
    }

    @Override
    public void show() {
        // A null host also blocks showing here, as does a finishing activity, which cannot carry a
        // new window.
        if (hostActivity == null || hostActivity.isFinishing()) return;
        // Clears the shared pending flag before the window opens.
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
        // The base class is not asked for plugins here, so without a runtime this method adds
        // nothing to the list.
        if (runtime != null) {
            pluginList.add(new JSToast());
            pluginList.add(new JSPay(runtime));
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // The title is read from the web view itself rather than from the title argument.
        titleView.setText(mWebview.getTitle());
        Log.e("zxc", "onReceivedTitle " + title);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        Log.e("zxc", "title " + mWebview.getTitle());
        // The title is set again when loading ends, from the same source as in onReceivedTitle.
        titleView.setText(mWebview.getTitle());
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
        Log.e("openmonth", "shouldOverrideUrlLoading " + url);
        // about: urls return false so the web view loads them itself.
        if (url.startsWith("about")) return false;
        try {
            // The base handler may claim the url; any exception it throws is ignored and the url
            // falls through to be loaded here.
            if (super.shouldOverrideUrlLoading(webView, url)) return true;
        } catch (Exception e) {
        }
        // Loading here and returning true keeps the url inside this dialog's web view.
        webView.loadUrl(url);
        return true;
    }

    private String appendDebugParam(String url) {
        StringBuilder builder = new StringBuilder(url);
        // Example: "pay.html" becomes "pay.html?dotest=1" and "pay.html?id=3" becomes
        // "pay.html?id=3&dotest=1".
        builder.append(url.contains("?") ? "&dotest=1" : "?dotest=1");
        return builder.toString();
    }

    protected String resolveUrl(String rawUrl) {
        String url = rawUrl;
        // The test parameter is added before resolution, so a relative url still carries it into
        // formatUrl.
        if (ServerUrl.testMode && rawUrl != null && !rawUrl.equals("")) {
            url = appendDebugParam(rawUrl);
        }
        // Empty urls fall back to the index page, relative ones are resolved against the reader host
        if (url == null || url.equals("")) url = ReaderUrlHelper.formatUrl("index.html");
        else if (!url.startsWith("http://") && !url.startsWith("https://")) url = ReaderUrlHelper.formatUrl(url);
        // Example in test mode: "pay.html" becomes "pay.html?dotest=1" and then goes through
        // formatUrl, having no http or https prefix; an absolute https address only gains the
        // parameter.
        return url;
    }

    public void setProgress(int resultCode) {
        // Posts the result code to the web view's queue, so ChargeCallbackRunnable runs on the UI
        // thread.
        mWebview.post(new ChargeCallbackRunnable(this, resultCode));
    }

    /**
     * The dialog closed: by the page (with its data) or by the close button.
     */
    public interface DialogEventListener {
        void OnDialogClose(String data, boolean byPage);
    }

    /**
     * The page chose the free trial.
     */
    public interface WebDailogListener {
        void onFreeUseClick();
    }

    public void setDialogEventListener(OpenMonthlyDialog.DialogEventListener listener) {
        dialogEventListener = listener;
    }

    // Forwards an activity result to the first JSPay plugin
    public void dispatchActivityResult(Intent intent, int resultCode, int requestCode) {
        // Nothing is forwarded when there is no plugin list or the dialog is not showing.
        if (mPluginList != null && isDialogShowing()) {
            for (Object obj : mPluginList) {
                // Entries are cast to WebViewPlugin, so the list must hold only that type.
                WebViewPlugin plugin = (WebViewPlugin) obj;
                if (plugin instanceof JSPay) {
                    plugin.onActivityResult(intent, (byte) 1, requestCode);
                    break;
                }
            }
        }
    }
}
