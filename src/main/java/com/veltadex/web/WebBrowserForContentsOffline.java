/*
 * Hosts a book-details web page in a WebView with offline-content support. onCreate reads the
 * target URL and an integer page mode from the launching intent, normalizes the URL, builds the
 * title bar, installs the WebView clients and named JS interfaces, then calls loadContent to post
 * the load. JS interfaces and the offline manager report back through handler2, whose message
 * codes handleAppMessage turns into purchases, toasts, dialogs and activity switches. pageMode
 * decides how Back behaves, whether finished updates reload the page and what is rebuilt after a
 * process restore.
 */
package com.veltadex.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veltadex.R;
import com.veltadex.offline.OfflineBaseActivity;
import com.veltadex.offline.OfflineJSInterface;
import com.veltadex.offline.OfflineManager;
import com.veltadex.offline.OfflineUpdater;
import com.veltadex.offline.UpdateInfo;
import com.veltadex.offline.UpdateListener;
import com.veltadex.session.ReaderSettings;
import com.veltadex.view.BaseDialogLayout;
import com.veltadex.view.RadioDialogLayout;
import com.veltadex.view.ReaderProgress;
import com.veltadex.view.TimedToastDialog;

import java.util.ArrayList;

public class WebBrowserForContentsOffline extends OfflineBaseActivity implements com.veltadex.offline.UpdateListener, LoginCallback {
    /**
     * Set only when restoring in mode 100003; while non-null, loadContent uses it instead of the
     * intent's URL.
     */
    private String savedUrl;
    private com.veltadex.view.linearmenu.LinearMenu menu;
    private Context appContext;
    ReaderProgress progress;
    /**
     * URL last chosen by loadContent; handleBack treats reaching it in history as the start and
     * finishes instead of going back.
     */
    String loadedUrl;
    String url;
    ContentLoader contentLoader;
    private RadioGroup radioGroup;
    private String requestedUrl; //原始请求链接
    private com.veltadex.view.LoadingDialog loadingDialog;

    boolean needsReload = false;
    volatile boolean isStopped = false;
    volatile boolean pendingReload = false;
    /**
     * handleBack removes a URL from here when going back to it and switches the WebView to
     * LOAD_NO_CACHE.
     */
    private ArrayList cachedUrls = null; // 要去掉缓存 的 链接
    private RelativeLayout overlayLayout = null;
    BaseDialogLayout titleBar = null;
    /**
     * Key used for OfflineManager registration and the "mclient" interface; onCreate replaces it
     * with the normalized URL when that is non-null.
     */
    private String offlineKey = "DETAILSBROWSER";
    boolean resumeRefresh = false; //是否重新进入画刷新
    /**
     * Fragment text from onResult; onCancel appends its '#' part to the rebuilt URL once and then
     * clears it.
     */
    private String pendingFragment = null;


    /**
     * Chooses the URL (savedUrl wins; otherwise the intent extras also refresh pageMode), adds a
     * button on the user-state page, and posts the load to the WebView's message queue instead of
     * loading inline.
     */
    private void loadContent() {
        if (savedUrl == null) {
            Bundle bundle = this.getIntent().getExtras();
            pageMode = bundle.getInt("com.qq.reader.WebContent.bookshelf");
            url = normalizeUrl(bundle.getString("com.qq.reader.WebContent"));
        } else {
            url = savedUrl;
        }

        if (url != null && url.contains("userstate.html")) {
            titleBar.setPositiveButton("你在做什么", new ContentsOfflineReloadListener(this));
        }

        loadedUrl = url;
        needsReload = false;

        webView.post(new ContentsOfflineLoadRunnable(this));
    }

    @Override
    protected final void onBaseInit() {
        // Message 100002 makes handleAppMessage reset the sync state to -1.
        if (pageMode == 100000)
            handler2.sendEmptyMessage(100002);
    }

    @Override
    protected final void setupJsBridge(WebView view) {
        // Base setup runs first; the "mclient" interface shares handler2 and offlineKey, so
        // onCreate sets offlineKey before calling this.
        super.setupJsBridge(view);
        jsBridge.registerJsInterface(new JSDownLoad(this), "downloadbook");
        jsBridge.registerJsInterface(new JSReadOnline(this), "readonline");
        jsBridge.registerJsInterface(new JSLogin(this), "readerlogin");
        jsBridge.registerJsInterface(new JSContent(this), "JSContent");
        jsBridge.registerJsInterface(new JSUpdate(this), "JSUpdate");
        jsBridge.registerJsInterface(new JSSendSMS(this), "sendvip");
        jsBridge.registerJsInterface(new JSPay(this, webView), "pay");
        jsBridge.registerJsInterface(new JSToast(this), "JSToast");
        jsBridge.registerJsInterface(new JSReload(this), "JSReload");
        jsBridge.registerJsInterface(new JSGoToWeb(this), "JSGoToWeb");
        jsBridge.registerJsInterface(new JSAPP(this), "JSApp");
        jsBridge.registerJsInterface(new JSAddToBookShelf(this), "JSAddToShelf");
        jsBridge.registerJsInterface(new JSBookDir(this), "bookdir");
        jsBridge.registerJsInterface(new JSSendBook(this), "JSSendBook");
        jsBridge.registerJsInterface(new JSComment(this, webView), "JSComment");

        jsBridge.registerJsInterface(new OfflineJSInterface(appContext, handler2, offlineKey), "mclient");
    }

    @Override
    public final void onResult(String urlFragment) {
        // Only stored here; the next onCancel consumes it.
        this.pendingFragment = urlFragment;
    }

    @Override
    protected final boolean handleAppMessage(Message msg) {
        boolean processed = true;
        // Codes handled here return true; any other code is passed to the base class and its
        // answer is returned.
        switch (msg.what) {
            case 4:
                // Looks the overlay up once and caches it for later messages.
                if (overlayLayout == null)
                    overlayLayout = (RelativeLayout) findViewById(R.id.offlineContentsOverlayLayout);
                break;
            // Purchase request from sendContentMessage: the loader is created once with the first
            // book's URL and later requests reuse it, passing each new URL to load; a request
            // while it is running is dropped.
            case 101: {
                String bookId = (String) msg.obj;
                String url = com.veltadex.session.UrlBuilder.buildBuyBookUrl(getApplicationContext(), bookId);
                if (contentLoader == null) {
                    contentLoader = new ContentLoader(this, url);
                    contentLoader.setListener(new ContentsOfflineCancelListener(this));
                }

                if (contentLoader == null || contentLoader.isRunning()) {
                    break;
                }
                // Clears a cancel flag left by stopContentLoader so the new load is not treated as
                // cancelled.
                contentLoader.setCancelled(false);

                contentLoader.load(url, 0);
                break;
            }
            case 1004:
                UpdateInfo update = (UpdateInfo) msg.obj;
                // The update's version string becomes the function name and its URL the argument,
                // e.g. version "cb" and URL "x" run javascript:cb(x).
                webView.loadUrl("javascript:" + update.getVersion() + "(" + update.getUrl() + ")");
                break;
            case 1007:
                // Shows the deleting dialog only when none is visible, so repeated 1007 messages
                // do not stack dialogs.
                if (loadingDialog == null || !loadingDialog.isShowing())
                    loadingDialog = com.veltadex.view.LoadingDialog.showLoading(this, "正在删除，请稍候...");
                break;
            case 1008:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                // After deletion finishes, an offline update is scheduled whether or not a dialog
                // was showing.
                scheduleUpdate();
                break;
            case 1009: {
                // Toasts appear only in modes 100000 and 100001; failures while showing one are
                // ignored.
                if (pageMode == 100000 || pageMode == 100001) {
                    try {
                        TimedToastDialog.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case 1010: {
                // Opens the carried intent and closes this page, so Back from it does not return
                // here.
                Intent intent = (Intent) msg.obj;
                this.startActivity(intent);
                finish();
                break;
            }
            case 100002:
                com.veltadex.session.ReaderSettings.setSyncState(appContext, -1);
                break;
            default:
                processed = super.handleAppMessage(msg);
                break;
        }


        return processed;
    }

    @Override
    public final void onUpdateFinished() { //当本地目录更新完成后，查看本地更新
        // Only modes 100000 and 100001 react: the URL is re-read from the current intent and a
        // reload is posted; other modes ignore finished updates.
        if (pageMode == 100000 || pageMode == 100001) {
            url = normalizeUrl(getIntent().getExtras().getString("com.qq.reader.WebContent"));
            webView.post(new ContentsOfflineReloadRunnable(this));
        }
    }

    @Override
    public final void onStoreInitialized() {
        // Treated exactly like a finished update.
        this.onUpdateFinished();
    }

    /**
     * Item 0, the refresh entry, refreshes offline data, reloads and reports a stat event; any
     * other id returns false so the caller can handle it.
     */
    protected final boolean handleOption(int itemId) {
        boolean processed = true;
        switch (itemId) {
            case 0:
                reloadWebView();
                com.veltadex.stat.StatReporter.report(1, 2);
                break;
            default:
                processed = false;
        }
        return processed;
    }

    public final String normalizeUrl(String url) {
        String targetUrl;
        requestedUrl = url;
        if (requestedUrl == null)
            targetUrl = resolveUrl(url);
        else if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("file://"))
            targetUrl = url;
        else
            targetUrl = resolveUrl(url);
        return targetUrl;
    }

    public final void loadHtml(String path) { //刷新本地文件， H5 要加载本地数据时，调用这个方法
        refreshOffline();
        // refreshOffline has already run even when the load is skipped for a null WebView or path.
        if (webView != null && path != null)
            webView.post(new ContentsOfflineLoadPathRunnable(this, path));
    }

    /**
     * Queues the book id as message 101 so handleAppMessage starts the purchase loader from
     * handler2's thread.
     */
    public final void sendContentMessage(String content) {
        Message msg = Message.obtain();
        msg.what = 101;
        msg.obj = content;
        handler2.sendMessage(msg);
    }

    @Override
    public void finish() {
        super.finish();
        // Mode 100001 also releases the bookshelf proxy once finishing has started.
        if (pageMode == 100001)
            com.veltadex.mark.BookShelfProxy.getInstance().release();
    }

    public final void handleBack() {
        boolean backAsFinish = false; // 两种情况会有按返回直接 finish 的情况
        // Modes 100000 and 100003 always finish on Back, with a stat report, without consulting
        // history.
        if (pageMode == 100000 || pageMode == 100003) {
            finish();
            com.veltadex.stat.StatReporter.report(18, 0);
            return;
        }

        // Since 100000 has already returned, this is true only for mode 100001, which also
        // finishes instead of going back.
        backAsFinish = pageMode == 100000 || pageMode == 100001;

        boolean hasBacked = false;
        if (!backAsFinish && webView.canGoBack()) {
            hasBacked = true;
            WebBackForwardList items = webView.copyBackForwardList();
            WebHistoryItem current = items.getCurrentItem();
            String currentUrl = current.getUrl();
            // Back is refused at the first loaded page and at the bundled error page, so Back
            // there finishes the activity rather than stepping into the error page's history.
            if (currentUrl.equals(loadedUrl) || currentUrl.startsWith("file:///android_asset/bookstore/error.html"))
                hasBacked = false;
            else {
                // Only the previous entry is checked; when it is in cachedUrls the mark is removed
                // and caching is switched off before going back.
                if (items.getCurrentIndex() > 0) {
                    WebHistoryItem item = items.getItemAtIndex(items.getCurrentIndex() - 1);
                    String backUrl = item.getUrl();
                    if (cachedUrls != null && cachedUrls.contains(backUrl)) {
                        cachedUrls.remove(backUrl);
                        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
                    }
                }
            }
        }

        if (hasBacked) {
            webView.goBack();
            webView.invalidate();
        } else
            // back as finish activity
            finish();
    }

    public final void showOverlay() {
        // Message 4 makes handleAppMessage look up and cache the overlay layout.
        handler2.sendEmptyMessage(4);
    }

    public final void reloadWebView() {
        // Offline data is refreshed before the current page reloads.
        super.refreshOffline();
        webView.reload();
    }

    public final void refreshOnUi() {
        webView.post(new ContentsOfflineRefreshRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is a recharge and 10002 an activation: result 0 reloads the page, 2 shows an
        // order-cancelled toast, and any other code shows a failure toast.
        if (requestCode == 10001) {
            if (resultCode == 0) {
                reloadWebView();
            } else if (resultCode == 2) {
                TimedToastDialog.makeText(this, "订单已取消，未完成充值",
                        Toast.LENGTH_SHORT).show();
            } else {
                TimedToastDialog.makeText(this, "充值失败",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 10002) {
            if (resultCode == 0) {
                reloadWebView();
            } else if (resultCode == 2) {
                TimedToastDialog.makeText(this, "订单已取消",
                        Toast.LENGTH_SHORT).show();
            } else {
                TimedToastDialog.makeText(this, "开通失败",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.book_details);

        // Created before any Back press can consult it in handleBack.
        cachedUrls = new ArrayList();

        Bundle bundle = this.getIntent().getExtras();
        url = normalizeUrl(bundle.getString("com.qq.reader.WebContent"));

        // A null URL keeps the default key "DETAILSBROWSER".
        if (url != null)
            offlineKey = url;

        pageMode = bundle.getInt("com.qq.reader.WebContent.bookshelf");

        if (savedInstanceState != null) //当从后台被系统恢复时，使用保存的pageMode来恢复进入页面状态
        {
            int savedPageMode = savedInstanceState.getInt("pageType");
            // Only mode 100003 is restored; its URL is rebuilt as the account page with fresh
            // common parameters and stored in savedUrl, which loadContent prefers.
            if (savedPageMode == 100003) {
                pageMode = savedPageMode;
                savedUrl = normalizeUrl("account2.html?" + com.veltadex.session.UrlBuilder.buildCommonParams(WebBrowserForContentsOffline.this));
            }
        }

        progress = (ReaderProgress) findViewById(R.id.details_progress);
        webView = (WebView) findViewById(R.id.detailsWebView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        FrameLayout webViewParent = (FrameLayout) findViewById(R.id.titleBarLayout);
        // Mode 100000 uses a title bar with radio tabs whose changes go to a tab listener; every
        // other mode gets the plain layout.
        if (pageMode == 100000) {
            RadioDialogLayout dlgLayout = new RadioDialogLayout(this);
            titleBar = dlgLayout;
            radioGroup = dlgLayout.getRadioGroup();
            radioGroup.setOnCheckedChangeListener(new ContentsOfflineTabListener(this));
        } else
            titleBar = new BaseDialogLayout(this);

        View view = titleBar.getLayout();
        webViewParent.addView(view);
        titleBar.setPositiveButton("返回", new ContentsOfflineRefreshListener(this));
        titleBar.setNegativeButton(null, null);

        final WebSettings settings = webView.getSettings();
        // With a wide viewport enabled the page starts at 25 percent scale.
        if (settings.getUseWideViewPort()) {
            webView.setInitialScale(25);
        }

        webView.setDownloadListener(new ContentsOfflineDownloadListener(this));
        webView.setWebViewClient(new ContentsOfflineWebViewClient(this));
        webView.setWebChromeClient(new ContentsOfflineChromeClient(this));
        // Runs after offlineKey is set and before loadContent, so every interface is registered
        // before the first page loads.
        setupJsBridge(webView);

        loadContent();
        // Registered under the same offlineKey that onDestroy unregisters.
        com.veltadex.offline.OfflineManager.getInstance(appContext).register(handler2, offlineKey);
        getProgressToast();
        OfflineUpdater updater = OfflineUpdater.getInstance(appContext);
        updater.setListener((UpdateListener) this);
    }

    @Override
    protected void onDestroy() {
        // Bridge and offline manager are released before unregistering the key and before the base
        // teardown.
        jsBridge.release();
        OfflineManager.getInstance(appContext).release();
        OfflineManager.getInstance(appContext).unregister(offlineKey);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press sets busy, which lets onPrepareOptionsMenu show the custom menu; Back is
        // always consumed and sent to handleBack.
        busy = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced before loadContent so its extras are read, although a non-null
        // savedUrl still takes precedence.
        setIntent(intent); // new intent set
        loadContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean processed = false;
        // The custom one-item refresh menu is shown only once busy has been set by a key press or
        // focus change; until then false is returned and no menu is prepared.
        if (busy) {
            this.menu = new com.veltadex.view.linearmenu.LinearMenu(this);
            this.menu.addItem(0, "刷新");
            this.menu.setMenuListener(new ContentsOfflineMenuListener(this));
            this.menu.setCancelListener(new ContentsOfflineCancelPanelListener(this));
            this.menu.show();
            processed = true;
            com.veltadex.stat.StatReporter.report(0, 2);
        }

        return processed;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On return, modes 100000 and 100001 schedule an offline update only when resumeRefresh is
        // set.
        if (pageMode == 100000 || pageMode == 100001) {
            if (resumeRefresh)
                scheduleUpdate();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reads this back under "pageType" but only acts on 100003.
        outState.putInt("pageType", pageMode);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        busy = true;
    }

    /**
     * Reloads the current history entry, or does nothing when history is empty. When the stored
     * usid and the URL disagree (usid stored but absent from the URL, or none stored but present),
     * the fragment is cut, replaceUsid rewrites the URL and a pending fragment is appended;
     * otherwise the URL reloads unchanged.
     */
    @Override
    public final void onCancel() {
        // 重新刷新时，只替换新的 usid，不要把所有的参数都重建
        WebBackForwardList listee = webView.copyBackForwardList();
        if (listee != null && listee.getSize() > 0) {
            String currentUrl = listee.getCurrentItem().getUrl();
            String cc = ReaderSettings.getUsid(appContext);

            try {
                if ((cc.length() <= 0 && currentUrl.indexOf("usid=") != -1)
                        || (cc.length() > 0 && currentUrl.indexOf("usid=") == -1)) {
                    // E.g. stored usid "abc" and URL "p.html?a=1#t": the URL lacks "usid=", so
                    // "#t" is dropped before replaceUsid, and a pendingFragment of "x#top&y" then
                    // appends "#top".
                    int p = currentUrl.indexOf('#');
                    String compUrl = p == -1 ? currentUrl : currentUrl.substring(0, p);
                    compUrl = com.veltadex.session.UrlBuilder.replaceUsid(compUrl, cc);

                    if (pendingFragment != null && pendingFragment.length() > 0) {
                        p = pendingFragment.indexOf('#');
                        if (p != -1) {
                            // The appended fragment runs from '#' to the next '&', or to the end
                            // when there is none.
                            int p2 = pendingFragment.indexOf('&', p);
                            compUrl += (p2 == -1 ? pendingFragment.substring(p) : pendingFragment.substring(p, p2));
                        }
                        pendingFragment = null;
                    }
                    webView.loadUrl(compUrl);
                } else
                    webView.loadUrl(currentUrl);
            } catch (Exception ex) {
                // Any failure while rebuilding is logged and no reload happens.
                Log.e("error", "reload : " + ex.toString());
            }
        }
    }

    public final void stopContentLoader() {
        // Only marks a running loader cancelled; the next purchase request clears the flag before
        // loading.
        if (contentLoader != null && contentLoader.isRunning())
            contentLoader.setCancelled(true);
    }

    public final void dismissProgress() {
        // Posted to handler2 so the progress is dismissed on that handler's thread.
        handler2.post(new ContentsOfflineDismissRunnable(this));

    }

    public final int getPageType() {
        return pageMode;
    }
}
