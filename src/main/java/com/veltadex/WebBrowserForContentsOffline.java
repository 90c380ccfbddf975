/*
 * Hosts a web page in a WebView, wires a large set of JavaScript bridges to it, and routes page,
 * download and payment events through the activity's handler messages. onCreate turns the intent
 * extras into a page URL with buildPageUrl, builds the views, installs the web clients and JS
 * interfaces, loads the page and registers the handler with JsMessageCenter under pageName. Page
 * callbacks then drive the UI: onResult fills a bottom bar of book buttons, onError builds a
 * ranking popup in the title bar, and the download-URL worker reports back through messages 1203
 * to 1205. pageName is shared state: it keys both the JsMessageCenter registration and the
 * "mclient" interface, so it must be unregistered under its old value before it changes. The back
 * key steps through WebView history or finishes, depending on pageType.
 */
package com.veltadex;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltadex.common.BookRouter;
import com.veltadex.common.DebugLog;
import com.veltadex.common.AccountUtils;
import com.veltadex.common.AccountUtils.AccountUtil;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.mark.Mark;
import com.veltadex.offline.JsMessageCenter;
import com.veltadex.offline.OfflineItem;
import com.veltadex.offline.OfflineJSInterface;
import com.veltadex.offline.OfflinePackageManager;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.ObtainDownloadUrlResult;
import com.veltadex.online.ObtainDownloadUrlWorker;
import com.veltadex.pluginterface.ReaderPluginQQ;
import com.veltadex.qq.module.detailpage.PageBookInfo;
import com.veltadex.qq.mark.BookShelfProxy;
import com.veltadex.qq.offline.OfflineBaseActivityForQQ;
import com.veltadex.qq.web.ContentDialog;
import com.veltadex.qq.web.js.JSAddToBookShelf;
import com.veltadex.qq.web.js.JSBookDetailForQQ;
import com.veltadex.qq.web.js.JSComment;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSGoToWeb;
import com.veltadex.qq.web.js.JSPopupListForQQ;
import com.veltadex.qq.web.js.JSPublicAccount;
import com.veltadex.qq.web.js.JSReadOnlineForQQ;
import com.veltadex.qq.web.js.JSRedPointUpload;
import com.veltadex.qq.web.js.JSReload;
import com.veltadex.qq.web.js.JSSendSMS;
import com.veltadex.qq.web.js.JSSns;
import com.veltadex.qq.web.js.JSTopRightButton;
import com.veltadex.qq.web.js.JSTopRightImgButton;
import com.veltadex.qq.web.js.JSUpdate;
import com.veltadex.qq.web.js.JsCallback;
import com.veltadex.web.helper.ReaderAddToBookShelfHelper;
import com.veltadex.stat.StatLogger;
import com.veltadex.task.FileTaskManager;
import com.veltadex.view.PopupMenu;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.view.QQTabTitleBar;
import com.veltadex.view.QQTitlerBar;
import com.veltadex.view.QQWebView;
import com.veltadex.view.ReaderProgress;
import com.veltadex.view.ReaderToast;
import com.veltadex.view.linearmenu.LinearMenuOfBottom;
import com.veltadex.web.WebCallback;
import com.veltadex.web.js.JSAPP;
import com.veltadex.web.js.JSBookDir;
import com.veltadex.web.js.JSContent;
import com.veltadex.web.js.JSDownLoad;
import com.veltadex.web.js.JSLocalStorage;
import com.veltadex.qq.web.js.JSLogin;
import com.veltadex.web.js.JSPay;
import com.veltadex.web.js.JSToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBrowserForContentsOffline extends OfflineBaseActivityForQQ implements OfflinePackageManager.UpdateCallback,
        ObtainDownloadUrlListener, JsCallback, PopupMenu.PopupMenuListener, JSContent.DialogCloseCallback, WebCallback {
    /**
     * Created on first use in openBuyPack and reused afterwards; onActivityResult forwards payment
     * results to it only while it is showing.
     */
    ContentDialog buyDialog;
    String contentUrl;
    /**
     * URL first loaded by loadContent; handleBack treats a history entry equal to it as the start
     * of the page and finishes instead of going back.
     */
    String currentUrl;
    long startTime;
    boolean pageLoaded = false;
    /**
     * -1 means not measured yet; the first 1004 message sets it once to the time elapsed since
     * startTime.
     */
    long firstLoadTime = -1;
    boolean goingBack;
    private ProgressDialogMe progressDialog;
    volatile boolean isLoading = false;
    volatile boolean isRefreshing = false;
    /**
     * Created empty in onCreate; handleBack removes the previous entry's URL from it and, if it
     * was present, turns off the WebView cache so that page is fetched again.
     */
    private ArrayList historyUrls = null;
    private RelativeLayout contentLayout = null;
    QQTitlerBar titleBar = null;
    private RadioGroup tabRadioGroup;
    /**
     * The handler is registered in JsMessageCenter under this string and "mclient" is built with
     * it, so the same value is needed to unregister; it becomes the content URL once one is known.
     */
    private String pageName = "DETAILSBROWSER";
    Context appContext;
    ReaderProgress progressBar;
    PopupMenu titlePopupMenu = null;
    /**
     * Index into rankIds and rankNames of the rank shown in the title; -1 until onError parses a
     * list.
     */
    private int selectedRankIndex = -1;
    /**
     * Filled by onError in parallel with rankNames, so index i of both arrays describes the same
     * rank.
     */
    private String[] rankIds = null;
    private String[] rankNames = null;
    private View.OnClickListener titleClickListener = null;
    /**
     * Popup item ids are this base plus the numeric rank id, so rank "7" becomes item 1007;
     * onPopupMenuItemSelected subtracts it back out.
     */
    private int popupMenuIdBase = 1000;
    /**
     * Name of the page's JavaScript function that onPopupMenuItemSelected calls with the chosen
     * rank id.
     */
    private String rankFuncName = null;
    /**
     * Built in onResult from the page's book info; null until the page has reported a book.
     */
    PageBookInfo bookDownloader = null;
    private JSONObject bookInfo = null;
    private View detailButtons = null;
    private Button readButton = null;
    private Button downloadButton = null;
    private Button addToShelfButton = null;
    private TextView epubButton = null;
    /**
     * Raw argument of the last buildPageUrl call, stored before any parameters are appended.
     */
    private String lastUrl;
    /**
     * When set, onResume reloads the page, but only for page types 100000 and 100001.
     */
    boolean needsReload = false;
    /**
     * Last URL reported through onPageUrl; onClose copies its '#' fragment onto a rebuilt URL and
     * then clears it.
     */
    private String pendingAnchor = null;
    /**
     * Set only when a saved state with page type 100003 is restored; loadContent then loads this
     * URL instead of the intent's.
     */
    private String accountUrl;
    private LinearMenuOfBottom bottomMenu;

    /**
     * Acts only for page type 100000, posting 100002 so handleMessage drops the cached login flag.
     */
    protected final void resetLoginState() {
        if (pageType == 100000) {
            handler.sendEmptyMessage(100002);
        }
    }

    /**
     * True only when a dialog was showing and got cancelled. Messages 1203 to 1205 read false as
     * "the wait was already dismissed" and drop the worker's result.
     */
    private boolean cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            return true;
        }
        return false;
    }

    /**
     * Registered with FileTaskManager in onResume and removed in onPause; when a download starts
     * it calls the page's downReader.refresh() so the page can redraw its state.
     */
    public final class RefreshCallback implements FileTaskManager.DownloadFileListener {
        @Override
        public final void onDownloadStart() {
            WebBrowserForContentsOffline.this.webView.loadUrl("javascript:downReader.refresh()");
        }
    }

    /**
     * The arrow points up while the rank popup is open and down otherwise; onError creates
     * titlePopupMenu before the first call.
     */
    final void updateTitleImg() {
        titleBar.setTitleImgVisible(true);
        if (titlePopupMenu.isShowing()) {
            titleBar.setTitleImg(R.drawable.qr_popupmenu_arrow_up);
        } else {
            titleBar.setTitleImg(R.drawable.qr_popupmenu_arrow_down);
        }
    }

    /**
     * Reached from message 1203 once the fetched URL matches the current book; it logs a stat and
     * starts the download.
     */
    final void onBookDownloaded() {
        StatLogger.log(9, 2);
        bookDownloader.startDownload(false);
    }

    /**
     * Chooses the epub button's text by comparing the reader state case-insensitively; any state
     * outside the four listed gets the same text as "none". Because the epub button replaces the
     * regular button bar, that bar is hidden.
     */
    final void updateEpubHint() {
        epubButton.setVisibility(View.VISIBLE);
        String readerState = this.getReaderState();
        if (readerState.equalsIgnoreCase("none")) {
            epubButton.setText("下载QQ阅读，专享精装版");
        } else if (readerState.equalsIgnoreCase("downloading")) {
            epubButton.setText("正在下载QQ阅读，专享精装版");
        } else if (readerState.equalsIgnoreCase("achieved")) {
            epubButton.setText("安装QQ阅读，专享精装版");
        } else if (readerState.equalsIgnoreCase("installed")) {
            epubButton.setText("打开QQ阅读，专享精装版");
        } else {
            epubButton.setText("下载QQ阅读，专享精装版");
        }
        detailButtons.setVisibility(View.GONE);
    }

    /**
     * For an epub book the whole bar gives way to the epub hint; otherwise the add-to-shelf button
     * is shown, disabled with the "already added" text when isAdded is true.
     */
    private void updateBookButtons(boolean isAdded, boolean isEpub) {
        if (isEpub) {
            updateEpubHint();
        } else {
            epubButton.setVisibility(View.GONE);
            detailButtons.setVisibility(View.VISIBLE);
            addToShelfButton.setVisibility(View.VISIBLE);
            if (isAdded) {
                addToShelfButton.setEnabled(false);
                addToShelfButton.setText(this.getString(R.string.detail_already_add));
            } else {
                addToShelfButton.setEnabled(true);
                addToShelfButton.setText(this.getString(R.string.detail_collection));
            }
        }
    }

    /**
     * Linear, case-insensitive search that returns 0 when nothing matches, so an unknown id
     * selects the first rank; with ids {"3","5"}, "5" gives 1 and "9" gives 0.
     */
    private int indexOfRank(String rankId) {
        int index = 0;
        for (int i = 0; i < this.rankIds.length; i++) {
            if (this.rankIds[i].equalsIgnoreCase(rankId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Undoes the 50 dp bottom margin that onResult gives the WebView and hides the button bar; it
     * does nothing until onCreate has found detailButtons.
     */
    private void resetBottomLayout() {
        if (this.detailButtons != null) {
            this.detailButtons.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.webView.getLayoutParams();
            params.bottomMargin = BookUtils.dip2px(this.getContext(), 0.0F);
            this.webView.setLayoutParams(params);
        }
    }

    /**
     * Asks the JSAPP bridge for a JSON state and returns its STATE field: an empty string when the
     * field is absent, or null when the JSON cannot be parsed.
     */
    final String getReaderState() {
        String returnData = new com.veltadex.web.js.JSAPP(this).getreadermainstate();

        try {
            JSONObject stateJson = new JSONObject(returnData);
            return stateJson.optString("STATE");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Called from onCreate and onNewIntent. The page type and URL come from the current intent
     * extras unless accountUrl was restored. Loading is posted to the WebView so it runs from the
     * message queue instead of inside this call.
     */
    private void loadContent() {
        Bundle bundle;
        if (accountUrl == null) {
            bundle = this.getIntent().getExtras();
            pageType = bundle.getInt("com.qq.reader.WebContent.bookshelf");
            contentUrl = this.buildPageUrl(bundle.getString("com.qq.reader.WebContent"));
        } else {
            contentUrl = accountUrl;
        }
        if (contentUrl != null) {
            pageName = contentUrl;
        }

        // Pages whose URL contains userstate.html get different left-button text and a retry
        // listener in place of the one set in initViews.
        if (contentUrl != null && contentUrl.contains("userstate.html")) {
            titleBar.setLeftText("你在做什么");
            titleBar.setLeftListener(new OfflineRetryClickListener(this));
        }

        currentUrl = contentUrl;
        pageLoaded = false;
        webView.post(new LoadUrlTask(this));
    }

    public final String buildPageUrl(String host) {
        this.lastUrl = host;
        if (host != null && !host.contains("?")) {
            host = host + "?" + BookRouter.getUrlParams(this.appContext);
        }

        if (host != null && host.contains("?") && !host.contains("safekey")) {
            host = host + "&" + BookRouter.getUrlParams(this.appContext);
        }

        if (host == null) {
            host = resolveUrl(host);
        } else if (!host.toLowerCase().startsWith("http://") && !host.toLowerCase().startsWith("file://")) {
            host = resolveUrl(host);
        }

        return host;
    }

    /**
     * The rank popup wiring is cleared first so it does not survive into the previous page. Page
     * types 100000 and 100003 finish at once. Otherwise the WebView steps back through its history
     * unless the current entry is the start URL or the error asset page, in which case the
     * activity finishes.
     */
    public final void handleBack() {
        titleBar.setTitleClickListener(null);
        titleBar.setTitleImgClickListener(null);
        titleBar.setTitleImgVisible(false);
        if (titlePopupMenu != null) {
            titlePopupMenu.removeAllItems();
        }
        if (pageType == 100000 || pageType == 100003) {
            this.finish();
            StatLogger.log(18, 0);
            return;
        }

        // 100000 has already returned above, so this test only sends page type 100001 to the final
        // finish.
        if (pageType != 100000 && pageType != 100001) {
            if (webView.canGoBack()) {
                WebBackForwardList listX = webView.copyBackForwardList();
                String urlX = listX.getCurrentItem().getUrl();
                if (!urlX.equals(currentUrl) && !urlX.startsWith("file:///android_asset/bookstore/error.html")) {
                    // Only the entry directly before the current one is checked, because that is
                    // the page goBack will show.
                    if (listX.getCurrentIndex() > 0) {
                        WebHistoryItem itemX = listX.getItemAtIndex(listX.getCurrentIndex() - 1);
                        String url = itemX.getUrl();
                        if (this.historyUrls != null && this.historyUrls.contains(url)) {
                            this.historyUrls.remove(url);
                            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        }
                    }
                    this.resetBottomLayout();
                    this.goingBack = true;
                    titleBar.setRightTvVisbility(false);
                    // goingBack is set and the right text is hidden before goBack, so handlers
                    // that run during navigation see the new state.
                    webView.goBack();
                    webView.invalidate();
                    return;
                }
            }

            this.finish();
        } else {
            this.finish();
        }

    }

    /**
     * The second argument of each add is the global name pages use in JavaScript. "mclient"
     * captures the pageName current at this moment, which is why reloadWithUrl replaces it when
     * the name changes.
     */
    @Override
    protected final void addJsInterfaces(WebView view) {
        super.addJsInterfaces(view);
        jsInterfaces.add(new JSBookDetailForQQ(this), "JSBookDetailForQQ");
        jsInterfaces.add(new JSPopupListForQQ(this), "JSPopupListForQQ");
        jsInterfaces.add(new JSDownLoad(this), "downloadbook");
        jsInterfaces.add(new JSReadOnlineForQQ(this), "readonline");
        jsInterfaces.add(new JSLogin(this), "readerlogin");
        JSContentForQQ jsContent = new JSContentForQQ(this);
        jsContent.setDialogCloseCallBack(this);
        jsInterfaces.add(jsContent, "JSContent");
        jsInterfaces.add(new JSUpdate(this), "JSUpdate");
        jsInterfaces.add(new JSSendSMS(this), "sendvip");
        jsInterfaces.add(new JSPay(this, webView), "pay");
        jsInterfaces.add(new JSToast(this), "JSToast");
        jsInterfaces.add(new JSReload(this), "JSReload");
        jsInterfaces.add(new JSGoToWeb(this), "JSGoToWeb");
        jsInterfaces.add(new JSAPP(this), "JSApp");
        jsInterfaces.add(new JSAddToBookShelf(this), "JSAddToShelf");
        jsInterfaces.add(new JSBookDir(this), "bookdir");
        jsInterfaces.add(new JSComment(this, webView), "JSComment");
        jsInterfaces.add(new OfflineJSInterface(appContext, handler, pageName), "mclient");
        jsInterfaces.add(new JSLocalStorage(this.getApplicationContext()), "JSLocalStorage");
        jsInterfaces.add(new JSPublicAccount(this, pluginInterface), "JSPublicAccount");
        jsInterfaces.add(new JSSns(this, pluginInterface), "JSSns");
        jsInterfaces.add(new JSTopRightButton(this, pluginInterface, titleBar.getRightBtn(), webView), "JSTopRightButton");
        jsInterfaces.add(new JSTopRightImgButton(this, titleBar.getRightImg(), webView), "JSTopRightImgButton");
        jsInterfaces.add(new JSRedPointUpload(this), "JSLogUpload");
    }

    /**
     * Worker callback; the result is passed to the handler as message 1203 so all UI work happens
     * in handleMessage.
     */
    @Override
    public final void getDownloadUrlSuccess(ObtainDownloadUrlResult result) {
        Message msg = new Message();
        msg.what = 1203;
        msg.obj = result;
        handler.sendMessage(msg);

    }

    /**
     * Item 0 is the only entry prepareMenu adds; it reloads the page, and any other id is reported
     * as not handled.
     */
    protected final boolean handleMenuAction(int menuItemId) {
        boolean handled = true;

        switch (menuItemId) {
            case 0:
                reloadWebView();
                StatLogger.log(1, 2);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    /**
     * Returning true consumes the message. Messages 1203 to 1205 break after their work and also
     * reach the superclass, as do ids not listed here.
     */
    @Override
    protected final boolean handleMessage(Message message) {
        switch (message.what) {
            case 4:
                if (contentLayout == null) {
                    contentLayout = (RelativeLayout) this.findViewById(R.id.web_browser_content);
                }
                return true;
            case 1004:
                OfflineItem item = (OfflineItem) message.obj;
                // The item is handed to the page through a task posted to the WebView.
                this.webView.post(new JsCallTask(this, item));
                if (firstLoadTime == -1) {
                    firstLoadTime = System.currentTimeMillis() - startTime;
                    if (item.getSecond().contains("httpcode:")) {
                        Context context = appContext;
                    } else {
                        long loadTime = firstLoadTime;
                        Context context = appContext;
                    }
                }
                return true;
            case 1008:
                this.reloadWebView();
                return true;
            case 1009:
                // The text is shown as a toast only on page types 100000 and 100001; any exception
                // thrown while showing it is ignored.
                if (pageType == 100000 || pageType == 100001) {
                    try {
                        ReaderToast.makeText(this, (String) message.obj, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }

                return true;
            case 1010:
                // Opens the activity described by the message's intent and closes this page.
                startActivity((Intent) message.obj);
                finish();
                return true;
            case 1013:
                this.reloadWebView();
                return true;
            // A late result arriving after the wait was cancelled is dropped. Otherwise the URL is
            // stored, and the download starts only when the ids match: result id "123" with book
            // id 123 starts it, while a different id only stores the URL.
            case 1203:
                if (!cancelProgressDialog()) {
                    return true;
                }
                ObtainDownloadUrlResult result = (ObtainDownloadUrlResult) message.obj;
                if (bookDownloader != null) {
                    bookDownloader.setDownloadUrl(result.getDownloadUrl());
                    if (bookDownloader.getBookId() == Long.parseLong(result.getBookId())) {
                        this.onBookDownloaded();
                    }
                }
                break;
            case 1204:
                if (!cancelProgressDialog()) {
                    return true;
                }
                ReaderToast.makeText(this, "获取下载资源失败", Toast.LENGTH_SHORT).show();
                break;
            case 1205:
                if (!cancelProgressDialog()) {
                    return true;
                }
                // The worker reported that the book must be bought first, so dialog 606 is shown
                // instead of a download.
                this.showDialogById(606);
                break;
            // Asks the worker for the current book's download URL. A cancelable progress dialog
            // opens unless one is already showing, and the worker's answer comes back as 1203,
            // 1204 or 1205.
            case 1217:
                String bookId = String.valueOf(bookDownloader.getBookId());
                ObtainDownloadUrlResult request = new ObtainDownloadUrlResult(bookId);
                ObtainDownloadUrlWorker task = new ObtainDownloadUrlWorker(request);
                task.setListener(this);
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = ProgressDialogMe.show(this, "", getResources().getString(2131230814), true);
                    progressDialog.setCancelable(true);
                }
                task.start();
                // falls through
            case 100002:
                // The cached login state is dropped; the next check reads the account again.
                AccountUtils.Login.loggedIn = false;
                return true;
            default:
                break;
        }
        return super.handleMessage(message);
    }

    /**
     * The menu is built fresh on each call, and only when menuOpened is set and the SDK level is
     * not 21; otherwise false reports nothing was shown.
     */
    @Override
    public final boolean prepareMenu(Menu menu) {
        boolean handled = false;
        if (this.menuOpened && Build.VERSION.SDK_INT != 21) {
            bottomMenu = new LinearMenuOfBottom(this);
            bottomMenu.add(0, "刷新", null);
            bottomMenu.setMenuListener(new OfflineMenuListener(this));
            bottomMenu.setOnCancelListener(new OfflineCancelPanelListener(this));
            bottomMenu.show();
            StatLogger.log(0, 2);
            handled = true;
        }
        return handled;
    }

    @Override
    public final void getDownloadUrlFailed(ObtainDownloadUrlResult result) {
        Message msg = new Message();
        msg.what = 1204;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    @Override
    public final void onPageUrl(String url) {
        // Kept for onClose, which uses its fragment when it rebuilds the URL.
        this.pendingAnchor = url;
    }

    protected final void initWebViewClient() {
        webView.setDownloadListener(new BrowserDownloadListener(this));
        webView.setWebViewClient(new OfflineWebViewClient(this));
    }

    @Override
    public final void getDownloadUrlNeedBuy(ObtainDownloadUrlResult result) {
        Message msg = new Message();
        msg.what = 1205;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * The old pageName is unregistered before it is overwritten, because JsMessageCenter finds
     * registrations by name. The "mclient" interface and the handler are then re-added under the
     * new name, and the bottom bar is reset for the new page.
     */
    public final void reloadWithUrl(String url) {
        JsMessageCenter.getInstance(appContext).unregister(pageName);
        jsInterfaces.remove("mclient");
        contentUrl = buildPageUrl(url);

        pageName = contentUrl;
        jsInterfaces.add(new OfflineJSInterface(appContext, handler, pageName), "mclient");
        JsMessageCenter.getInstance(appContext).register(handler, pageName);
        resetBottomLayout();

        if (webView != null && url != null) {
            webView.post(new ClearRightTextTask(this));
        }
    }

    protected final void initWebChromeClient() {
        webView.setWebChromeClient(new OfflineChromeClient(this));
    }

    /**
     * Expects a JSON object with a "bookinfo" member. downloadtype 4 hides the download button,
     * downloadtype 5 marks the book as epub, and bookprice 0 selects the free-reading label. A 50
     * dp bottom margin keeps the page from sitting under the button bar. Any exception, including
     * a missing "bookinfo", is swallowed and leaves the layout as far as it got.
     */
    @Override
    public final void onResult(String response) {
        try {
            JSONObject resultJson = new JSONObject(response);
            this.bookInfo = resultJson.optJSONObject("bookinfo");
            this.bookDownloader = new PageBookInfo(this, this.handler, this.bookInfo);
            // Type 4 books can't be downloaded (PageBookInfo answers them with a toast).
            boolean readbtn = this.bookInfo.optInt("downloadtype") != 4;
            int price = this.bookInfo.optInt("bookprice");
            View view = this.findViewById(R.id.webbrowser);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.bottomMargin = BookUtils.dip2px(this.getContext(), 50.0F);
            view.setLayoutParams(params);
            this.detailButtons.setVisibility(View.VISIBLE);
            this.readButton.setVisibility(View.VISIBLE);
            // A book counts as already added when BookmarkManager holds a mark for its id.
            Mark bookmark = BookmarkManager.getInstance().getMark(this.bookDownloader.getBookId());
            boolean isEpub = false;
            if (this.bookInfo.optInt("downloadtype") == 5) {
                isEpub = true;
            }
            if (bookmark != null) {
                this.updateBookButtons(true, isEpub);
            } else {
                this.updateBookButtons(false, isEpub);
            }

            if (readbtn) {
                this.downloadButton.setVisibility(View.VISIBLE);
            } else {
                this.downloadButton.setVisibility(View.GONE);
            }

            if (price == 0) {
                this.readButton.setText(R.string.webpage_bookinfo_readonline_free);
            } else {
                this.readButton.setText(R.string.webpage_bookinfo_readonline_pay);
            }
        } catch (Exception ex) {
        }

    }

    public final void refreshWebView() {
        webView.post(new LocalUrlTask(this));
    }

    /**
     * Reads rankList entries of rankId and rankName, plus showRankId and funcName. For rankList
     * [{"rankId":"2","rankName":"A"},{"rankId":"5","rankName":"B"}] with showRankId "5", the title
     * becomes "B", the index becomes 1 and the popup items get ids 1002 and 1005. Rank ids must be
     * numeric, because they are parsed into popup ids.
     */
    @Override
    public final void onError(String response) {
        try {
            JSONObject rankJson = new JSONObject(response);
            JSONArray array = rankJson.optJSONArray("rankList");
            int count = array.length();
            this.rankIds = new String[count];
            this.rankNames = new String[count];

            for (int i = 0; i < count; ++i) {
                JSONObject rankObj = array.optJSONObject(i);
                String rankId = rankObj.optString("rankId");
                this.rankIds[i] = rankId;
                String rankName = rankObj.optString("rankName");
                this.rankNames[i] = rankName;
            }

            this.selectedRankIndex = this.indexOfRank(rankJson.optString("showRankId"));
            this.rankFuncName = rankJson.optString("funcName");
            this.titleBar.setTitle(this.rankNames[this.selectedRankIndex]);
            // The popup and its listeners are created only once and reused whenever a new list
            // arrives.
            if (this.titlePopupMenu == null) {
                this.titlePopupMenu = new PopupMenu(this, R.layout.qr_popup_menu, R.id.popupmenu_listview);
                this.titlePopupMenu.setOnCancelListener(new OfflineCancelListener(this));
                this.titlePopupMenu.setOnDismissListener(new OfflineDismissListener(this));
                this.titleClickListener = new OfflineToggleClickListener(this);
            }

            this.titlePopupMenu.setSelected(0);
            this.updateTitleImg();
            // Old items are removed before the new list is added, so a second call replaces the
            // menu instead of appending to it.
            this.titlePopupMenu.removeAllItems();

            for (int i = 0; i < this.rankNames.length; ++i) {
                this.titlePopupMenu.add(this.popupMenuIdBase + Integer.parseInt(this.rankIds[i]), this.rankNames[i], null);
            }

            this.titlePopupMenu.setMenuListener(this);
            this.titlePopupMenu.setSelected(this.selectedRankIndex);
            this.titleBar.setTitleClickListener(this.titleClickListener);
            this.titleBar.setTitleImgClickListener(this.titleClickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public final void sendInitMessage() {
        // Message 4 looks up the content layout the first time it is handled.
        this.handler.sendEmptyMessage(4);
    }

    public final int getPageType() {
        return this.pageType;
    }

    /**
     * Null or empty input is ignored. The pack id from "packageid" is put into a relative
     * buyPack.html URL and shown in the shared dialog, and malformed JSON is printed and dropped.
     */
    @Override
    public final void openBuyPack(String packJson) {
        if (!TextUtils.isEmpty(packJson)) {
            try {
                JSONObject packObj = new JSONObject(packJson);
                String packageId = packObj.optString("packageid");
                String urlCnt = "buyPack.html?pid=" + packageId;

                if (buyDialog == null) {
                    buyDialog = new ContentDialog(this);
                    buyDialog.registerJsInterfaces(this);
                    buyDialog.setPageLoadListener(new OfflinePageLoadListener(this));
                }

                buyDialog.loadUrl(urlCnt);
                buyDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void finish() {
        // Pages opened from the splash activity start WebBrowserOffline with CLEAR_TOP before
        // closing, so leaving this page returns there.
        if (this.getIntent().getBooleanExtra("is_from_splashactivity", false)) {
            Intent intent = new Intent();
            intent.setClass(this, WebBrowserOffline.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }

        super.finish();
        // Runs after super.finish, so page type 100001 releases the book shelf proxy as the page
        // closes.
        if (this.pageType == 100001) {
            BookShelfProxy.getInstance().release();
        }

    }

    /**
     * pageType must be set before this runs, because 100000 selects the tab title bar; onCreate
     * reads it first.
     */
    protected final void initViews() {
        progressBar = (ReaderProgress) this.findViewById(R.id.web_view_progress);
        webView = (QQWebView) this.findViewById(R.id.webbrowser);
        webView.setScrollBarStyle(QQWebView.SCROLLBARS_OUTSIDE_OVERLAY);
        FrameLayout layout = (FrameLayout) this.findViewById(R.id.webbrowser_container);
        if (pageType == 100000) {
            titleBar = new QQTabTitleBar(this);
            tabRadioGroup = ((QQTabTitleBar) titleBar).getRadioGroup();
        } else {
            titleBar = new QQTitlerBar(this);
        }

        layout.addView(titleBar.getCustomTitle());
        titleBar.setLeftText("返回");
        titleBar.setLeftListener(new OfflineReloadClickListener(this));
        titleBar.setTitleImgVisible(true);
    }

    @Override
    public final void onUpdateInstalled() {
        if (pageType == 100000 || pageType == 100001) {
            Bundle bundle = getIntent().getExtras();
            contentUrl = buildPageUrl(bundle.getString("com.qq.reader.WebContent"));
            webView.post(new ReloadUrlTask(this));
        }
    }

    @Override
    public final void onBookstoreReady() {
        onUpdateInstalled();
    }

    /**
     * The read button: the book the page reported is read online.
     */
    final void handleAccessClick() {
        new JSReadOnlineForQQ(this).readbook(bookInfo.toString());
    }

    /**
     * The collect button: the book goes to the shelf, and the button then shows it is there.
     */
    final void handleActionClick() {
        if (new ReaderAddToBookShelfHelper(this, handler).addToBookShelf(bookInfo)) {
            showCollectButton();
        }
    }

    public final void showCollectButton() {
        this.updateBookButtons(true, false);
    }

    public final void onCancel() {
    }

    /**
     * Reloads the current history entry. The URL is rebuilt when the login state and the URL
     * disagree: no usid but a "usid=" parameter, or a usid but no parameter. For url
     * "x.html?usid=9#top" with an empty usid, "#top" is cut off before addUsid. A pendingAnchor of
     * "y.html#sec&k=1" then contributes "#sec", the text from '#' up to the next '&'.
     */
    @Override
    public final void onClose() {
        WebBackForwardList list = webView.copyBackForwardList();
        if (list != null && list.getSize() > 0) {
            WebHistoryItem current = list.getCurrentItem();
            String url = current.getUrl();
            String usid = AccountUtil.getUsid(appContext);

            try {
                // rebuild the url when the login state no longer matches its usid parameter
                if ((usid.length() <= 0 && url.indexOf("usid=") != -1) || (usid.length() > 0 && url.indexOf("usid=") == -1)) {
                    int index = url.indexOf('#');
                    String newUrl = BookRouter.addUsid(index != -1 ? url.substring(0, index) : url, usid);
                    if (pendingAnchor != null && pendingAnchor.length() > 0) {
                        index = pendingAnchor.indexOf('#');
                        if (index != -1) {
                            int end = pendingAnchor.indexOf('&', index);
                            if (end == -1) {
                                newUrl = newUrl + pendingAnchor.substring(index);
                            } else {
                                newUrl = newUrl + pendingAnchor.substring(index, end);
                            }
                        }

                        pendingAnchor = null;
                    }

                    webView.loadUrl(newUrl);
                } else {
                    webView.loadUrl(url);
                }
            } catch (Exception ex) {
                new StringBuilder("reload : ").append(ex.toString());
                DebugLog.trace();
            }
        }
    }

    /**
     * Request 10001 reports to the page and any showing buy dialog: 0 on success and 1 on cancel
     * or failure. Request 10002 reloads the page on success. Result 2 is treated as cancelled and
     * any other code as failed.
     */
    @Override
    public void onActivityResult(int reqcode, int rescode, Intent data) {
        if (reqcode == 10001) {
            if (rescode == 0) {
                this.notifyPayResult(0);
                if (buyDialog != null && buyDialog.isShowing()) {
                    buyDialog.notifyPayResult(0);
                }
            } else if (rescode == 2) {
                ReaderToast.makeText(this, "订单已取消", Toast.LENGTH_SHORT).show();
                this.notifyPayResult(1);
                if (buyDialog != null && buyDialog.isShowing()) {
                    buyDialog.notifyPayResult(1);
                }
            } else {
                ReaderToast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
                this.notifyPayResult(1);
                if (buyDialog != null && buyDialog.isShowing()) {
                    buyDialog.notifyPayResult(1);
                }
            }
        } else if (reqcode == 10002) {
            if (rescode == 0) {
                this.reloadWebView();
            } else if (rescode == 2) {
                ReaderToast.makeText(this, "订单已取消", Toast.LENGTH_SHORT).show();
            } else {
                ReaderToast.makeText(this, "开通失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Order matters here. pageType is read before initViews, the URL and pageName are set before
     * addJsInterfaces builds "mclient", and the handler is registered only after loadContent. A
     * saved state with page type 100003 restores the account page through accountUrl.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.trace();
        appContext = ((ReaderPluginQQ) this).getApplicationContext();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.qr_webpage_content);
        this.historyUrls = new ArrayList();
        Bundle bundle = this.getIntent().getExtras();
        this.contentUrl = this.buildPageUrl(bundle.getString("com.qq.reader.WebContent"));
        if (this.contentUrl != null) {
            this.pageName = this.contentUrl;
        }

        this.pageType = bundle.getInt("com.qq.reader.WebContent.bookshelf");
        if (savedInstanceState != null) {
            int savedPageType = savedInstanceState.getInt("pageType");
            if (savedPageType == 100003) {
                this.pageType = savedPageType;
                this.accountUrl = this.buildPageUrl("account.html?" + BookRouter.getUrlParams(this));
            }
        }

        this.initViews();
        // With a wide viewport the page starts at a 25 percent scale.
        if (webView.getSettings().getUseWideViewPort()) {
            webView.setInitialScale(25);
        }
        this.initWebViewClient();
        this.initWebChromeClient();
        this.addJsInterfaces(webView);
        this.loadContent();
        JsMessageCenter.getInstance(appContext).register(handler, pageName);
        OfflinePackageManager.getInstance(appContext).setCallback(this);

        // The bottom buttons are looked up only after loadContent; until then resetBottomLayout
        // finds detailButtons null and skips its work.
        readButton = ((Button) this.findViewById(R.id.web_detail_btn_read));
        readButton.setOnClickListener(new OfflineAccessClickListener(this));
        downloadButton = (Button) this.findViewById(R.id.web_detail_btn_download);
        downloadButton.setOnClickListener(new OfflineRefreshClickListener(this));
        addToShelfButton = (Button) this.findViewById(R.id.web_detail_btn_add2shelf);
        addToShelfButton.setOnClickListener(new OfflineActionClickListener(this));
        detailButtons = this.findViewById(R.id.web_detail_btns_linear);
        detailButtons.setVisibility(View.GONE);
        epubButton = (TextView) this.findViewById(R.id.web_detail_btn_epub);
        epubButton.setOnClickListener(new OfflineReadClickListener(this));
    }

    /**
     * The registration is removed under the current pageName before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        jsInterfaces.clear();
        JsMessageCenter.getInstance(appContext).release();
        JsMessageCenter.getInstance(appContext).unregister(pageName);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press sets menuOpened, and the back key is always consumed and routed to
        // handleBack.
        menuOpened = true;
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.handleBack();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so loadContent reads the new extras.
        this.setIntent(intent);
        loadContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listener that onResume installs, so download events stop reaching this page
        // while it is paused.
        FileTaskManager.getInstance().setDownloadFileListener(null);
    }

    /**
     * Turns the item id back into a rank id, e.g. 1005 gives 5, and finds its index. If the rank
     * differs from the current one, the title and selection update and the page's function is
     * called as funcName('5'). An id with no match leaves the index at -1 and changes nothing.
     */
    @Override
    public boolean onPopupMenuItemSelected(int itemId, Bundle extras) {
        int rankid = itemId - this.popupMenuIdBase;
        int i = 0;

        int index;
        for (index = -1; i < this.rankIds.length; ++i) {
            if (Integer.parseInt(this.rankIds[i]) == rankid) {
                index = i;
                break;
            }
        }

        if (index >= 0 && index != this.selectedRankIndex) {
            this.selectedRankIndex = index;
            this.titleBar.setTitle(this.rankNames[this.selectedRankIndex]);
            this.titlePopupMenu.setSelected(index);
            String url = "javascript:" + this.rankFuncName + "(\'" + this.rankIds[this.selectedRankIndex] + "\')";
            this.webView.loadUrl(url);
        }

        StatLogger.log(129, 2);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if ((pageType == 100000 || pageType == 100001) && needsReload) {
            reloadWebView();
        }

        // The refresh listener is installed anew on each resume, pairing with its removal in
        // onPause.
        FileTaskManager.getInstance().setDownloadFileListener(new RefreshCallback());

        // The reader state may change while the page is paused, so a visible epub hint is
        // refreshed.
        if (epubButton.getVisibility() == View.VISIBLE) {
            updateEpubHint();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only page type 100003 is acted on when onCreate restores this value.
        outState.putInt("pageType", pageType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.menuOpened = true;
    }
}
