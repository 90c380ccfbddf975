/*
 * Hosts a reader web page inside a plugin framework and hands most page work to a builder that a
 * factory picks from the launching intent's "item_type" extra. onCreate first rewrites URL extras
 * on the intent, then creates the builder, then a WebViewDirector over it, and only then takes the
 * builder's web view. Lifecycle, key, menu, message and activity-result calls go to the builder
 * before this class's own handling. Startup timestamps are collected along the way and read back
 * through getters for performance reporting. A check compares process id and click time with the
 * previous launch's to spot a start not caused by a fresh click.
 */
package com.veltadex.webview.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.veltadex.ReaderPluginManager;
import com.veltadex.ReaderRuntime;
import com.veltadex.config.Log;
import com.veltadex.config.ServerUrl;
import com.veltadex.pay.book.BookPayResult;
import com.veltadex.qq.QqBookIntents;
import com.veltadex.qq.booksns.QPhoneShare;
import com.veltadex.web.helper.ReaderDownloadHelper;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.webview.ReaderWebViewBuilderFactory;
import com.veltadex.webview.builder.ReaderWebViewBaseBuilder;
import com.veltadex.webview.utils.ReaderUtils;
import com.tencent.biz.pubaccount.CustomWebView;
import com.tencent.biz.webviewplugin.Share;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.emosm.web.WebIPCOperator;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.webprocess.PreloadService;
import com.tencent.mobileqq.webview.WebViewDirector;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.mobileqq.webview.swift.WebViewPluginContainer;
import com.tencent.mobileqq.webview.swift.WebViewPluginEngine;
import com.tencent.mobileqq.webviewplugin.WebUiUtils;
import com.tencent.qphone.base.util.QLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.ReportIntentRunnable;

public class ReaderBrowserActivity extends ReaderBaseWebViewActivity implements View.OnLongClickListener, WebViewPluginContainer, WebUiUtils.OfflinePluginInterface, WebUiUtils.QReaderUiInterface, WebUiUtils.WebShareInterface, WebUiUtils.WebStatisticsInterface, WebUiUtils.WebUiMethodInterface, WebUiUtils.WebviewReportProcessInterface, WebUiUtils.WebviewReportSpeedInterface {
    /**
     * Static, so it outlives any one instance; it is pushed into the builder both here and in
     * onCreate, which covers the interface arriving before or after the builder exists.
     */
    public static PluginInterface pluginInterface = null;
    public CustomWebView webView;
    public long clickTime;
    /**
     * Initialized from clickTime while both are still 0; onCreate sets both from the intent. Later
     * click-time messages update only clickTime, so isAbnormalStart keeps comparing the
     * launch-time value.
     */
    public long clickTimeStamp = clickTime;
    public boolean isWebViewCache;
    public long initTime;
    public long initTbsTime;
    public WebViewDirector jsBridge;
    public ReaderWebViewBaseBuilder webViewBuilder;
    private boolean abnormalStart;
    /** Set when the screen is to show its root page again on its next appearance. */
    public boolean isGotoRoot;
    private boolean clickTimeChecked;
    public long onCreateMilliTimeStamp;
    public long onCreateTime;
    public QPhoneShare phoneShare;
    public long pluginFinishedTime;
    public long webViewTime;

    @Override
    public void onPluginInterfaceReady(PluginInterface plugin) {
        super.onPluginInterfaceReady(plugin);
        pluginInterface = plugin;
        if (this.webViewBuilder != null) {
            this.webViewBuilder.setPluginInterface(pluginInterface);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is added only when the runtime configuration does not turn it off, the API
        // level is 11 or higher, and the device string is not the excluded "Meizu_M040" model.
        if (!ReaderPluginManager.ReaderDPC.isCloseHardAcc) {
            String platform = Build.MANUFACTURER + "_" + Build.MODEL;
            if (Build.VERSION.SDK_INT > 10 && !"Meizu_M040".equals(platform)) {
                Log.d("ReaderBrowserActivity", "HardAcc true");
                // hardware acceleration window flag
                getWindow().addFlags(16777216);
            }
        }
        // PreloadService.c is read here and set to true at the end of this method, so the first
        // creation in a process reports isWebViewCache false and later creations report true.
        if (PreloadService.c) {
            this.isWebViewCache = true;
        }
        long star = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        long superTime = System.currentTimeMillis();
        Log.e("AbcStartTime", "ReaderBrowserActivity onCreate super time = " + (superTime - star));
        this.onCreateMilliTimeStamp = System.currentTimeMillis();
        Intent data = getIntent();
        // The URL extra is written before the builder factory receives this intent, so the builder
        // loads the rewritten address; a book id yields the details page, the "openMoreState" flag
        // yields the more-state page and switches QQ mode on.
        if (data.hasExtra("openBookDetailByBid")) {
            data.putExtra("com.qq.reader.WebContent", ReaderUrlHelper.getUrl("veltadexBookDetails") + "&" + ServerUrl.buildShareUrl(getReaderApplicationContext(), data.getStringExtra("openBookDetailByBid")));
        } else if (data.getBooleanExtra("openMoreState", false)) {
            QqBookIntents.setQqMode(true);
            data.putExtra("com.qq.reader.WebContent", ReaderUrlHelper.buildUrl("veltadexQQMoreState", ServerUrl.buildCommonParams(getInActivity())));
        }
        data.putExtra("readerbrowseract_oncreate_time", this.onCreateMilliTimeStamp);
        // -1 marks a missing "startOpenPageTime" extra; isAbnormalStart skips its check for any
        // click time of 0 or less.
        this.clickTime = data.getLongExtra("startOpenPageTime", -1);
        this.clickTimeStamp = this.clickTime;
        this.pluginFinishedTime = data.getLongExtra("pluginFinished", -1);
        data.putExtra("big_brother_source_key", "biz_src_jc_neirong");
        ReaderRuntime runtime = ReaderPluginManager.getInstance().getRuntime();
        // item_type defaults to -1 when absent, and the factory's choice for that value decides
        // the builder type; the cast assumes the factory returns a ReaderWebViewBaseBuilder.
        this.webViewBuilder = (ReaderWebViewBaseBuilder) new ReaderWebViewBuilderFactory(this, this, getOutActivity(), this.mHandler, data, getOutResources(), pluginInterface, runtime).getWebViewBuilder(data.getIntExtra("item_type", -1));
        this.webViewBuilder.onCreate(savedInstanceState);
        if (pluginInterface != null) {
            this.webViewBuilder.setPluginInterface(pluginInterface);
        }
        long itemBuilderTime = System.currentTimeMillis();
        Log.e("AbcStartTime", "ReaderBrowserActivity onCreate itemBuilder onCreate time = " + (itemBuilderTime - superTime));
        // The director wraps the already-created builder, and "pre_get_key" is set false on the
        // intent before the director's initialization reads it.
        this.jsBridge = new WebViewDirector(this.webViewBuilder);
        data.putExtra("pre_get_key", false);
        this.jsBridge.a(savedInstanceState, runtime, data);
        Log.e("AbcStartTime", "ReaderBrowserActivity onCreate webviewDirector construct time = " + (System.currentTimeMillis() - itemBuilderTime));
        // The web view is taken only after the builder's onCreate and the director's setup, and
        // the long-click listener (onLongClick) consumes every long press.
        this.webView = this.webViewBuilder.getWebView();
        this.webView.setOnLongClickListener(this);
        // The IPC service is bound only when the operator reports it is not already bound, so
        // repeated creations do not bind again.
        if (!WebIPCOperator.a().a()) {
            WebIPCOperator.a().doBindService(getApplicationContext());
        }
        this.onCreateTime = System.currentTimeMillis() - this.onCreateMilliTimeStamp;
        data.putExtra("readerbrowseract_createend_time", System.currentTimeMillis());
        if (this.phoneShare == null) {
            this.phoneShare = new QPhoneShare(this.appContext, this, runtime);
        }
        // The report runnable gets the intent after the create-time timestamps were put into it,
        // so it can read "readerbrowseract_oncreate_time" and "readerbrowseract_createend_time".
        ThreadManager.postImmediately(new ReportIntentRunnable(this, data), null, false);
        PreloadService.c = true;
        long endTime = System.currentTimeMillis();
        Log.e("AbcStartTime", "ReaderBrowserActivity onCreate all time = " + (endTime - star));
        if (QLog.isColorLevel()) {
            QLog.i("ReaderBrowserActivity", 2, "mStartLoadUrlMilliTimeStamp : " + this.webViewBuilder.mStartLoadUrlMilliTimeStamp + ", mOnCreateMilliTimeStamp " + this.onCreateMilliTimeStamp + ", mPerfFirstLoadTag " + this.webViewBuilder.mPerfFirstLoadTag + ", isWebViewCache " + this.isWebViewCache + ", mClickTime " + this.clickTime + ", mTimeBeforeLoadUrl " + this.webViewBuilder.mTimeBeforeLoadUrl + ", onCreateTime " + this.onCreateTime + ", viewInflateTime " + this.jsBridge.b + ", getWebViewTime " + this.webViewTime + ", initTime " + this.initTime + ", initBrowserTime " + this.jsBridge.a);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handleBookUpdate();
        this.webViewBuilder.onResume();
    }

    public void updateRedTouch() {
        if (this.webViewBuilder != null) {
            this.webViewBuilder.refreshRedTouch();
        }
    }

    @Override
    public boolean handleMessageImp(Message msg) {
        // The builder gets first refusal on every message; only messages it does not consume reach
        // the switch below.
        if (this.webViewBuilder.handleMessage(msg)) {
            return true;
        }
        switch (msg.what) {
            case 1006:
                // arg1 == 1 selects the JavaScript update call with an argument; any other arg1
                // calls it with none.
                if (msg.arg1 == 1) {
                    updateWebPageWithId();
                    return true;
                }
                updateWebPage();
                return true;
            case 1007:
                showDeleteProgress();
                return true;
            case 1008:
                ReaderUtils.sendRefreshBookShelfMsg(this.mHandler);
                return true;
            case 1012:
                showSubmitProgress();
                return true;
            case 1013:
                dismissSubmitProgress();
                return true;
            case 1101:
                return true;
            // Replaces clickTime and onCreateMilliTimeStamp with the Long in obj, then breaks so
            // the superclass still sees the message; obj must be a Long or the cast throws.
            case 100006:
                Log.error("ReaderBrowserActivity", "update click time:" + msg.obj.toString());
                this.clickTime = ((Long) msg.obj).longValue();
                this.onCreateMilliTimeStamp = this.clickTime;
                break;
            case 100009:
                this.webViewBuilder.onPrepareLayout();
                return true;
            case 100014:
                postBookInfo((String) msg.obj);
                return true;
            // Refreshes the page through the builder and, by breaking rather than returning, still
            // passes the message on to the superclass.
            case 100018:
                this.webViewBuilder.refresh();
                break;
            // When cancelBuyProgress returns false the message is consumed without downloading;
            // otherwise the download URL from the pay result is stored in bookInfo and the whole
            // object is handed to the download helper, then the page is refreshed even if the JSON
            // put failed.
            case 200010:
                if (!cancelBuyProgress()) {
                    return true;
                }
                BookPayResult payResult = (BookPayResult) msg.obj;
                try {
                    this.bookInfo.put("downloadurl", payResult.getDownloadUrl());
                    ReaderDownloadHelper downloadHelper = new ReaderDownloadHelper(this);
                    downloadHelper.initDownloadManager();
                    downloadHelper.downloadBookWithChannel(this.bookInfo.toString(), "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                refreshPage();
                return true;
        }
        return super.handleMessageImp(msg);
    }

    protected void updateWebPage() {
        this.webView.loadUrl("javascript:doUpdate()");
    }

    protected void updateWebPageWithId() {
        this.webView.loadUrl("javascript:doUpdate(" + 123 + ")");
    }

    public void showTipBar(String title, String content, String actionBtn, boolean showClose, int actionId, int tipType, View.OnClickListener listener) {
        this.webViewBuilder.setupTitleBar(title, content, actionBtn, showClose, actionId, tipType, listener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called on every onResume, before the builder's own onResume.
     */
    protected void handleBookUpdate() {
        this.webViewBuilder.onPostBuild();
    }

    /**
     * One-shot: clearing isGotoRoot before calling onPreBuild means the rebuild runs once per time
     * the flag is set.
     */
    protected void handleRootAppear() {
        if (this.isGotoRoot) {
            this.isGotoRoot = false;
            this.webViewBuilder.onPreBuild();
        }
    }

    public boolean IIsWrapContent() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.webViewBuilder.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.webViewBuilder.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.webViewBuilder.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void refreshPage() {
        this.webViewBuilder.refresh();
    }

    @Override
    public void IOnSaveInstanceState(Bundle outState) {
        // The builder saves its state before the superclass writes its own into the same bundle.
        this.webViewBuilder.onSaveInstanceState(outState);
        super.IOnSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        this.webViewBuilder.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Order of handling: the builder always sees the result, then the web view's plugin engine
        // may consume it, then request codes 4 to 9 are answered in JavaScript, and anything left
        // goes to the superclass.
        this.webViewBuilder.onActivityResult(requestCode, resultCode, data);
        Log.e("ReaderBrowserActivity", "OfflineBaseActivity onActivityResult,requestCode=" + requestCode + ",resultCode=" + resultCode);
        WebViewPluginEngine engine = this.webView != null ? this.webView.getPluginEngine() : null;
        if (engine != null) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("requestCode", Integer.valueOf(requestCode));
            paramsMap.put("resultCode", Integer.valueOf(resultCode));
            paramsMap.put("data", data);
            if (engine.a(this.webViewBuilder.mUrl, 8589934600L, paramsMap)) {
                return;
            }
        }
        // -1 is Activity.RESULT_OK. For codes 4 to 9 the method returns without calling super
        // whether or not data or the web view exists; cancelled results fall through to super.
        if (resultCode == -1) {
            switch (requestCode) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    if (data != null) {
                        String rc = data.getStringExtra("callbackSn");
                        String result = data.getStringExtra("result");
                        if (this.webView != null) {
                            // The callback id is quoted with JSONObject.quote, and a missing
                            // "callbackSn" becomes the quoted text "null"; the result is spliced
                            // in through toJsonLiteral so it lands in the script as a JSON value.
                            this.webView.loadUrl("javascript:window.JsBridge&&JsBridge.callback(" + JSONObject.quote(String.valueOf(rc)) + ",{'r':0,'result':" + toJsonLiteral(result) + "});");
                            return;
                        }
                        return;
                    }
                    return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns a string into text that is a valid JavaScript/JSON value. Examples: null gives null;
     * "{\"a\":1}" gives {"a":1}; "42" gives 42; "true" gives true; a bare word like hello comes
     * back from the tokener as a String and is returned as "hello" in quotes; malformed input such
     * as "{" throws and the raw text is quoted.
     */
    private static String toJsonLiteral(String value) {
        if (value == null) {
            return "null";
        }
        try {
            Object parsed = new JSONTokener(value).nextValue();
            if (parsed instanceof JSONObject || parsed instanceof JSONArray || parsed instanceof Number || parsed instanceof Boolean || parsed == JSONObject.NULL) {
                return parsed.toString();
            }
            return JSONObject.quote(String.valueOf(parsed));
        } catch (JSONException e) {
            return JSONObject.quote(value);
        }
    }

    @Override
    public boolean onPrepareReaderOptionsMenu(Menu menu) {
        return this.webViewBuilder.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the builder handles never reach the superclass.
        if (this.webViewBuilder.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean getmPerfFirstLoadTag() {
        return this.webViewBuilder.ismPerfFirstLoadTag();
    }

    public boolean getisWebViewCache() {
        return this.isWebViewCache;
    }

    /**
     * Returns clickTime, which message 100006 may have replaced, not the launch-time
     * clickTimeStamp.
     */
    public long getmClickTime() {
        Log.error("ReaderBrowserActivity", "getmClickTime=" + this.clickTime);
        return this.clickTime;
    }

    public long getmTimeBeforeLoadUrl() {
        return this.webViewBuilder.getmTimeBeforeLoadUrl();
    }

    public long getonCreateTime() {
        return this.onCreateTime;
    }

    public long getviewInflateTime() {
        return this.jsBridge.b;
    }

    public long getgetWebViewTime() {
        return this.webViewTime;
    }

    public long getinitBrowserTime() {
        return this.jsBridge.a;
    }

    public long getinitTime() {
        return this.initTime;
    }

    public long getinitTBSTime() {
        return this.initTbsTime;
    }

    public long getpluginFinished() {
        return this.pluginFinishedTime;
    }

    /**
     * Read and write the builder's performance JSON directly; the getter returns null and the
     * setter does nothing before a builder exists.
     */
    public JSONObject getX5Performance() {
        if (this.webViewBuilder != null) {
            return this.webViewBuilder.mX5PerformanceJson;
        }
        return null;
    }

    public void setX5Performance(JSONObject x5Performance) {
        if (this.webViewBuilder != null) {
            this.webViewBuilder.mX5PerformanceJson = x5Performance;
        }
    }

    public long getOpenUrlAfterCheckOfflineTime() {
        return this.webViewBuilder.getOpenUrlAfterCheckOfflineTime();
    }

    public long getReadIndexFromOfflineTime() {
        return this.webViewBuilder.getReadIndexFromOfflineTime();
    }

    public boolean getIsReloadUrl() {
        return this.webViewBuilder.getIsReloadUrl();
    }

    /**
     * Both 302 getters fall back to 0 and an empty string when there is no builder yet.
     */
    public long getDetect302Time() {
        if (this.webViewBuilder != null) {
            return this.webViewBuilder.mRedirect302Time;
        }
        return 0;
    }

    public String getRedirect302Url() {
        if (this.webViewBuilder != null) {
            return this.webViewBuilder.mRedirect302Url;
        }
        return "";
    }

    public long getmStartLoadUrlMilliTimeStamp() {
        return this.webViewBuilder.mStartLoadUrlMilliTimeStamp;
    }

    public long getmOnCreateMilliTimeStamp() {
        Log.error("ReaderBrowserActivity", "getOnCreateMilliTimeStamp(webview start):" + this.onCreateMilliTimeStamp);
        return this.onCreateMilliTimeStamp;
    }

    public boolean isMainPageUseLocalFile() {
        return this.webViewBuilder.isMainPageUseLocalFile();
    }

    public void dispatchUrl(String url) {
        this.webViewBuilder.onUrlChanged(url);
    }

    /**
     * The next few UI interface members are fixed answers: hiding and visibility are ignored and
     * this screen never reports itself as the main page.
     */
    public void onReaderHidden() {
    }

    public void setPageVisible(boolean visible) {
    }

    public boolean isMainPage() {
        return false;
    }

    /**
     * State and time are written straight into the builder's state reporter object; these assume
     * the builder and its reporter exist.
     */
    public int getReporterState() {
        return this.webViewBuilder.mStateReporter.state;
    }

    public void setReporterState(int state) {
        this.webViewBuilder.mStateReporter.state = state;
    }

    public void setReporterTime(long time) {
        this.webViewBuilder.mStateReporter.time = time;
    }

    public String getUrl() {
        return this.webViewBuilder.mUrl;
    }

    /**
     * Returns the builder's current web view field rather than the webView field cached in
     * onCreate.
     */
    public CustomWebView getWebView() {
        return this.webViewBuilder.mWebview;
    }

    public void shareContent() {
        this.phoneShare.show();
    }

    /**
     * Neither URL overriding nor JavaScript calls are intercepted here; both always answer false.
     */
    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    public boolean handleJsCall(String callfrom, String broker, String methodName, String args, Bundle data) {
        return false;
    }

    public Share getShare() {
        return this.phoneShare.getShare();
    }

    /**
     * -1 from getPluginRequestCode means no activity is started, and the caller gets -1 back.
     */
    public int startPluginActivityForResult(WebViewPlugin plugin, Intent intent, byte code) {
        int requestCode = getPluginRequestCode(plugin, code);
        if (requestCode == -1) {
            if (QLog.isColorLevel()) {
                QLog.d("ReaderBrowserActivity", 2, "pluginStartActivityForResult not handled");
            }
        } else {
            startActivityForResult(intent, requestCode);
        }
        return requestCode;
    }

    /**
     * Returns -1 when there is no web view, no plugin engine, or the plugin is not found in the
     * engine. Otherwise the result carries both the plugin and its code, for example index 3 and
     * code 5 give (3 << 16) | 5 = 196613; the mask keeps only 8 bits of index, so index 256
     * becomes 0.
     */
    public final int getPluginRequestCode(WebViewPlugin plugin, byte code) {
        CustomWebView webView = getWebView();
        if (webView == null || webView.getPluginEngine() == null) {
            return -1;
        }
        int index = WebViewPluginEngine.a(plugin);
        if (index == -1) {
            if (QLog.isColorLevel()) {
                QLog.d("ReaderBrowserActivity", 2, "switchRequestCode failed: pluginIndex=" + index);
            }
            return -1;
        }
        // plugin index in bits 16-23, plugin's own code in the low byte
        return ((index << 16) & 16711680) | (code & 255);
    }

    public View getRootView() {
        return this.webViewBuilder.rootView;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }

    public int getCurrentPid() {
        int pid = android.os.Process.myPid();
        Log.error("ReaderBrowserActivity", "current pid=" + pid);
        return pid;
    }

    /**
     * The result is computed once per instance and cached through clickTimeChecked.
     */
    public boolean isAbnormalStart() {
        if (this.clickTimeChecked) {
            Log.error("ReaderBrowserActivity", "click time checked, is abnormal start:" + this.abnormalStart);
            return this.abnormalStart;
        }
        // Mode 4 is Context.MODE_MULTI_PROCESS, so the stored pid and click time are shared across
        // the app's processes.
        SharedPreferences pref = getSharedPreferences("pid_clicktime", 4);
        int curPid = getCurrentPid();
        int lastPid = pref.getInt("pid", 0);
        long curClickTime = this.clickTimeStamp;
        long lastClickTime = pref.getLong("clicktime", 0);
        Log.error("ReaderBrowserActivity", "click time:" + curClickTime + ",last click time:" + lastClickTime);
        // a new process carrying the same click time as the last one was not started by a fresh click
        if (!(curPid == lastPid || curClickTime <= 0)) {
            pref.edit().putInt("pid", curPid).putLong("clicktime", curClickTime).commit();
            if (curClickTime == lastClickTime) {
                this.abnormalStart = true;
                Log.error("ReaderBrowserActivity", "ABNORMAL START!!!!!!!!");
            }
        }
        this.clickTimeChecked = true;
        return this.abnormalStart;
    }
}
