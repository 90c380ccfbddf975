/*
 * Shows a book's comment page in a web view. buildContentView reads the launch extras into fields
 * and derives two URLs: a read-over base URL and a comment URL, both with a night suffix when
 * requested. buildTitleBar sets up the title bar according to style and fromSource. initPlugins
 * fills the plugin list and keeps the top-right-button plugin, which onWebViewReady wires to the
 * title bar before posting the page load, so initPlugins has to run first. The static accessors
 * let the listener and runnable classes read and replace this builder's private URLs and state.
 */
package com.veltadex.webview.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.ReaderPluginManager;
import com.veltadex.ReaderRuntime;
import com.veltadex.config.ServerUrl;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSSns;
import com.veltadex.qq.web.js.JSTopRightButton;
import com.veltadex.QRUIUtil;
import com.veltadex.web.PopWebDialog;
import com.veltadex.web.js.JSPublicAccountUtil;
import com.veltadex.web.js.JSToast;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.jsp.UiApiPlugin;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import unnamed.CommentChapterJumpClickListener;
import unnamed.CommentRefreshClickListener;
import unnamed.CommentUrlLoadRunnable;

public class WebBrowserCommentItemBuilder extends ReaderWebViewBaseBuilder implements PopWebDialog.WebDailogListener {
    protected Context launchContext;
    public PluginInterface sessionPlugin;
    public ReaderBaseActivity readerActivity;
    public ReaderRuntime readerRuntime;
    protected boolean showComment;
    protected Intent startIntent;
    protected Activity rootActivity;
    protected Activity outActivity;
    protected PluginInterface hostPlugin;
    protected ArrayList<WebViewPlugin> webPlugins;
    protected Handler messageHandler;
    protected Resources hostResources;
    private String baseUrl;
    private String commentUrl;
    private int completeState;
    private String fromSource;
    private long bookId;
    private int chapterId;
    private String commentId;
    private boolean nightMode;
    private int style;
    private JSPublicAccountUtil publicAccountUtil;
    private JSTopRightButton topRightButton;
    private volatile boolean pageReady;

    /**
     * Static accessors for the listener and runnable classes: the getters return the field, and
     * the setters return the value they stored.
     */
    public static int getCompleteState(WebBrowserCommentItemBuilder builder) {
        return builder.completeState;
    }

    public static long getBookId(WebBrowserCommentItemBuilder builder) {
        return builder.bookId;
    }

    public static String getFromSource(WebBrowserCommentItemBuilder builder) {
        return builder.fromSource;
    }

    /**
     * Returns the URL it stored, so a caller can assign and use it in one expression.
     */
    public static String setCommentUrl(WebBrowserCommentItemBuilder builder, String url) {
        builder.commentUrl = url;
        return url;
    }

    public static void navigateBack(WebBrowserCommentItemBuilder builder) {
        builder.goBackAndRefresh();
    }

    public static boolean isPageReady(WebBrowserCommentItemBuilder builder) {
        return builder.pageReady;
    }

    public static String getCommentUrl(WebBrowserCommentItemBuilder builder) {
        return builder.commentUrl;
    }

    public static String setBaseUrl(WebBrowserCommentItemBuilder builder, String url) {
        builder.baseUrl = url;
        return url;
    }

    /**
     * Delegates to hasBackHistory, which refuses to go back from the base page or the error page.
     */
    public static boolean canGoBackExternally(WebBrowserCommentItemBuilder builder) {
        return builder.hasBackHistory();
    }

    public static String getBaseUrl(WebBrowserCommentItemBuilder builder) {
        return builder.baseUrl;
    }

    public WebBrowserCommentItemBuilder(Context launchContext, Activity rootActivity, Activity outActivity, Handler handler, Intent page,
                                        Resources resources, PluginInterface pluginInterface, AppInterface appInterface) {
        super(launchContext, rootActivity, outActivity, handler, page, resources, pluginInterface, appInterface);
        this.appContext = launchContext;
        this.rootActivity = rootActivity;
        this.outActivity = outActivity;
        this.messageHandler = handler;
        this.startIntent = page;
        this.hostResources = resources;
        this.sessionPlugin = pluginInterface;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void a_2() {
        // The status bar is set up before super.a_2. Unlike the parent's a(Bundle), dark mode is
        // forced here whatever the system supports, and the window is switched to dark mode too.
        if (a_6 != null) {
            a_6.init();
            a_6.setStatusBarDrawable(this.appContext.getResources().getDrawable(2097479833));
            a_6.setStatusBarDarkMode(true);
            QRUIUtil.setStatusBarDarkMode(true, this.rootActivity.getWindow());
        }
        super.a_2();
    }

    @Override
    public void b_2() {
        super.b_2();
    }

    @Override
    public void c() {
        super.c();
    }

    public void buildContentView(Bundle bundle) {
        // With no extras, showComment stays true and the other fields keep their defaults: bookId
        // 0 and chapterId 0. With extras, a missing "comment" key reads as false.
        Bundle extras = this.startIntent.getExtras();
        this.launchContext = this.rootActivity;
        this.showComment = true;
        if (extras != null) {
            this.bookId = extras.getLong("bookid");
            this.chapterId = extras.getInt("chapterId", 0);
            this.commentId = extras.getString("commentId", "");
            this.nightMode = extras.getBoolean("night");
            this.showComment = extras.getBoolean("comment");
            this.fromSource = extras.getString("from");
            this.completeState = extras.getInt("CompleteState");
            this.style = extras.getInt("style");
        }
        this.readerRuntime = ReaderPluginManager.getInstance().getRuntime();
        // Both URLs are built from bookId, chapterId and commentId, so they must be derived after
        // the extras are read. For example, bookid 123 with night=true gives a base URL of the
        // read-over address, then "&bid=123&", then the common params, then "&night=1".
        this.baseUrl = buildReadOverUrl();
        this.commentUrl = buildCommentUrl();
        if (this.nightMode) {
            this.baseUrl += "&night=1";
            this.commentUrl += "&night=1";
        }
    }

    @Override
    public void buildTitleBar() {
        super.buildTitleBar();
        CommentRefreshClickListener refreshClickListener = new CommentRefreshClickListener(this);
        View titleBar = this.a_5.a();
        titleBar.setBackgroundResource(2097479833);
        TextView textView = (TextView) titleBar.findViewById(2131428921);
        TextView forumLink = (TextView) titleBar.findViewById(2131429096);
        TextView centeredTitle = (TextView) titleBar.findViewById(2131429049);
        ColorStateList colorStateList = this.appContext.getResources().getColorStateList(2097479919);
        textView.setTextColor(colorStateList);
        forumLink.setTextColor(colorStateList);
        textView.setBackgroundResource(2097283627);
        centeredTitle.setTextColor(-16777216);
        // Style 0 and style 1 pick opposite title-bar calls with different strings. Both attach
        // the same refresh listener, and any other style leaves the title bar as the parent built
        // it.
        if (this.style == 0) {
            this.a_5.b(false);
            this.a_5.c(true);
            this.a_5.b(this.rootActivity.getString(2097742134));
            this.a_5.b(refreshClickListener);
        } else if (this.style == 1) {
            this.a_5.b(true);
            this.a_5.c(false);
            this.a_5.a(this.rootActivity.getString(2097742133));
            this.a_5.a(refreshClickListener);
        }
        // Coming from "chapterover" overrides the style choice. Both calls are enabled, with the
        // refresh listener on one and a chapter-jump listener on the other.
        if ("chapterover".equals(this.fromSource)) {
            this.a_5.b(true);
            this.a_5.c(true);
            this.a_5.a(this.rootActivity.getString(2097742133));
            this.a_5.b(this.rootActivity.getString(2097742135));
            this.a_5.a(refreshClickListener);
            this.a_5.b(new CommentChapterJumpClickListener(this));
        }
    }

    public void buildLayout() {
        super.b(this.outActivity);
    }

    @Override
    public void onWebViewReady() {
        // The parent hands the UI handler to each plugin first. topRightButton is set only in
        // initPlugins, so that must have run before this method.
        super.onWebViewReady();
        this.mWebview.setScrollBarStyle(33554432);
        this.topRightButton.setRightButton(this.a_5.c());
        this.topRightButton.setLeftButton(this.a_5.a());
        // Scaling is applied before the load is posted, so the first page already opens at the
        // initial scale.
        applyInitialScale();
        postLoadPage(this.showComment);
    }

    public void postLoadPage(boolean showComment) {
        // Posting queues the load behind the current work on the web view's thread, so it runs
        // after onWebViewReady returns.
        this.mWebview.post(new CommentUrlLoadRunnable(this, showComment));
    }

    private String buildReadOverUrl() {
        return ReaderUrlHelper.getUrl("veltadexReadover") + "&bid=" + String.valueOf(this.bookId) + "&" +
                ServerUrl.getCommonParams(this.appContext.getApplicationContext());
    }

    private String buildCommentUrl() {
        String chapterParam = "";
        // chapterId is added only when positive and commentId only when non-empty. For example,
        // chapterId 5 and commentId "c9" give "&chapterId=5&commentId=c9", while chapterId 0 and
        // "" add nothing.
        if (this.chapterId > 0) {
            chapterParam = "&chapterId=" + this.chapterId;
        }
        if (!TextUtils.isEmpty(this.commentId)) {
            chapterParam = chapterParam + "&commentId=" + this.commentId;
        }
        return buildCommentBaseUrl() + chapterParam;
    }

    private String buildCommentBaseUrl() {
        return ReaderUrlHelper.getUrl("veltadexComment") + "&id=" + String.valueOf(this.bookId) + "&" +
                ServerUrl.getCommonParams(this.appContext.getApplicationContext());
    }

    private void goBackAndRefresh() {
        // invalidate forces a redraw right after the history step.
        this.mWebview.goBack();
        this.mWebview.invalidate();
    }

    private boolean hasBackHistory() {
        // False when there is no history, or when the current entry is the base URL or an
        // "error.html" page, so back from those pages is left to the caller instead of the web
        // view.
        if (!this.mWebview.canGoBack()) {
            return false;
        }
        String currentUrl = this.mWebview.copyBackForwardList().getCurrentItem().getUrl();
        if (currentUrl.equals(this.baseUrl) || currentUrl.contains("error.html")) {
            return false;
        }
        return true;
    }

    public void applyInitialScale() {
        if (this.mWebview.getSettings().getUseWideViewPort()) {
            // Only pages using a wide viewport start zoomed out, at 25 percent. Otherwise the web
            // view's default scale stands.
            this.mWebview.setInitialScale(25);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only message id 100004 is consumed; every other id returns false.
        boolean consumed = true;
        switch (message.what) {
            case 100004:
                startReaderBrowser((String) message.obj);
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    private void startReaderBrowser(String url) {
        Intent intent = new Intent();
        intent.setClass(this.appContext, ReaderBrowserActivity.class);
        // The URL goes in the intent, and the launch time is recorded so the new screen can
        // measure how long the page took to open.
        intent.putExtra("item_type", 2);
        intent.putExtra("com.qq.reader.WebContent", url);
        intent.putExtra("params_remote_connect_at_launch", true);
        intent.putExtra("startOpenPageTime", System.currentTimeMillis());
        this.appContext.startActivity(intent);
    }

    public void onReceivedTitle(WebView webView, String title) {
        this.a_5.c(title);
    }

    @Override
    public void initPlugins(ArrayList<WebViewPlugin> webPlugins, ReaderBaseActivity readerActivity, PluginInterface pluginInterface) {
        this.webPlugins = webPlugins;
        this.readerActivity = readerActivity;
        this.hostPlugin = pluginInterface;
        // A list that is passed in is cleared and refilled, so repeated calls do not duplicate
        // plugins. A null list is replaced by a new one that only this.webPlugins sees.
        if (webPlugins == null) {
            webPlugins = new ArrayList();
            this.webPlugins = webPlugins;
        } else {
            webPlugins.clear();
        }
        webPlugins.add(new JSToast());
        webPlugins.add(new JSContentForQQ());
        webPlugins.add(new JSSns(this.rootActivity, pluginInterface));
        // topRightButton and publicAccountUtil are kept as fields because onWebViewReady and
        // setPluginInterface reach them later.
        this.topRightButton = new JSTopRightButton();
        webPlugins.add(this.topRightButton);
        webPlugins.add(new UiApiPlugin());
        this.publicAccountUtil = new JSPublicAccountUtil(this.hostPlugin);
        this.publicAccountUtil.setOutActivity(this.outActivity);
        webPlugins.add(this.publicAccountUtil);
    }

    public void onPageFinished(WebView webView, String url) {
        // The web view is made visible and given focus once a page finishes loading.
        this.mWebview.setVisibility(0);
        this.mWebview.requestFocus();
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // A load error swaps in the error page, unless the error page itself failed. hasBackHistory
        // recognises that page by "error.html".
        String errorUrl = ReaderUrlHelper.getUrl("veltadexPopWindowError");
        if (!errorUrl.equals(failingUrl)) {
            webView.loadUrl(errorUrl);
        }
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Every navigation is loaded in this same web view, and returning true tells the web view
        // not to handle the URL itself.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onWebDialogEvent() {
        // Called back by the pop-up web dialog. It reloads the page so it reflects what the dialog
        // changed, and does nothing before the web view exists.
        if (this.mWebview != null) {
            this.mWebview.reload();
        }
    }

    public void finishWithAnimation() {
        ((ReaderBrowserActivity) this.appContext).finish();
        switch (this.style) {
            case 0:
                this.rootActivity.overridePendingTransition(0, 2130968823);
                break;
            case 1:
                this.rootActivity.overridePendingTransition(0, 2130968819);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPluginInterface(PluginInterface pluginInterface) {
        super.setPluginInterface(pluginInterface);
        // The new interface reaches the public-account plugin only if initPlugins has already
        // created it.
        if (this.publicAccountUtil != null) {
            this.publicAccountUtil.setPluginInterface(pluginInterface);
        }
    }
}
