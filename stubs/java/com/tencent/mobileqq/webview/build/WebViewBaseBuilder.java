package com.tencent.mobileqq.webview.build;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.biz.ui.TouchWebView;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.mobileqq.webview.swift.WebViewPluginEngine;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;
import com.tencent.widget.immersive.ImmersiveUtils;
import com.tencent.widget.immersive.SystemBarCompact;

import java.util.ArrayList;

/**
 * Stands in for the host app's builder of a web screen. WebViewDirector builds the screen in
 * steps: a (window), buildLayout, buildContentView, buildTitleBar, buildWebView (plug-ins and
 * page events), then onWebViewReady. A subclass overrides the steps it shapes; the host's own
 * layout is a title bar above a TouchWebView.
 */
public class WebViewBaseBuilder implements PageClients.Listener {

    protected final Context mContext;
    protected final Activity mInActivity;
    protected final Intent mIntent;
    protected final AppInterface mApp;

    public TouchWebView mWebview;
    /** The page's URL, as the subclass sets it. */
    public String mUrl;
    protected ArrayList<WebViewPlugin> mPluginList = new ArrayList<WebViewPlugin>();
    protected WebViewPluginEngine mPluginEngine;
    /** The title bar of the host's layout; null with a layout of the subclass's own. */
    public TitleBar a_5;
    /** The status bar tint of an immersive window; null otherwise. */
    public SystemBarCompact a_6;
    private FrameLayout titleContainer;

    public WebViewBaseBuilder(Context context, Activity activity, Intent intent, AppInterface app) {
        this.mContext = context;
        this.mInActivity = activity;
        this.mIntent = intent;
        this.mApp = app;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        a_2();
    }

    public void onPause() {
        b_2();
    }

    public void onDestroy() {
        c();
        if (mPluginEngine != null) {
            mPluginEngine.b();
        }
    }

    /** Resume hook. */
    public void a_2() {
    }

    /** Pause hook. */
    public void b_2() {
    }

    /** Destroy hook. */
    public void c() {
    }

    public void onPluginInterfaceReady(PluginInterface pluginInterface) {
    }

    /** Step 1: the window; under a translucent status bar it gets a tint (a_6). */
    public void a(Bundle savedInstanceState) {
        if (ImmersiveUtils.isSupporImmersive() == 1) {
            mInActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            a_6 = new SystemBarCompact(mInActivity, true, 0);
        }
    }

    /** Step 2: the layout, the host's by default. */
    public void buildLayout() {
        buildLayout(mInActivity);
    }

    /** The host's layout in the activity: its title bar (a_5) above a TouchWebView (mWebview). */
    public void buildLayout(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        titleContainer = new FrameLayout(activity);
        View titleBar = LayoutInflater.from(activity).inflate(TitleBar.LAYOUT, titleContainer, false);
        titleContainer.addView(titleBar);
        a_5 = new TitleBar(titleBar);
        root.addView(titleContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebview = new TouchWebView(activity);
        root.addView(mWebview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        activity.setContentView(root);
    }

    public void b(Activity activity) {
        buildLayout(activity);
    }

    public void inflateLayout(Activity activity) {
        buildLayout(activity);
    }

    /** Puts the subclass's own title bar in the place of the host's, at its height. */
    public void setTitleBar(View titleBar) {
        ViewGroup.LayoutParams place = titleContainer.getChildAt(0).getLayoutParams();
        titleContainer.removeAllViews();
        titleContainer.addView(titleBar, place);
        a_5 = null;
    }

    public TouchWebView getWebView() {
        return mWebview;
    }

    /** Step 3: what the screen shows besides the page. */
    public void buildContentView(Bundle savedInstanceState) {
    }

    /** Step 4: the host title bar's left button goes back. */
    public void buildTitleBar() {
        if (a_5 != null) {
            a_5.a(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInActivity.onBackPressed();
                }
            });
        }
    }

    /** After the title bar: a bar of the subclass's own at the bottom of the screen. */
    public void buildBottomBar() {
    }

    /** Step 5: the plug-ins the subclass binds, their engine and the page events. */
    public void buildWebView() {
        mPluginList.clear();
        bindJavaScript(mPluginList);
        mPluginEngine = new WebViewPluginEngine(mInActivity, mWebview, mPluginList);
        mWebview.setPluginEngine(mPluginEngine);
        PageClients.install(mWebview, this);
    }

    /** The plug-ins of the page. */
    public void bindJavaScript(ArrayList<WebViewPlugin> plugins) {
    }

    /** Step 6: the web view is ready to load. */
    public void onWebViewReady() {
    }

    /** Last step: what the screen loads first. */
    public void buildData() {
    }

    /** Back: the page goes back in its history when it can. */
    public boolean interceptBack() {
        if (mWebview != null && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return false;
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
        if (a_5 != null) {
            a_5.c(title);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** The parts of an immersive screen: the content and the title bar laid under the status bar. */
    public static class ImmersiveParam {

        public View contentView;
        public View titleView;
    }
}
