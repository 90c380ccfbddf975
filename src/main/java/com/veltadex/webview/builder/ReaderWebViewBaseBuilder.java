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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.veltadex.R;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.view.AlertDialog;
import com.veltadex.net.http.Http;
import com.veltadex.utils.SysUtil;
import com.veltadex.web.js.JSRoot;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.veltadex.webview.ui.WebViewTitleBar;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.webview.build.WebViewBaseBuilder;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.mobileqq.webview.swift.WebViewPluginEngine;
import com.tencent.mobileqq.widget.WebViewProgressBar;
import com.tencent.mobileqq.widget.WebViewProgressBarController;
import com.tencent.open.agent.report.ReportCenter;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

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
    protected AppInterface appInterface;

    // The parts of a builder's own layout (set by the builders that inflate one in buildLayout).
    public View rootView;
    protected FrameLayout browserFrame;
    protected FrameLayout contentFrame;
    protected LinearLayout emptyLayout;
    protected ProgressBar mLoadProgress;
    protected WebViewProgressBar mLoadingProgressBar;
    protected WebViewProgressBarController mProgressBarController;
    protected boolean mIsFirstOnPageStart = true;
    /** The title bar at the top of the builder's own root (null with the host's layout). */
    public WebViewTitleBar titleBar;
    /** A view of the builder's own over the page (addContentView), and a mask over both. */
    protected View contentView;
    protected View maskView;

    // What the activity reports of the page's loading (WebUiUtils report interfaces).
    public long mStartLoadUrlMilliTimeStamp;
    public boolean mPerfFirstLoadTag = true;
    public long mTimeBeforeLoadUrl;
    public JSONObject mX5PerformanceJson;
    public long mRedirect302Time;
    public String mRedirect302Url = "";
    protected long openUrlAfterCheckOfflineTime;
    protected long readIndexFromOfflineTime;
    protected boolean isReloadUrl;
    protected boolean mainPageUseLocalFile;
    /** How far the page got; reported when a sampled user leaves it. */
    public StateReporter mStateReporter = new StateReporter();

    public ReaderWebViewBaseBuilder(Context context, Activity activity, Activity outActivity, Handler handler, Intent intent, Resources resources, PluginInterface pluginInterface, AppInterface appInterface) {
        super(context, activity, intent, appInterface);
        this.appContext = context;
        this.pageActivity = activity;
        this.windowActivity = outActivity;
        this.uiHandler = handler;
        this.launchIntent = intent;
        this.appResources = resources;
        this.pluginInterface = pluginInterface;
        this.appInterface = appInterface;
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
    }

    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void buildTitleBar() {
        super.buildTitleBar();
        // A builder that laid out a root of its own gets its title bar at the top of that root.
        if (this.a_5 == null && this.rootView instanceof RelativeLayout) {
            this.titleBar = new WebViewTitleBar(this.pageActivity, (RelativeLayout) this.rootView);
        }
    }

    /**
     * Immersive: the content (param.contentView) starts at the top of the screen, under the title
     * bar (param.titleView); otherwise it starts below the title bar.
     */
    public void setImmersive(boolean immersive, WebViewBaseBuilder.ImmersiveParam param) {
        onImmersiveStart(immersive, param);
        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) param.titleView.getLayoutParams();
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) param.contentView.getLayoutParams();
        contentParams.topMargin = immersive ? 0 : titleParams.topMargin + titleParams.height;
        param.contentView.setLayoutParams(contentParams);
        onImmersiveEnd(immersive, param);
    }

    protected void onImmersiveStart(boolean immersive, WebViewBaseBuilder.ImmersiveParam param) {
    }

    protected void onImmersiveEnd(boolean immersive, WebViewBaseBuilder.ImmersiveParam param) {
    }

    /** The page has loaded to the end: its loading bar goes. */
    public void showProgressBar(boolean loaded) {
        if (this.mLoadingProgressBar != null) {
            this.mLoadingProgressBar.setVisibility(loaded ? View.GONE : View.VISIBLE);
        }
    }

    /** Puts the bar at the bottom of the screen, with the builder's root above it. */
    public void setBottomBar(View bottomBar) {
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        LinearLayout column = new LinearLayout(this.pageActivity);
        column.setOrientation(LinearLayout.VERTICAL);
        parent.removeView(this.rootView);
        column.addView(this.rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        column.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Lays the view over the page, in its place, with a mask (hidden) above both. */
    public void addContentView(View view) {
        ViewGroup parent = (ViewGroup) this.mWebview.getParent();
        ViewGroup.LayoutParams pageParams = this.mWebview.getLayoutParams();
        int index = parent.indexOfChild(this.mWebview);
        parent.removeView(this.mWebview);
        FrameLayout frame = new FrameLayout(this.pageActivity);
        frame.addView(this.mWebview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.maskView = new View(this.pageActivity);
        this.maskView.setBackgroundResource(R.color.qr_mask);
        this.maskView.setVisibility(View.GONE);
        frame.addView(this.maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, pageParams);
        this.contentView = view;
    }

    public void setContentViewShow(boolean show) {
        this.contentView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onPreBuild() {
    }

    public void onPostBuild() {
    }

    public void setupTitleBar(String title, String content, String actionBtn, boolean showClose, int actionId, int tipType, View.OnClickListener onClickListener) {
    }

    public void initPlugins(ArrayList<WebViewPlugin> arrayList, ReaderBaseActivity readerBaseActivity, PluginInterface pluginInterface) {
    }

    public void setTitleText(String titleText) {
    }

    public void onPrepareLayout() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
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
        return Http.getNetWorkTypeName(this.appContext);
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

    public void onUrlChanged(String url) {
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

    /** Whether the next page load is the first of the screen (reported as such). */
    public boolean ismPerfFirstLoadTag() {
        return this.mPerfFirstLoadTag;
    }

    public void setmPerfFirstLoadTag(boolean firstLoad) {
        this.mPerfFirstLoadTag = firstLoad;
    }

    public long getmTimeBeforeLoadUrl() {
        return this.mTimeBeforeLoadUrl;
    }

    /** When loadUrl was called, for the load time the activity reports. */
    public void setmTimeBeforeLoadUrl(long time) {
        this.mTimeBeforeLoadUrl = time;
        this.mStartLoadUrlMilliTimeStamp = time;
    }

    public long getOpenUrlAfterCheckOfflineTime() {
        return this.openUrlAfterCheckOfflineTime;
    }

    public long getReadIndexFromOfflineTime() {
        return this.readIndexFromOfflineTime;
    }

    public boolean getIsReloadUrl() {
        return this.isReloadUrl;
    }

    public boolean isMainPageUseLocalFile() {
        return this.mainPageUseLocalFile;
    }

    /** The account the page is shown for. */
    public String getUin() {
        return this.appInterface.getAccount();
    }

    /** The channel the plug-in was started from. */
    public String getChannelId() {
        return ReaderBaseActivity.mChannelId;
    }

    /** Reloads the page, e.g. after a purchase changed what it shows. */
    public void refresh() {
        if (this.mWebview != null) {
            this.mWebview.reload();
        }
    }

    /** The host told the activity that its red touches changed. */
    public void refreshRedTouch() {
    }

    // The activity's lifecycle and results, passed on by ReaderBrowserActivity.

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The stage the page reached (state) and when (time). */
    public static class StateReporter {
        public int state;
        public long time;

        public void setStage(int stage) {
            this.state = stage;
            this.time = System.currentTimeMillis();
        }

        /** Reports the stage reached for the page's url, and how long ago it was reached. */
        public void report(Context context, Long account, String url, boolean realReport) {
            ReportCenter.a().a(url, this.time, 0, System.currentTimeMillis() - this.time, this.state, account.longValue(), "1000329",
                    "web state " + this.state, realReport);
        }
    }
}
