/*
 * Hosts a book's chapter-comment and read-over web pages inside a CustomWebView found in a given
 * parent view. The constructor builds both URLs from the book ID, the chapter ID, the common
 * server parameters and the night flag. It then sets up the JS interfaces, the plugin engine, the
 * settings and the clients in a fixed order. Offline requests raised by page script come back
 * through a main-looper handler registered under TAG, and handleMessage answers them by calling a
 * named JavaScript callback. After setChapterId, reloadCommentPage must be called for the new
 * chapter to reach the URL.
 */
package com.veltadex.web;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.ReaderRuntime;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.config.ServerUrl;
import com.veltadex.offline.OfflineJSInterface;
import com.veltadex.offline.OfflineRequestInfo;
import com.veltadex.offline.OfflineRequestManager;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.js.JSToast;
import com.tencent.biz.pubaccount.CustomWebView;
import com.tencent.mobileqq.webviewplugin.WebViewPluginEngine;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;

import unnamed.CommentActiveHandler;
import unnamed.CommentLoadUrlTask;
import unnamed.CommentWebChromeClient;
import unnamed.CommentWebViewClient;

public class CommentActiveView implements PopWebDialog.WebDailogListener {
    /**
     * 书的ID
     */
    private long bookId;
    /**
     * 章节ID
     */
    private long chapterId;
    /**
     * 读完页的URL
     */
    private String readOverUrl;
    /**
     * 章节评论页的URL
     */
    private String commentUrl;

    public ReaderRuntime runtime;
    protected Activity activity;

    protected ReaderPluginBase plugin;
    private View loadingView;
    private View rootView;
    private boolean nightMode;

    /**
     * 当前View的加载的WebView
     */
    public CustomWebView webView;
    /**
     * 给WebView加载的JSInterface
     */
    public ArrayList jsInterfaces;

    OfflineJSInterface jsInterface;
    protected final CommentActiveHandler handler;

    public static final String USER_ID_PARAM = "usid";
    public static final String BOOK_ID_PARAM = "bookid";
    public static final int RESULT_SAVE_FAILED = -1;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_NOT_LOGIN = -2;
    public static final int RESULT_MISSING_PARAM = -3;
    private static final String TAG = "COMMENTACTIVEVIEW";
    protected PopWebDialog dialog;
    protected WebViewPluginEngine pluginEngine;

    // 供 unnamed 包中的回调类访问
    public static View getLoadingView(CommentActiveView view) {
        return view.loadingView;
    }

    public static String getCommentUrl(CommentActiveView view) {
        return view.commentUrl;
    }

    public static String getReadOverUrl(CommentActiveView view) {
        return view.readOverUrl;
    }

    public CommentActiveView(ReaderPluginBase plugin, long bookId, String extra, boolean nightMode, View parentView) {
        // Created first, on the main looper, because setupJsInterfaces hands it to the offline JS
        // interface during initWebView; being final, it lasts as long as this view.
        handler = new CommentActiveHandler(this, Looper.getMainLooper());
        this.plugin = plugin;
        this.activity = plugin.getHostActivity();
        this.runtime = ReaderPluginManager.getInstance().getReaderRuntime();
        this.bookId = bookId;
        // Set to -1 before initCommentUrl runs, so the first comment URL leaves out the cid
        // parameter.
        this.chapterId = -1;
        readOverUrl = initReadOverUrl();
        commentUrl = initCommentUrl();
        this.nightMode = nightMode;
        // Night mode only appends a flag to URLs that are already built, so this must run after
        // both init calls.
        if (this.nightMode){
            readOverUrl += "&night=1";
            commentUrl += "&night=1";
        }
        rootView = parentView;
        loadingView = rootView.findViewById(R.id.loading);
        webView = (CustomWebView) rootView.findViewById(R.id.web);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        fitInitialScale();

        // Order matters: initWebView creates pluginEngine, which initWebViewClient passes to the
        // client, so swapping them would hand the client a null engine.
        initWebView();
        initWebViewClient();
        initChromeClient();
        // Registered under TAG; unregisterRequests removes it by the same tag.
        OfflineRequestManager.getInstance(activity).registerHandler(handler, TAG);
    }

    protected void initWebView() {
        setupJsInterfaces(plugin);
        pluginEngine = new WebViewPluginEngine(activity, webView, jsInterfaces);
        webView.setPluginEngine(pluginEngine);
        if (!pluginEngine.a(commentUrl, 3, null)) {
        }

        com.tencent.smtt.sdk.WebSettings settings = webView.getSettings();
        settings.setPluginsEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends the client tokens to the default agent string instead of replacing it.
        settings.setUserAgentString(new StringBuilder(settings.getUserAgentString()).append("V1_AND_SQ_5.0.1").append(" VeltaDex ").toString());
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        // removeJavascriptInterface exists only from API level 11, so older devices skip the call.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    /**
     * Only stores the ID; the comment URL changes on the next reloadCommentPage.
     */
    public void setChapterId(int chapterId){
        this.chapterId = chapterId;
    }

    public void reloadCommentPage(boolean isFirst) {
        // Rebuilt from scratch, so the night flag is appended once and does not pile up on
        // repeated reloads.
        commentUrl = initCommentUrl();
        if (nightMode) {
            commentUrl += "&night=1";
        }
        // Posting queues the load on the web view's thread, where it runs after the current work
        // finishes.
        webView.post(new CommentLoadUrlTask(this, isFirst));
    }

    private String initReadOverUrl() {
        return ReaderUrlHelper.getUrl("veltadexReadover") + "&bid=" + String.valueOf(bookId)
                + "&" + ServerUrl.getCommonParams(activity);
    }


    private String initCommentUrl() {
        // A chapterId above 0 adds cid: bookId 42 and chapterId 7 give ...&id=42&cid=7&<common
        // params>, while -1 or 0 gives ...&id=42&<common params>.
        return chapterId > 0 ? ReaderUrlHelper.getUrl("veltadexChapterComment") + "&id=" + String.valueOf(bookId) +
                "&cid=" + String.valueOf(chapterId) + "&" + ServerUrl.getCommonParams(activity) :
                ReaderUrlHelper.getUrl("veltadexChapterComment") + "&id=" + String.valueOf(bookId) +
                        "&" + ServerUrl.getCommonParams(activity);
    }

    public void clearAndHide(){
        webView.clearView();
        // INVISIBLE hides the cleared page but keeps the view's layout space.
        webView.setVisibility(View.INVISIBLE);
        OfflineRequestManager.getInstance(activity).registerHandler(handler, TAG);
    }

    public View getRootView() {
        return rootView;
    }

    public void unregisterRequests() {
        OfflineRequestManager.getInstance(activity).unregisterHandler(TAG);
    }

    public void fitInitialScale() {
        // Only with a wide viewport does the page start at 25 percent zoom; otherwise the default
        // scale stays.
        if (webView.getSettings().getUseWideViewPort()) {
            webView.setInitialScale(25);
        }
    }

    public void handleMessage(Message msg) {
        // Only code 1004, whose obj is an OfflineRequestInfo, is handled; all other codes are
        // dropped.
        switch (msg.what) {
            case 1004:
                OfflineRequestInfo info = (OfflineRequestInfo) msg.obj;
                // Runs the page callback with the params as its argument: callback onDone with
                // params {"a":1} becomes javascript:onDone({"a":1}).
                webView.loadUrl("javascript:" + info.getCallback() + "(" + info.getParams() + ")");
                break;
            default:
                break;
        }
    }

    public void setupJsInterfaces(ReaderPluginBase plugin) {
        // Reuses and clears the list, so repeated calls do not stack duplicate interfaces; the
        // offline interface goes in first, then the toast one.
        if (this.jsInterfaces == null) {
            jsInterfaces = new ArrayList();
        } else {
            jsInterfaces.clear();
        }
        this.jsInterface = new OfflineJSInterface(this.activity, TAG);
        this.jsInterface.setHandler(handler);
        this.jsInterfaces.add(jsInterface);
        this.jsInterfaces.add(new JSToast(plugin));
    }

    protected void initChromeClient() {
        webView.setWebChromeClient(new CommentWebChromeClient(this));
    }

    protected void initWebViewClient() {
        webView.setWebViewClient(new CommentWebViewClient(this,pluginEngine));
    }

    @Override
    public void onWebDialogClosed() {
        // Reloads the page once the dialog closes, skipping the reload when there is no web view,
        // then drops the dialog reference.
        if (webView!=null) {
            webView.reload();
        }
        dialog = null;
    }
}
