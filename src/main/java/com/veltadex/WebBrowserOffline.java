/*
 * Runs the book store, shelf and related pages of the app inside one activity. The page is a web
 * view that can work offline. The bottom bar picks a tab. setMode rebuilds the title bar for that
 * tab, and buildTabUrl turns the tab into a relative page plus common parameters. loadUrl then
 * resolves that address and posts the load to the web view. Pages call back through the JavaScript
 * bridges registered in addJsInterfaces and through handler messages that handleMessage
 * dispatches. Three values tie these methods together. currentTab holds the visible tab.
 * webstoreTab holds the store sub-page. The static browserMode is rewritten by every buildTabUrl
 * call and keys both the "mclient" bridge and the JsMessageCenter registration. Call order
 * matters: views and the title bar must exist before the bridges are added, and onBarItemSelected
 * unregisters the old mode before building the new URL.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.adv.AdManager;
import com.veltadex.adv.BookContentInfo;
import com.veltadex.common.AccountUtils.AccountUtil;
import com.veltadex.common.BookRouter;
import com.veltadex.common.DebugLog;
import com.veltadex.common.PreferenceHelper;
import com.veltadex.config.Config;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.offline.JsMessageCenter;
import com.veltadex.offline.OfflineItem;
import com.veltadex.offline.OfflineJSInterface;
import com.veltadex.offline.OfflinePackageManager;
import com.veltadex.qq.offline.OfflineBaseActivityForQQ;
import com.veltadex.qq.mark.BookShelfProxy;
import com.veltadex.qq.view.PrefPopDialog;
import com.veltadex.qq.web.ContentDialog;
import com.veltadex.qq.web.PluginContentDialog;
import com.veltadex.qq.web.js.JSAddToBookShelf;
import com.veltadex.qq.web.js.JSAdv;
import com.veltadex.qq.web.js.JSComment;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSGoToWeb;
import com.veltadex.qq.web.js.JSPublicAccount;
import com.veltadex.qq.web.js.JSReadOnlineForQQ;
import com.veltadex.qq.web.js.JSRedPointUpload;
import com.veltadex.qq.web.js.JSReload;
import com.veltadex.qq.web.js.JSRoot;
import com.veltadex.qq.web.js.JSSendSMS;
import com.veltadex.qq.web.js.JSSns;
import com.veltadex.qq.web.js.JSTopRightButton;
import com.veltadex.qq.web.js.JSUpdate;
import com.veltadex.stat.StatLogger;
import com.veltadex.task.FileTaskManager;
import com.veltadex.task.state.TaskStateEnum;
import com.veltadex.view.ButtomBar;
import com.veltadex.view.QQTitlerBar;
import com.veltadex.view.QQWebPageTitleBar;
import com.veltadex.view.QQWebView;
import com.veltadex.view.ReaderProgress;
import com.veltadex.view.ReaderToast;
import com.veltadex.view.linearmenu.LinearMenuOfBottom;
import com.veltadex.web.WebCallback;
import com.veltadex.web.WebDialog;
import com.veltadex.web.js.JSAPP;
import com.veltadex.web.js.JSBookDir;
import com.veltadex.web.js.JSContent;
import com.veltadex.web.js.JSDownLoad;
import com.veltadex.web.js.JSLocalStorage;
import com.veltadex.qq.web.js.JSLogin;
import com.veltadex.web.js.JSPay;
import com.veltadex.web.js.JSToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that takes touch, offline-package, bottom-bar, dialog-close and web callbacks. Every
 * one of them ends up changing or reloading the same tab state.
 */
public class WebBrowserOffline extends OfflineBaseActivityForQQ implements View.OnTouchListener, OfflinePackageManager.UpdateCallback, ButtomBar.OnBarItemListener, JSContent.DialogCloseCallback,
                WebCallback
{
    /**
     * Close control of the recommendation bar; onCreate attaches its click listener.
     */
    private View recommendDeleteView;

    public static String lastUrl = "";
    /**
     * Static, so it is shared with any other instance and other classes. Each buildTabUrl call for
     * tabs 0-4 or 6 overwrites it, even calls made only to compare URLs.
     */
    public static String browserMode = "MAINBROWSER";
    /**
     * True from onCreate until onDestroy. Being static, it reports whether any instance is open.
     */
    public static boolean isOpen = false;
    Context context;
    private ButtomBar bottomBar;
    ReaderProgress progressBar;
    QQTitlerBar titleBar;
    LinearMenuOfBottom bottomMenu;
    String[] searchTypes = {
                    "书名", "作者"
    };
    String searchHint = "搜索";
    String[] tabTitles = null;
    /**
     * Filled by initMenuData as 0,1,2,3, so the bar item ids equal the tab positions. Element 0
     * keeps Java's default of 0.
     */
    private int[] menuIds = null;
    int[] tabIcons = null;
    /**
     * Set in onCreate when the starting intent supplied its own page URL.
     */
    volatile boolean hasIntentUrl;
    /**
     * While true, a back press stops the current load instead of changing the tab.
     */
    volatile boolean loading = false;
    private String searchUrl;
    long loadStartTime;
    /**
     * -1 means the first-load time has not been measured yet. Message 1004 sets it once, as
     * milliseconds since loadStartTime.
     */
    long firstLoadTime;
    private boolean isPaused = false;
    boolean isReady = false;
    /**
     * onResume reloads the web view whenever this is true.
     */
    boolean needsRefresh = false;
    /**
     * Both request codes are final, so the constructor is the only place that assigns them (305
     * and 304).
     */
    protected final int secondRequestCode;
    protected final int requestCode;

    /**
     * Tab index 0 to 6, as used by buildTabUrl. The constructor starts it at 1, the store, until
     * onCreate reads the intent.
     */
    int currentTab, pendingTab;// tab
    int touchStartY;
    private FrameLayout contentFrame;
    TextView badgeView;

    private View.OnClickListener leftClickListener, rightClickListener, titleClickListener;
    private RadioGroup.OnCheckedChangeListener radioListener;
    private final String[] genderTabNames = {
                    "男生小说", "女生小说", "出版图书"
    };
    /**
     * Store sub-page: 0, 1 or 2. It indexes genderTabNames, so any other value must be clamped
     * before updateBottomMenu runs.
     */
    int webstoreTab;
    /**
     * Updated only when loadUrl actually posts a load.
     */
    String lastLoadedUrl;

    /**
     * Sets start values. The two final request codes have to be assigned here.
     */
    public WebBrowserOffline()
    {
        secondRequestCode = 305;
        hasIntentUrl = false;
        currentTab = 1;
        searchUrl = "";

        contentFrame = null;

        leftClickListener = null;
        rightClickListener = null;
        titleClickListener = null;
        radioListener = null;
        webDialog = null;
        firstLoadTime = -1L;
        badgeView = null;
        editMode = false;
        webstoreTab = 0;
        pendingTab = 0;
        lastLoadedUrl = "";
        requestCode = 304;
    }

    /**
     * Shapes the title bar's right button for currentTab. On the shelf tab (0) it also clears the
     * badge, both on screen and in stored config, by writing -1. Tabs 4 and 5 fall through with no
     * change, so the button keeps whatever state it had.
     */
    final void updateRightButton()
    {
        switch (currentTab)
        {
            case 0:
                updateRightText();
                updateBadge(-1);
                Config.UserConfig.setShelfBadgeCount(context, -1);
                break;
            case 1:
                titleBar.setRightText("搜索");
                titleBar.setRightTvEnable(true);
                break;
            case 2:
            case 3:
            case 6:
                titleBar.setRightTvVisbility(false);
                break;
        }
    }

    /**
     * Shelf edit state. It flips the right label between done and edit, and updateRightText forces
     * it off once the shelf is empty.
     */
    boolean editMode;

    /**
     * Reads the shelf from BookmarkManager. A null list hides the button. An empty list resets
     * editMode and disables the button. For example, three books with editMode true give an
     * enabled "完成" label.
     */
    private void updateRightText()
    {
        List list = BookmarkManager.getInstance().getBooks();
        if (null == list)
        {
            titleBar.setRightTvVisbility(false);
            return;
        }
        if (list.size() <= 0)
        {
            editMode = false;
        }
        titleBar.setRightText(editMode ? "完成" : "编辑");
        titleBar.setRightTvEnable(list.size() > 0);
    }

    /**
     * Maps older page names to newer ones, chosen by the ad's page type. It uses plain substring
     * replacement, so every occurrence changes. For example, type 1 turns "bookDetail.html?bid=7"
     * into "bookDetails.html?id=7". Types other than 0, 1, 4 and 8 return the URL unchanged. A
     * null URL with one of those four types throws NullPointerException.
     */
    private static String rewriteLegacyUrl(int type, String url)
    {
        switch (type)
        {
            case 1:
                url = url.replace("bookDetail.html", "bookDetails.html");
                if (url.contains("bid="))
                {
                    url = url.replace("bid=", "id=");
                }
                break;
            case 0:
                url = url.replace("booklistDetail.html", "newTopic.html");
                break;
            case 4:
                url = url.replace("search.html", "searchResult.html");
                break;
            case 8:
                url = url.replace("categoryBooks.html", "categoryDetails.html");
                if (url.contains("cid"))
                {
                    url = url.replace("cid", "categoryId");
                }
                break;
        }
        return url;
    }

    // Called when a category or rank tab is checked.
    final void onCategoryTabChecked(int checkedId)
    {
        // checkedId is compared with two fixed view ids. Any other id loads nothing.
        if (checkedId == 2131362053)
        {
            StatLogger.log(104, 2);
            loadUrl("category.html?" + BookRouter.getCommonParams(context));
        }
        else if (checkedId == 2131362054)
        {
            StatLogger.log(103, 2);
            loadUrl("rankIndex.html?" + BookRouter.getCommonParams(context));
        }
    }

    // Switches the webstore between the male, female and publish pages and stores the choice.
    final void switchWebstoreTab(int itemId)
    {
        // Logs one stat event per from-to pair among the three sub-pages, six in all. Re-selecting
        // the current sub-page logs nothing.
        if (webstoreTab == 0 && itemId == 21)
        {
            StatLogger.log(119, 2);
        }
        if (webstoreTab == 0 && itemId == 22)
        {
            StatLogger.log(120, 2);
        }
        if (webstoreTab == 1 && itemId == 20)
        {
            StatLogger.log(121, 2);
        }
        if (webstoreTab == 1 && itemId == 22)
        {
            StatLogger.log(122, 2);
        }
        if (webstoreTab == 2 && itemId == 20)
        {
            StatLogger.log(123, 2);
        }
        if (webstoreTab == 2 && itemId == 21)
        {
            StatLogger.log(124, 2);
        }
        // An itemId outside 20-22 loads nothing and leaves webstoreTab as it was, but the value is
        // still written to preferences below.
        switch (itemId)
        {
            case 20:
                webstoreTab = 0;
                loadUrl("man.html?" + BookRouter.getCommonParams(context));
                break;
            case 21:
                webstoreTab = 1;
                loadUrl("woman.html?" + BookRouter.getCommonParams(context));
                break;
            case 22:
                webstoreTab = 2;
                loadUrl("publish.html?" + BookRouter.getCommonParams(context));
                break;
            default:
                break;
        }
        Context appContext = PreferenceHelper.getAppContext(context);
        if (appContext != null)
        {
            // commit writes synchronously. The write is skipped when no application context is
            // available.
            appContext.getSharedPreferences("QR_SETTING", 0).edit().putInt("QR_USERPREF", webstoreTab).commit();
        }
    }

    /**
     * Stores the tab, then rebuilds the title bar and right button for it. It returns the tab so
     * callers can nest it as buildTabUrl(setMode(n)).
     */
    private int setMode(int mode)
    {
        currentTab = mode;
        updateTitleBar();
        updateRightButton();
        return currentTab;
    }

    /**
     * Returns the page address for a tab. Relative pages are turned into full URLs later, by
     * resolveUrl inside loadUrl. As a side effect it sets browserMode for tabs 0-4 and 6, and tab
     * 4 also refreshes searchUrl. Tab 5 and unknown tabs return the absolute topic-list address
     * without touching browserMode.
     */
    private String buildTabUrl(int tab)
    {
        switch (tab)
        {
            case 0: // shelf
                browserMode = "SHELF";
                return "bookshelf.html?" + BookRouter.getCommonParams(context);
            case 1: // webstore
                browserMode = "WEBSTORE";
                String page;
                // A webstoreTab outside 0-2 falls back to the man page instead of failing.
                switch (webstoreTab) {
                    case 0: page = "man.html"; break;
                    case 1: page = "woman.html"; break;
                    case 2: page = "publish.html"; break;
                    default: page = "man.html"; break;
                }
                return page + "?" + BookRouter.getCommonParams(context);
            case 2: // tribe
                browserMode = "TRIBE";
                return "tribe.html?" + BookRouter.getCommonParams(context);
            case 3: // account
                browserMode = "ACCOUNT";
                return "account.html?" + BookRouter.getCommonParams(context);
            case 4: // search
                browserMode = "SEARCH";
                searchUrl = "searchIndex.html?" + BookRouter.getCommonParams(context);
                return searchUrl;
            case 6: // discover
                browserMode = "DISCOVER";
                // The discover tab has no bundled page. Its base address comes from user config.
                return Config.UserConfig.getDiscoverUrl(context) + "?" + BookRouter.getCommonParams(context);
            case 5:
            default:
                return "http://portal.example/android/topiclist?" + BookRouter.getCommonParams(context);
        }
    }

    /**
     * A count of zero or less hides the badge with INVISIBLE, so it keeps its layout space. A
     * count of 3 shows "3". badgeView must already be looked up by initViews.
     */
    private void updateBadge(int count)
    {
        if (count <= 0)
        {
            badgeView.setVisibility(View.INVISIBLE);
        }
        else
        {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
        }
    }

    /**
     * One call fills all three tab arrays, so the lazy null checks in initViews and getTabTitles
     * run it at most once. Titles come from string resources.
     */
    private void initMenuData()
    {
        menuIds = new int[4];
        menuIds[1] = 1;
        menuIds[2] = 2;
        menuIds[3] = 3;
        tabTitles = new String[] {
            getResources().getString(R.string.bookshelf),
            getResources().getString(R.string.collection),
            getResources().getString(R.string.buluo),
            getResources().getString(R.string.more),
        };
        tabIcons = new int[4];
        tabIcons[0] = R.drawable.qr_web_bottombar_shelf;
        tabIcons[1] = R.drawable.qr_web_bottombar_store;
        tabIcons[2] = R.drawable.qr_web_bottombar_buluo;
        tabIcons[3] = R.drawable.qr_web_bottombar_more;
    }

    private String[] getTabTitles()
    {
        if (tabTitles == null)
        {
            initMenuData();
        }
        return tabTitles;
    }

    /**
     * Builds the store's sub-page popup once, then on each call refills it with the two sub-pages
     * other than the current one. The item ids 20-22 are the values switchWebstoreTab handles. The
     * title arrow points up while the popup is showing and down otherwise.
     */
    final void updateBottomMenu() {
        int tab = webstoreTab;

        if (bottomMenu == null) {
            bottomMenu = new LinearMenuOfBottom(this);
            bottomMenu.getCancelView().setVisibility(View.VISIBLE);
            bottomMenu.setMenuListener(new BrowserMenuListener(this));
            bottomMenu.setOnCancelListener(new BrowserCancelListener(this));
            bottomMenu.setOnDismissListener(new BrowserDismissListener(this));
        }

        bottomMenu.clear();
        switch (tab) {
            case 0: // 男生 -> 女生、出版
                bottomMenu.add(21, "切换至女生小说", null);
                bottomMenu.add(22, "切换至出版图书", null);
                break;
            case 1: // 女生 -> 男生、出版
                bottomMenu.add(20, "切换至男生小说", null);
                bottomMenu.add(22, "切换至出版图书", null);
                break;
            case 2: // 出版 -> 男生、女生
                bottomMenu.add(20, "切换至男生小说", null);
                bottomMenu.add(21, "切换至女生小说", null);
                break;
        }

        if (bottomMenu.isShowing()) {
            titleBar.setTitle(genderTabNames[tab]);
            titleBar.setTitleImg(R.drawable.qr_popupmenu_arrow_up);
            titleBar.setTitleImgVisible(true);
        } else {
            titleBar.setTitle(genderTabNames[tab]);
            titleBar.setTitleImg(R.drawable.qr_popupmenu_arrow_down);
            titleBar.setTitleImgVisible(true);
        }
    }

    /**
     * For tabs 0-3 this swaps in a brand-new title bar view. That is why the listeners and the
     * JSTopRightButton target are attached again after the switch. Other tabs keep the existing
     * titleBar object.
     */
    private void updateTitleBar()
    {
        if (contentFrame == null)
            contentFrame = (FrameLayout) findViewById(R.id.rawviews_container);
        switch (currentTab)
        {
            case 0:
            case 1:
            case 2:
            case 3:
                // The container is emptied first so it holds only the one title bar just created.
                contentFrame.removeAllViews();
                titleBar = new QQWebPageTitleBar(this);
                contentFrame.addView(titleBar.getCustomTitle());
                // Only the store tab gets a clickable title, which opens the sub-page popup. The
                // other tabs show a static resource title.
                if (currentTab == 1) {
                    updateBottomMenu();
                    titleBar.setTitleClickListener(titleClickListener);
                    titleBar.setTitleImgClickListener(titleClickListener);
                    titleBar.setLeftText("动态");
                } else {
                    titleBar.setTitle(getTabTitles()[currentTab]);
                    titleBar.setTitleClickListener(null);
                    titleBar.setTitleImgVisible(false);
                    titleBar.setLeftText("书城");
                }
                break;
            default:
                break;
        }
        titleBar.setLeftListener(leftClickListener);
        titleBar.setRightListener(rightClickListener);
        // the page's right button (JSTopRightButton) is the one of the title bar now shown
        if (topRightButton != null) {
            topRightButton.setRightButton(titleBar.getRightBtn());
        }
    }

    public boolean IIsWrapContent()
    {
        return true;
    }

    /**
     * Nothing sets it; loadInitialPage then does nothing.
     */
    boolean pendingReload;

    protected final void loadInitialPage() {
        if (pendingReload) {
            pendingReload = false;
            if (currentTab != 1) {
                String url = buildTabUrl(setMode(1));
                currentTab = 1;
                bottomBar.clickItem(1);
                loadUrl(url);
            }
        }
    }

    /**
     * Paired with onResume, which installs a new RefreshCallback. Between the two, download starts
     * are not passed to the page.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        FileTaskManager.getInstance().setDownloadFileListener(null);
    }

    @Override
    public void onResume()
    {
        // menuOpened is reset before super.onResume, so the options menu stays closed until a key
        // press or a focus change sets it again.
        menuOpened = false;
        super.onResume();
        if (needsRefresh)
        {
            reloadWebView();
        }
        // onDestroy sets this flag when it stopped an incomplete download. Here the download is
        // started again.
        if (Config.UserConfig.isDownloadInterrupted(context))
        {
            FileTaskManager.startDownload(this, FileTaskManager.getInstance());
        }
        refreshUnreadCount();
        FileTaskManager.getInstance().setDownloadFileListener(new RefreshCallback());
    }

    /**
     * Plays the exit animation only when the recommendation bar is not GONE. What happens when it
     * ends is left to BrowserHideAnimationListener.
     */
    protected final void hideBottomBar()
    {

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottombar_out);
        DebugLog.debug();
        if (recommendBar.getVisibility() != View.GONE)
        {
            recommendBar.startAnimation(anim);
            anim.setAnimationListener(new BrowserHideAnimationListener(this));
        }
    }

    RelativeLayout recommendBar;

    /**
     * Created in addJsInterfaces around the title bar's right button at that moment.
     * updateTitleBar points it at each replacement bar.
     */
    private JSTopRightButton topRightButton;

    /**
     * Each add names a JavaScript global that pages call. titleBar must already exist (initViews),
     * because JSTopRightButton takes its right button. The "mclient" bridge captures browserMode
     * at this moment, which is why onBarItemSelected replaces it on every tab change.
     */
    @Override
    protected final void addJsInterfaces(WebView offlineWebView)
    {
        super.addJsInterfaces(offlineWebView);
        offlineJsBridge.add(new JSDownLoad(this), "downloadbook");
        offlineJsBridge.add(new JSReadOnlineForQQ(this), "readonline");
        offlineJsBridge.add(new JSLogin(this), "readerlogin");
        JSContentForQQ jsContent = new JSContentForQQ(this);
        jsContent.setDialogCloseCallBack(this);

        offlineJsBridge.add(jsContent, "JSContent");
        offlineJsBridge.add(new JSUpdate(this), "JSUpdate");
        offlineJsBridge.add(new JSSendSMS(this), "sendvip");
        offlineJsBridge.add(new JSPay(this, webView), "pay");
        offlineJsBridge.add(new JSToast(this), "JSToast");
        offlineJsBridge.add(new JSReload(this), "JSReload");
        offlineJsBridge.add(new JSGoToWeb(this), "JSGoToWeb");
        offlineJsBridge.add(new JSAPP(this), "JSApp");
        offlineJsBridge.add(new JSAddToBookShelf(this), "JSAddToShelf");
        offlineJsBridge.add(new JSBookDir(this), "bookdir");
        offlineJsBridge.add(new JSComment(this, webView), "JSComment");
        offlineJsBridge.add(new OfflineJSInterface(context, handler, browserMode), "mclient");
        offlineJsBridge.add(new JSAdv(getHandler()), "JSAdv");

        // 缓存接口
        offlineJsBridge.add(new JSLocalStorage(getApplicationContext()), "JSLocalStorage");
        offlineJsBridge.add(new JSPublicAccount(this, pluginInterface), "JSPublicAccount");
        offlineJsBridge.add(new JSRoot(this), "JSRoot");
        topRightButton = new JSTopRightButton(this, pluginInterface, titleBar.getRightBtn(), webView);
        offlineJsBridge.add(topRightButton, "JSTopRightButton");
        offlineJsBridge.add(new JSSns(this, pluginInterface), "JSSns");
        offlineJsBridge.add(new JSRedPointUpload(this), "JSLogUpload");
    }

    String currentUrl;

    /**
     * Resolves the URL into currentUrl and posts the load task, which runs later on the UI loop
     * and reads currentUrl then. So two quick calls both end up loading the second URL. Nothing is
     * posted when the web view is missing or the resolved URL is null.
     */
    public final void loadUrl(String url) {
        DebugLog.info();
        currentUrl = resolveUrl(url);
        if (webView != null && currentUrl != null && currentUrl != null) {
            webView.post(new BrowserBookshelfLoadTask(this));
            lastLoadedUrl = currentUrl;
        }
    }

    @Override
    public final void onUpdateInstalled() {
        // An installed offline package is handled the same way as a ready store: the current tab
        // reloads.
        onBookstoreReady();
    }

    @Override
    public final void onBookstoreReady() {
        // Goes through the handler, so the reload (message 1005) runs on the handler's thread, in
        // queue order.
        handler.sendEmptyMessage(1005);
    }

    /**
     * Only id 0 is handled. That is the single "刷新" item prepareMenu adds. Any other id returns
     * false.
     */
    protected final boolean onRefreshAction(int id)
    {
        boolean ret = true;
        switch (id)
        {
            case 0:
                reloadWebView();
                StatLogger.log(1, 2);
                break;
            default:
                ret = false;
        }

        return ret;
    }

    /**
     * Returns true for the codes handled here. Every other code goes to the superclass, whose
     * result is returned.
     */
    @Override
    protected final boolean handleMessage(Message msg)
    {
        boolean ret = true;
        switch (msg.what)
        {
            case 102:
                // The plugin dialog is created once and reused for later 102 messages. Only the
                // URL changes between showings.
                if (webDialog == null)
                {
                    webDialog = new PluginContentDialog(this, pluginInterface);
                    // The page closed with a refresh (JSAdv.closerefresh): the store page is
                    // reloaded as after any dialog that may have changed the login.
                    webDialog.setListener(new WebDialog.Listener() {
                        @Override
                        public void onFinished() {
                            onClose();
                        }
                    });
                }
                webDialog.loadUrl((String) msg.obj);
                webDialog.setupBridge(this);
                webDialog.show();
                break;
            case 1004:
                OfflineItem item = (OfflineItem) msg.obj;
                // Calls a page JavaScript function. The function name comes from getFirst and the
                // raw argument text from getSecond. For example, "cb" and "{\"a\":1}" run
                // "javascript:cb({"a":1})".
                webView.loadUrl("javascript:" + item.getFirst() + "(" + item.getSecond() + ")");
                if (firstLoadTime == -1L)
                {
                    firstLoadTime = System.currentTimeMillis() - loadStartTime;
                    if (item.getSecond().contains("httpcode:"))
                    {
                        Context statContext = context;
                    }
                    else
                    {
                        long elapsed = firstLoadTime;
                        Context statContext = context;
                    }
                }
                break;
            case 1005:
                // Rebuilds the current tab's URL and title bar, then loads it.
                loadUrl(buildTabUrl(setMode(currentTab)));
                break;
            case 1008:
                reloadWebView();
                break;
            case 1009:
                // The toast appears only for these two page types, and onCreate sets 100000.
                // Errors while showing it are swallowed.
                if (pageType == 100000 || pageType == 100001)
                {
                    try
                    {
                        ReaderToast.makeText(this, (String) msg.obj, 0).show();
                    }
                    catch (Exception e)
                    {
                    }
                }
                break;
            case 1011:
                updateRightText();
                break;
            case 1013:
                reloadWebView();
                break;
            case 1101:
                // Shows the preference tip once. The stored flag stops onCreate from scheduling
                // message 1101 again.
                PrefPopDialog dialog = new PrefPopDialog(this);
                dialog.show();
                context.getSharedPreferences("QR_SETTING", 0).edit()
                        .putBoolean("QR_USERPREF_TIPTOAST_SHOWN", true).commit();
                break;
            case 100002:
                int unread = Config.UserConfig.getShelfBadgeCount(this);
                // The shelf tab keeps its badge cleared (see updateRightButton), so the stored
                // count is shown only on other tabs.
                if (currentTab != 0) {
                    updateBadge(unread);
                }
                break;
            default:
                ret = super.handleMessage(msg);
        }
        return ret;
    }

    LinearMenuOfBottom shareMenu;

    @Override
    public final boolean prepareMenu(Menu menu)
    {
        boolean ret = false;

        // menuOpened is set by onKeyDown and onWindowFocusChanged, and cleared in onCreate and
        // onResume. The menu is skipped only on API 21 exactly. A new menu object is built on each
        // call.
        if (menuOpened && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP)
        {
            shareMenu = new LinearMenuOfBottom(this);
            shareMenu.add(0, "刷新", null);

            shareMenu.setMenuListener(new BrowserOptionsMenuListener(this));
            shareMenu.setOnCancelListener(new BrowserMenuCancelListener(this));

            shareMenu.show();
            StatLogger.log(0, 2);
            ret = true;

        }

        return ret;
    }

    public final void refreshWebView()
    {
        webView.post(new BrowserErrorReloadTask(this));
    }

    /**
     * Tells the page to refresh its download view through downReader.refresh when a file download
     * starts.
     */
    public final class RefreshCallback implements FileTaskManager.DownloadFileListener
    {
        @Override
        public final void onDownloadStart()
        {
            WebBrowserOffline.this.webView.loadUrl("javascript:downReader.refresh()");
        }
    }

    /**
     * The last page URL from onPageUrl. onClose copies its '#' fragment and then clears it.
     */
    private String pendingHash = null;

    @Override
    public final void onPageUrl(String url)
    {
        pendingHash = url;
    }

    /**
     * Matches each tab's current URL, common parameters included, as a substring, in the fixed
     * order 0, 1, 2, 4, 3, 6. Null, empty or unmatched input gives 5. Each test calls buildTabUrl,
     * so browserMode and searchUrl change. A URL containing the tribe address returns 2 and leaves
     * browserMode "TRIBE". A miss leaves it "DISCOVER".
     */
    public final int getTabIndexForUrl(String url) {
        int tab = 0;
        if (url == null || url.equals("")) {
            tab = 5;
        } else {
            if (url.contains(buildTabUrl(0))) {
                tab = 0; 
            } else if (url.contains(buildTabUrl(1))) {
                tab = 1;
            } else if (url.contains(buildTabUrl(2))) {
                tab = 2;
            } else if (url.contains(buildTabUrl(4))) {
                tab = 4;
            } else if (url.contains(buildTabUrl(3))) {
                tab = 3;
            } else if (url.contains(buildTabUrl(6))) {
                tab = 6;
            } else {
                tab = 5; 
            }
        }
        return tab;
    }

    protected final void initWebListeners()
    {
        webView.setDownloadListener(new BrowserDownloadListener(this));
        webView.setWebViewClient(new OfflineWebViewClient2(this));
    }

    protected final void initChromeClient()
    {
        webView.setWebChromeClient(new OfflineWebChromeClient(this));
    }

    boolean hasPendingLoad = false;
    private WebDialog webDialog;

    /**
     * Back works in steps. A running load is stopped first. Otherwise any tab but the store
     * returns to the store. Only on the store does the activity finish, so from the shelf two
     * presses are needed to exit.
     */
    protected final void onBackPressedAction()
    {
        if (loading)
        {
            webView.stopLoading();
        }
        else if (currentTab != 1)
        {
            bottomBar.clickItem(1);
            currentTab = 1;
            showRecommendBar();
            loadUrl(buildTabUrl(setMode(1)));
        }
        else
        {
            this.finish();
        }
    }

    /**
     * Expects JSON with "packageid". A missing key gives optString's empty string, so
     * "buyPack.html?pid=" is loaded. Malformed JSON is printed and ignored. The dialog, its
     * bridges and its page listener are set up once and then reused.
     */
    @Override
    public final void openBuyPack(String param)
    {
        if (TextUtils.isEmpty(param))
        {
            return;
        }
        try
        {
            JSONObject json = new JSONObject(param);
            String id = json.optString("packageid");
            String buyUrl = "buyPack.html?pid=" + id;

            if (rechargeDialog == null)
            {
                rechargeDialog = new ContentDialog(this);
                rechargeDialog.registerJsInterfaces(this);
                rechargeDialog.setPageLoadListener(new BrowserWebDialogCallback(this));
            }
            rechargeDialog.loadUrl(buyUrl);
            rechargeDialog.show();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void finish()
    {
        super.finish();

        // The shelf proxy is released after super.finish has run.
        BookShelfProxy.getInstance().release();
    }

    /**
     * Needs setContentView (done in onCreate) to have run first. The click listeners are created
     * before updateTitleBar because that method attaches them to the new bar.
     */
    protected final void initViews()
    {
        progressBar = (ReaderProgress) findViewById(R.id.progress_or_blocklist);
        webView = (QQWebView) findViewById(R.id.page_webview_onlie_or_xxx);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        GridView gv = (GridView) findViewById(R.id.webbuttombar);
        bottomBar = new ButtomBar(this, gv);
        ButtomBar bar = bottomBar;
        if (menuIds == null)
        {
            initMenuData();
        }
        int[] ids = menuIds;
        String[] titles = getTabTitles();
        if (tabIcons == null)
        {
            initMenuData();
        }
        bar.addItems(ids, titles, tabIcons);
        bottomBar.setBarListener(this);

        titleClickListener = new TitleMenuClickListener(this);
        leftClickListener = new ModeClickListener(this);
        rightClickListener = new RightButtonClickListener(this);
        radioListener = new TabCheckedListener(this);

        editMode = false;
        updateTitleBar();

        badgeView = (TextView) findViewById(R.id.shelf_unchecked_msg_num);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)badgeView.getLayoutParams();
        // The left margin is half the screen width less 125 dp. If 125 dp converts to 375 px on a
        // 1080 px wide screen, the margin is 540 - 375 = 165 px.
        param.leftMargin = AppConfig.screenWidth / 2 - BookUtils.dipToPx(getContext(), 125.0F);
        param.bottomMargin = BookUtils.dipToPx(getContext(), 35.0F);
        badgeView.setLayoutParams(param);
    }

    /**
     * Shows a recommendation only when no reader app is found, the bar is not already visible, and
     * the store tab (1) is current. At least 12 day indexes must separate today from the last
     * recommendation time.
     */
    protected final void showRecommendBar() {
        boolean ret;
        ret = BookUtils.getInstalledReader(getApplicationContext(), (String) null) != null;
        if (!ret) {
            DebugLog.debug();
            if (recommendBar.getVisibility() != View.VISIBLE) {
                long lastDay = BookUtils.toDayIndex(Config.UserConfig.getLastRecommendTime(this));
                long today = BookUtils.toDayIndex(System.currentTimeMillis());
                new StringBuilder(" lastDay ").append(lastDay).append("  today").append(today);
                DebugLog.debug();
                if (today - lastDay >= 12L && currentTab == 1) {
                    ArrayList resourceInfos = AdManager.getInstance(this).getAdList("102380");
                    if (null != resourceInfos && resourceInfos.size() != 0) {
                        // Picks an ad by the current milliseconds modulo the list size. For
                        // example, with three ads, a time of 1000 ms picks index 1.
                        BookContentInfo info = (BookContentInfo) resourceInfos.get((int) (System.currentTimeMillis()
                                % resourceInfos.size()));
                        TextView textView = (TextView) recommendBar.findViewById(R.id.bottom_recommend_textview);
                        if (null != info) {
                            textView.setText(info.getText());
                            recommendBar.setOnClickListener(new BrowserOpenContentListener(this, info));
                            Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottombar_enter);
                            recommendBar.startAnimation(anim);
                            recommendBar.setVisibility(View.VISIBLE);
                            anim.setAnimationListener(new BrowserShowAnimationListener(this));
                        }
                    }
                }
            }
        }
    }

    /**
     * Created lazily by openBuyPack. onActivityResult reports payment results to it only while it
     * is showing.
     */
    ContentDialog rechargeDialog;

    /**
     * Runs when a dialog closes and reloads the page only when its usid no longer matches the
     * account. That covers three cases: the URL has a usid while signed out, it lacks one while
     * signed in, or it holds a different one. The usid is replaced and the fragment from
     * pendingHash is appended, up to the next '&'. "x.html#tab=2&y=1" adds "#tab=2". An empty
     * history returns early, and any exception is logged and ignored.
     */
    @Override
    public final void onClose()
    {
        WebBackForwardList list = webView.copyBackForwardList();
        if (list == null || list.getSize() <= 0)
            return;
        final String url = list.getCurrentItem().getUrl();
        final String usid = AccountUtil.getUsid(context);
        try
        {
            if ((usid.length() <= 0 && url.indexOf("usid=") != -1)
                            || (usid.length() > 0 && url.indexOf("usid=") == -1)
                            || (url.indexOf("usid=") != -1 && !usid.equals(BookRouter.getUsid(url))))
            {
                String newUrl = BookRouter.replaceUsid(url, usid);
                if(pendingHash != null && pendingHash.length() > 0) {
                    int pos = pendingHash.indexOf('#');
                    if(pos != -1) {
                        int pos2 = pendingHash.indexOf('&', pos);
                        if (pos2 == -1) {
                            newUrl += pendingHash.substring(pos);
                        }
                        else {
                            newUrl += pendingHash.substring(pos, pos2);
                        }
                    }
                    pendingHash = null;
                }

                webView.clearView();
                webView.loadUrl(newUrl);
                // History is cleared after the new load starts, so the page reloaded with the
                // changed usid becomes the start of the back stack.
                webView.clearHistory();
            }
        }
        catch (Exception e)
        {
            new StringBuilder("reload : ").append(e.toString());
            DebugLog.error();
        }
    }

    /**
     * Code 10001 covers recharge and 10002 covers opening a service. A result of 0 reloads the
     * page. A result of 2 reports a cancelled order. Anything else reports failure. Only 10001
     * informs a showing recharge dialog: 0 on success and 1 otherwise.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 10001)
        {
            if (resultCode == 0)
            {
                reloadWebView();

                if (rechargeDialog != null && rechargeDialog.isShowing())
                {
                    rechargeDialog.notifyPayResult(0);
                }
            }
            else if (resultCode == 2)
            {
                ReaderToast.makeText(WebBrowserOffline.this,"订单已取消",
                        0).show();
                if (null != rechargeDialog && rechargeDialog.isShowing())
                {
                    rechargeDialog.notifyPayResult(1);
                }
            }
            else
            { // error
                ReaderToast.makeText(WebBrowserOffline.this,"充值失败",
                        0).show();
                if (null != rechargeDialog && rechargeDialog.isShowing())
                {
                    rechargeDialog.notifyPayResult(1);
                }
            }
        }
        else if(requestCode == 10002)
        {
            if (resultCode == 0)
            {
                reloadWebView();
            }
            else if (resultCode == 2)
            {
                ReaderToast.makeText(WebBrowserOffline.this,"订单已取消",
                        0).show();
            }
            else
            { // error
                ReaderToast.makeText(WebBrowserOffline.this,"开通失败",
                        0).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        // Any key press sets menuOpened, which prepareMenu checks.
        menuOpened = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            int mode = currentTab;
            switch (mode)
            {
                case 0:
                    StatLogger.log(20, 0);
                    break;
                case 1:
                    StatLogger.log(3, 2);
                    break;
                case 2:
                    StatLogger.log(21, 2);
                    break;
            }
            // Back is always consumed here. onBackPressedAction decides whether to stop a load,
            // switch tabs or finish.
            onBackPressedAction();
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Logs the tab moves that leave the store, saves the last tab, and shows the recommendation
     * bar only for the store. Afterwards the "mclient" bridge and the message-center registration
     * are replaced so they carry the new browserMode. Always returns true.
     */
    @Override
    public boolean onBarItemSelected(int type) {
        if ((currentTab == 1) && type == 2) {
            StatLogger.log(125, 2);
        }
        if ((currentTab == 1) && type == 0) {
            StatLogger.log(126, 2);
        }
        if ((currentTab == 1) && type == 3) {
            StatLogger.log(127, 2);
        }

        Config.UserConfig.setLastTab(this, type);
        bottomBar.clickItem(type);

        switch (type) {
            case 0:
                this.hideBottomBar();
                StatLogger.log(101, 2);
                break;
            case 1:
                showRecommendBar();
                StatLogger.log(105, 2);
                break;
            case 2:
                this.hideBottomBar();
                StatLogger.log(104, 2);
                break;
            case 3:
                this.hideBottomBar();
                StatLogger.log(107, 2);
                StatLogger.log(99, 3);
                break;
            case 4:
                this.hideBottomBar();
                StatLogger.log(106, 2);
                break;
            case 6:
                this.hideBottomBar();
                break;
            default:
                break;
        }

        // Must run before buildTabUrl below, while browserMode still holds the old tab's mode.
        JsMessageCenter.getInstance(context).unregister(browserMode);

        // register js interface
        offlineJsBridge.remove("mclient");
        String url = buildTabUrl(setMode(type));
        // Added only after buildTabUrl has updated browserMode, so the new bridge gets the new
        // mode.
        offlineJsBridge.add(new OfflineJSInterface(context, handler, browserMode), "mclient");
        JsMessageCenter.getInstance(context).register(handler, browserMode);
        loadUrl(url);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Hands the touch to the activity's own onTouchEvent and returns its result.
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        menuOpened = true;
        super.onWindowFocusChanged(hasFocus);
    }

    public final void onUpdateStart() {
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // The new intent's extras are not read. The activity always returns to the store tab.
        super.onNewIntent(intent);

        bottomBar.clickItem(1);
        this.loadUrl(buildTabUrl(setMode(1)));
    }

    protected final void refreshUnreadCount() {
        // Sent through the handler, so message 100002 updates the badge in order with other queued
        // work.
        handler.sendEmptyMessage(100002);
    }

    @Override
    protected void onSetupViews() {
        refreshUnreadCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps in this method are order-sensitive. The recommendation bar must be found
        // before showRecommendBar, the views must exist before the bridges, and the bridges before
        // the first load.
        super.onCreate(savedInstanceState);
        this.isOpen = true;
        context = getApplicationContext();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qr_webpage);
        recommendBar = (RelativeLayout) findViewById(R.id.bottom_recommendqqreader);
        recommendDeleteView = findViewById(R.id.bottom_recommend_delete);
        recommendDeleteView.setOnClickListener(new BrowserBackClickListener(this));
        showRecommendBar();
        pageType = 100000;
        // get mode
        webstoreTab = PreferenceHelper.readPref(context);
        // Clamps a stored value outside 0-2, because webstoreTab indexes genderTabNames.
        if (webstoreTab != 0 && webstoreTab != 1 && webstoreTab != 2) {
            webstoreTab = 0;
        }

        initViews();

        if (webView.getSettings().getUseWideViewPort())
        {
            // With a wide viewport the page starts at 25 percent scale.
            webView.setInitialScale(25);
        }

        super.initOffline();
        if (Config.UserConfig.needClearCache(context))
        {
            webView.clearCache(false);
            Config.UserConfig.setNeedClearCache(context, false);
        }
        isReady = false;
        Intent intent = getIntent();
        addJsInterfaces(webView);
        initWebListeners();
        initChromeClient();

        webView.setOnTouchListener(new BrowserTouchListener(this));

        OfflinePackageManager.getInstance(this).setCallback(this);

        // Registers under whatever browserMode is at this point. buildTabUrl for the starting tab
        // only runs below.
        JsMessageCenter.getInstance(context).register(handler, browserMode);
        int redPoint = intent.getIntExtra("redtouch_type", -1);
        // A redtouch_type of 0 forces the shelf tab and ignores the intent's tab and URL.
        // Otherwise the tab defaults to 1. When the intent carries a URL, setMode is not called,
        // so currentTab keeps its prior value while the bar highlights tabIndex.
        int tabIndex = (redPoint == 0) ? 0
                        : intent.getIntExtra(AppConfig.tabIndexKey, 1);
        String url = (redPoint == 0) ? buildTabUrl(setMode(0))
                        : intent.getStringExtra(AppConfig.bookUrlKey);
        if (url == null)
        {
            url = buildTabUrl(setMode(tabIndex));
        } else
        {
            this.hasIntentUrl = true;
        }

        bottomBar.clickItem(tabIndex);
        menuOpened = false;
        BookContentInfo resourceInfo = AdManager.getInstance(this).getAd("102331");
        long currentTime = System.currentTimeMillis();
        if (null != resourceInfo)
        {
            // The ad applies only while showCount is non-zero and the current time lies strictly
            // between its start and end times.
            if (resourceInfo.getShowCount() != 0 && currentTime < resourceInfo.getEndTime()
                    && currentTime > resourceInfo.getStartTime()) {
                String finalUrl = null;
                if ("0".equals(resourceInfo.getShowType())) {
                    finalUrl = resourceInfo.getUrl();
                    finalUrl = resolveUrl(finalUrl);
                    finalUrl = rewriteLegacyUrl(resourceInfo.getPageType(), finalUrl);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    currentTime = System.currentTimeMillis();
                    // Show type "0" shows at most once per calendar day, by comparing yyyy-MM-dd
                    // strings. An ad last shown yesterday at 23:00 shows again today.
                    if (currentTime > resourceInfo.getLastShowTime()
                            && !simpleDateFormat.format(currentTime).equals(
                            simpleDateFormat.format(resourceInfo.getLastShowTime()))) {
                        // The dialog opens through message 102, which the handler runs after
                        // onCreate returns.
                        this.getHandler().obtainMessage(102, finalUrl)
                                .sendToTarget();
                        resourceInfo.setLastShowTime(currentTime);
                        AdManager.getInstance(context).updateInfo(resourceInfo);
                    }
                } else {
                    finalUrl = resourceInfo.getUrl();
                    finalUrl = resolveUrl(finalUrl);
                    finalUrl = rewriteLegacyUrl(resourceInfo.getPageType(), finalUrl);
                    this.getHandler().obtainMessage(102, finalUrl)
                            .sendToTarget();
                    // Other show types are shown once. Setting showCount to 0 makes later launches
                    // fail the check above.
                    resourceInfo.setShowCount(0);
                    AdManager.getInstance(context).saveInfo(resourceInfo);
                }
            }
        }

        this.loadUrl(url);

        if (currentTab == 1) {
            if (!context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE)
                    .getBoolean("QR_USERPREF_TIPTOAST_SHOWN", false)) {
                // The tip is scheduled 200 ms later, only on the store tab and only until message
                // 1101 stores the flag.
                handler.sendEmptyMessageDelayed(1101, 200L);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        this.isOpen = false;

        offlineJsBridge.clear();
        JsMessageCenter.getInstance(context).clear();
        JsMessageCenter.getInstance(context).unregister(browserMode);
        JsMessageCenter.getInstance(context).release();
        // Drops queued messages such as 1005 or 1101 so none of them run after teardown.
        handler.removeCallbacksAndMessages(null);
        Context appContext = this.context;
        boolean fileIsApk = new File(AppConfig.apkPath).exists();
        boolean fileIsTmp = new File(AppConfig.apkPath + ".tmp").exists();
        FileTaskManager tm = FileTaskManager.getInstance();
        // A running download is stopped and marked Paused. The interrupted flag is set only when
        // the temporary file exists and the final apk does not. onResume uses that flag to restart
        // the download.
        if (null != tm.getExecutor() && !tm.isPaused())
        {
            tm.getExecutor().shutdownNow();
            if (tm.getDownloadTask() != null) {
                tm.getDownloadTask().setState(TaskStateEnum.Paused);
            }
            if (!fileIsApk && fileIsTmp)
            {
                Config.UserConfig.setDownloadInterrupted(appContext, true);
            }
        }
        super.onDestroy();
        // The red-touch type is reset to -1 after super.onDestroy.
        PreferenceHelper.setRedTouchType(this, -1);
    }
}
