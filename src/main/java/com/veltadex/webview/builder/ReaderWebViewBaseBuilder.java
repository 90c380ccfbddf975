package com.veltadex.webview.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.config.Config;
import com.veltadex.view.AlertDialog;
import com.veltadex.utils.NetUtils;
import com.veltadex.utils.QRDebugUtils;
import com.veltadex.utils.SysUtil;
import com.veltadex.web.js.JSRoot;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.webview.build.WebViewBaseBuilder;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.mobileqq.webview.swift.WebViewPluginEngine;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.JsCancelListener;
import unnamed.JsConfirmListener;

public class ReaderWebViewBaseBuilder extends WebViewBaseBuilder {
    protected ReaderBrowserActivity browserActivity;
    protected Context appContext;
    protected Activity pageActivity;
    protected Handler uiHandler;
    protected Resources appResources;
    public PluginInterface pluginInterface;
    protected Intent launchIntent;
    protected Activity windowActivity;

    public ReaderWebViewBaseBuilder(Context context, Activity activity, Activity activity2, Handler handler, Intent intent, Resources resources, PluginInterface pluginInterface, AppInterface appInterface) {
        super(context, activity, intent, appInterface);
        this.appContext = context;
        this.pageActivity = activity;
        this.windowActivity = activity2;
        this.uiHandler = handler;
        this.launchIntent = intent;
        this.appResources = resources;
        this.pluginInterface = pluginInterface;
        // The activity passed in must be a ReaderBrowserActivity, or this cast throws
        // ClassCastException.
        this.browserActivity = (ReaderBrowserActivity) activity;
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        // a_6 may be null. In that case the status bar is left untouched.
        if (a_6 != null) {
            a_6.setStatusBarDrawable(this.appContext.getResources().getDrawable(2097479833));
            // Dark mode needs status bar tinting plus support for either dark icons or dark text.
            if (SysUtil.supportsStatusBarTint() && (SysUtil.supportsDarkStatusBarIcons() || SysUtil.supportsDarkStatusBarText())) {
                a_6.setStatusBarDarkMode(true);
            }
        }
        // In debug builds the web config is reloaded every time a runs.
        if (QRDebugUtils.isDebug()) {
            QRDebugUtils.webConfig = Config.WebConfig.load(this.appContext);
        }
    }

    public boolean handleMessage(Message message) {
        return false;
    }

    public void onPreBuild() {
    }

    public void onPostBuild() {
    }

    public void setupTitleBar(String str, String str2, String str3, boolean typeName, int z, int z2, View.OnClickListener onClickListener) {
    }

    public void initPlugins(ArrayList<WebViewPlugin> arrayList, ReaderBaseActivity readerBaseActivity, PluginInterface pluginInterface) {
    }

    public void setTitleText(String titleText) {
    }

    public void onPrepareLayout() {
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return false;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // onJsAlert always returns true, so the WebView never shows its own dialog. Every path
        // must therefore confirm or cancel jsResult, or the page's script stays blocked. A
        // finishing activity cannot show a dialog, so the alert is cancelled instead.
        if ((this.pageActivity instanceof Activity) && !this.pageActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.pageActivity);
            builder.setMessage(message);
            AlertDialog alertDialog = builder.create();
            alertDialog.setPositiveButton("确定", new JsConfirmListener(this, jsResult));
            // Dismissing the dialog cancels the result, so the script resumes either way.
            alertDialog.setOnCancelListener(new JsCancelListener(this, jsResult));
            alertDialog.show();
        } else {
            jsResult.cancel();
        }
        return true;
    }

    public void bindJavaScript(ArrayList<WebViewPlugin> arrayList) {
        // browserActivity is the same object as pageActivity, already cast in the constructor.
        initPlugins(arrayList, this.browserActivity, this.pluginInterface);
    }

    protected String getUAMark() {
        return "VeltaDex";
    }

    public String getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        windowActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height comes first, so a 1080x1920 portrait screen gives "1920x1080".
        return dm.heightPixels + "x" + dm.widthPixels;
    }

    public String getNetType() {
        return NetUtils.getNetType(this.appContext);
    }

    @Override
    public void onWebViewReady() {
        // Handlers are set before super.onWebViewReady so anything it triggers in the plugins
        // already has the UI handler.
        Iterator pitr = this.mPluginList.iterator();
        while (pitr.hasNext()) {
            WebViewPlugin plugin = (WebViewPlugin) pitr.next();
            plugin.setHandler(this.uiHandler);
            if (plugin instanceof JSRoot) {
                ((JSRoot) plugin).onWebViewCreated(this.mWebview);
            }
        }
        super.onWebViewReady();
    }

    public void onUrlChanged(String str) {
    }

    public void onFinish() {
    }

    // Lets the plugin engine handle the current URL first
    public boolean dispatchPluginUrl() {
        // Returns true only when an engine exists and reports that it handled the current URL.
        // Otherwise the caller should process it.
        WebViewPluginEngine pluginEngine = mWebview.getPluginEngine();
        if (pluginEngine != null) {
            // Capacity 1 fits the single "target" entry.
            Map hashMap = new HashMap(1);
            hashMap.put("target", 3);
            if (pluginEngine.a(this.mWebview.getUrl(), 8589934601L, hashMap)) {
                return true;
            }
        }
        return false;
    }

    public void setPluginInterface(PluginInterface pluginInterface2) {
        this.pluginInterface = pluginInterface2;
    }

    public void onViewRecycle() {
    }
}
