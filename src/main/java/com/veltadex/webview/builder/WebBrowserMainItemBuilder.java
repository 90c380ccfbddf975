/*
 * Runs a tabbed reading-store browser screen: one web view whose page changes as the user moves
 * between the bookshelf (0), store (1), category (2) and account (3) tabs of a bottom bar.
 * Title-bar radio groups pick the store channel through prefer and the shelf sub-page through
 * shelfIndex. Tab switches, requests from the page's JS bridge and async results meet on the
 * shared handler, and handleMessage carries them back to the UI thread. Most methods dereference
 * bottomBar, swipeRefreshLayout and the radio groups, which only buildBottomBar, buildLayout and
 * buildTitleBar assign, so those must run before tab, page or menu callbacks. Red touches are
 * loaded off the UI thread, cached per path in redTouchViews and shown only on the tab that owns
 * them, while per-channel mission flags sit in a static map that onDestroy clears.
 */
package com.veltadex.webview.builder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Config;
import com.veltadex.config.Constant;
import com.veltadex.config.Log;
import com.veltadex.config.ServerUrl;
import com.veltadex.dialog.MenuDialog;
import com.veltadex.dialog.MenuDialog.ListenerAdapter;
import com.veltadex.view.VipReaderMoreOptDialog;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.qq.charge.ReaderPayResponseInfo;
import com.veltadex.qq.mark.BookShelfProxy;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.qq.view.SwipeRefreshLayout;
import com.veltadex.qq.web.OpenMonthlyDialogForQQ;
import com.veltadex.qq.web.js.JSAddToBookShelf;
import com.veltadex.qq.web.js.JSBookDetailForQQ;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSContentForQQ.JsContentCallBack;
import com.veltadex.qq.web.js.JSPublicAccount;
import com.veltadex.qq.web.js.JSReadOnlineForQQ;
import com.veltadex.qq.web.js.JSSns;
import com.veltadex.qq.web.js.JSTopRightButton;
import com.veltadex.qq.web.js.JSbookshelf;
import com.veltadex.redtouch.ReaderRedTouchManager;
import com.veltadex.redtouch.qboss.QbossAdvManager;
import com.veltadex.redtouch.qboss.QbossAdvManager.QBossRedPointListener;
import com.veltadex.task.FileTaskManager;
import com.veltadex.task.FileTaskManager.DownloadFileListener;
import com.veltadex.task.state.TaskStateEnum;
import com.veltadex.QRUIUtil;
import com.veltadex.webview.utils.ReaderUtils;
import com.veltadex.utils.ReportUtils;
import com.veltadex.utils.SharedPrefrenceForQQ;
import com.veltadex.utils.Utility;
import com.veltadex.view.XTabBarView;
import com.veltadex.view.linearmenu.LinearBaseMenu;
import com.veltadex.web.ILoginListener;
import com.veltadex.web.js.JSAPP;
import com.veltadex.web.js.JSBookDir;
import com.veltadex.web.js.JSPay;
import com.veltadex.web.js.JSPublicAccountUtil;
import com.veltadex.web.js.JSRedTouch;
import com.veltadex.web.js.JSRoot;
import com.veltadex.web.js.JSTittlebarAction;
import com.veltadex.web.js.JSToast;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.veltadex.webview.ui.WebViewBottomBar;
import com.veltadex.webview.ui.WebViewBottomBar.OnBottomBarItemListener;
import com.tencent.biz.ui.TouchWebView;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.redtouch.RedAppInfo;
import com.tencent.mobileqq.redtouch.RedTouchUI;
import com.tencent.mobileqq.theme.ThemeUtil;
import com.tencent.mobileqq.util.DisplayUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.ShortcutUtils;
import com.tencent.mobileqq.webview.build.WebViewBaseBuilder;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.mobileqq.widget.WebViewProgressBar;
import com.tencent.mobileqq.widget.WebViewProgressBarController;
import com.tencent.qphone.base.util.QLog;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;
import com.tencent.widget.immersive.ImmersiveUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MainRefreshRunnable;
import unnamed.MainProxyModeLongClickListener;
import unnamed.MainCallbackShortcutParam;
import unnamed.MainNoopClickListener;
import unnamed.MainDefaultClickListener;
import unnamed.MainRightClickListener;
import unnamed.MainEditClickListener;
import unnamed.MainTabCheckedListener;
import unnamed.ShelfTabCheckedListener;
import unnamed.MainRedPointListener;
import unnamed.MainRefreshStopRunnable;
import unnamed.MainBookListSyncWrapper;
import unnamed.MainFollowSyncWrapper;
import unnamed.MainRedPointLoadRunnable;
import unnamed.MainRedPointCheckRunnable;
import unnamed.MainRefreshListener;
import unnamed.MainScrollListener;
import unnamed.WebBrowserTouchListener;
import unnamed.BookShelfRedPointRunnable;
import unnamed.WebErrorRetryRunnable;
import unnamed.MainLinearMenuListener;
import unnamed.CancelPanelCloseListener;

/**
 * Besides the base builder role, this class receives dialog-close callbacks from JSContentForQQ,
 * login results and bottom-bar events, and each of those paths ends in a tab switch, a URL load or
 * a handler message.
 */
public class WebBrowserMainItemBuilder extends OfflineBaseForQQItemBuilder
  implements JSContentForQQ.JsContentCallBack, ILoginListener, WebViewBottomBar.OnBottomBarItemListener
{
  /**
   * Static, so it is shared by every instance: buildContentView sets it and onDestroy clears it,
   * and a destroy of any instance turns it off for all of them.
   */
  public static boolean isRunning;
  public static String pageExtra = "";
  /**
   * Static and rewritten by getTabUrl for tabs 0, 1, 3, 5 and 7; tab 2 and the default branch
   * leave whatever tag the previous tab set.
   */
  public static String currentPageTag = "MAINBROWSER";
  /**
   * Outer key is a channel key ("man", "woman" or "publish"), inner key a mission key, value 1
   * while the mission is still new and 0 once clearChannelRedTouch has cleared it. Static, so it
   * outlives a single builder until onDestroy clears it.
   */
  private static Map<String, Map<String, Integer>> channelRedTouchFlags = new HashMap<>();
  private long pageStartTime;
  /**
   * Created lazily by getLoadingDrawable under drawableLock; onCreate posts MainRefreshRunnable to
   * a worker only while this is still null.
   */
  public Drawable loadingDrawable;
  private View.OnClickListener defaultClickListener;
  public RadioGroup channelGroup;
  public TextView titleText;
  protected ReaderBaseActivity readerActivity;
  private VipReaderMoreOptDialog moreOptDialog;
  private SwipeRefreshLayout swipeRefreshLayout;
  private OpenMonthlyDialogForQQ openMonthlyDialog;
  private JSBookDetailForQQ jsBookDetail;
  private JSContentForQQ jsContent;
  private JSTopRightButton jsTopRightButton;
  private ReaderRedTouchManager redTouchManager;
  private QbossAdvManager qbossAdvManager;
  private JSPublicAccountUtil jsPublicAccountUtil;
  private JSRedTouch jsRedTouch;
  private JSTittlebarAction jsTittlebarAction;
  private WebViewBottomBar bottomBar;
  protected ArrayList<WebViewPlugin> webViewPlugins;
  private View.OnClickListener rightClickListener;
  public RadioGroup shelfGroup;
  /**
   * Flat list of every red-touch path, tab roots first, then each tab's child paths; filled by
   * initRedTouchPaths.
   */
  private ArrayList<String> redTouchPaths;
  public boolean pageLoadingFinished;
  /**
   * Bottom-bar items as tab ids in display position order; titles and icons from initTabs use the
   * same positions, so position 2 holds tab 0, the shelf.
   */
  private int[] tabIndexes;
  /**
   * Store channel: 0, 1 or 2, choosing the man, woman or publish store URL; buildContentView
   * forces any other stored value to 0.
   */
  public int prefer;
  private View.OnClickListener noopClickListener;
  private View shelfEditButton;
  public boolean loadingHidden;
  /**
   * Shelf sub-page: 0 index, 1 book list, 2 the third page; kept across recreation through the
   * "shelfIndex" bundle key.
   */
  public int shelfIndex;
  public Context appContext;
  private View.OnClickListener editClickListener;
  /**
   * Gate for onCreateOptionsMenu: onResume and buildData set it false, and any key press or focus
   * change sets it true again.
   */
  public boolean menuEnabled;
  private int lastScrollY;
  public String currentUrl;
  /**
   * True from onPageStarted to onPageFinished; while set, the back key only stops loading.
   * Volatile because it is read in the key path and written from web view callbacks.
   */
  private volatile boolean isPageLoading;
  private boolean firstPageLoaded;
  /**
   * Set when the first page came from an explicit start URL; onPageFinished then clears the web
   * view history once and resets it.
   */
  private volatile boolean clearHistoryPending;
  /**
   * Makes sure the isReportWebStatus marker is appended to at most one URL after onCreate resets
   * it.
   */
  private boolean webStatusParamAdded;
  /**
   * The first marked URL; handleBackKey appends crashFrom to it before reporting.
   */
  private String reportUrl;
  private boolean hasScrolled;
  /**
   * True while a cloud shelf sync runs; onBarItemSelected uses it to stop the spinner when leaving
   * the shelf.
   */
  private boolean isRefreshingShelf;
  /**
   * Set when the shelf tab is selected so that onPageFinished starts a cloud sync, and cleared by
   * onBookShelfRefreshComplete.
   */
  private boolean syncShelfOnFinish;
  /**
   * Guards initPlugins so a second call adds no duplicate JS plugins.
   */
  private boolean jsBound;
  String[] tabTitles = null;
  int[] tabIcons = null;
  protected final int mainItemType;
  /**
   * Starts on the store tab; setCurrentTab is the normal way to change it, since it also redraws
   * the title bar.
   */
  private int currentTab;
  private String searchUrl;
  private final String[] channelNames;
  /**
   * Shelf sync progress guarded by syncLock: reset to 0 by refreshBookShelf, raised through
   * addSyncProgress, and message 106 fires once it reaches 100.
   */
  private Integer syncProgress;
  private Object syncLock;
  public String uin;
  public String channelId;
  private WebViewBaseBuilder.ImmersiveParam immersiveParam;
  /**
   * Tab id to child red-touch paths: 1 store children, 0 shelf child, 2 category; tab 3 has no
   * entry, so get returns null for it.
   */
  private SparseArray<ArrayList<String>> tabRedTouchPaths;
  /**
   * Path to its red-touch view, created on first show by showRedTouch and reused afterwards.
   */
  private Map<String, RedTouchUI> redTouchViews;
  protected String startUrl;
  private QbossAdvManager.QBossRedPointListener qbossRedPointListener;
  private final Object drawableLock;
  public String lastPageUrl;
  protected final int subItemType;
  private LinearBaseMenu.OnLinearMenuListener menuListener;
  private DialogInterface.OnCancelListener menuCancelListener;
  /**
   * Written by updateShelfTitleBar from the bookmark count while the shelf index page is shown.
   */
  private boolean shelfHasBooks;
  public Context context;
  public Activity activity;
  protected Activity outActivity;
  public Handler handler;
  protected Intent intent;
  protected Resources resources;
  /**
   * Taken from the launching intent, -1 when the extra is absent.
   */
  private long startOpenPageTime;

  /**
   * The static access methods from here down let helper listeners and runnables reach private
   * state and methods; setters return the value they stored.
   */
  public static int accessCurrentTab(WebBrowserMainItemBuilder builder)
  {
    return builder.currentTab;
  }

  public static int accessSetLastScrollY(WebBrowserMainItemBuilder builder, int lastScrollY)
  {
    builder.lastScrollY = lastScrollY;
    return lastScrollY;
  }

  public static SparseArray accessTabRedTouchPaths(WebBrowserMainItemBuilder builder)
  {
    return builder.tabRedTouchPaths;
  }

  public static VipReaderMoreOptDialog accessMoreOptDialog(WebBrowserMainItemBuilder builder)
  {
    return builder.moreOptDialog;
  }

  public static SwipeRefreshLayout accessSwipeRefreshLayout(WebBrowserMainItemBuilder builder)
  {
    return builder.swipeRefreshLayout;
  }

  public static ReaderRedTouchManager accessRedTouchManager(WebBrowserMainItemBuilder builder)
  {
    return builder.redTouchManager;
  }

  public static ReaderRedTouchManager accessSetRedTouchManager(WebBrowserMainItemBuilder builder, ReaderRedTouchManager redTouchManager)
  {
    builder.redTouchManager = redTouchManager;
    return redTouchManager;
  }

  public static JSTittlebarAction accessJsTittlebarAction(WebBrowserMainItemBuilder builder)
  {
    return builder.jsTittlebarAction;
  }

  public static WebViewBottomBar accessBottomBar(WebBrowserMainItemBuilder builder)
  {
    return builder.bottomBar;
  }

  public static ArrayList accessRedTouchPaths(WebBrowserMainItemBuilder builder)
  {
    return builder.redTouchPaths;
  }

  public static void accessRefreshBookShelf(WebBrowserMainItemBuilder builder)
  {
    builder.refreshBookShelf();
  }

  public static void accessAddSyncProgress(WebBrowserMainItemBuilder builder, int amount)
  {
    builder.addSyncProgress(amount);
  }

  public static void accessUpdateChannelRedTouch(WebBrowserMainItemBuilder builder, int tab, String path)
  {
    builder.updateChannelRedTouch(tab, path);
  }

  public static void accessUpdateCheckedStyle(WebBrowserMainItemBuilder builder, RadioGroup group, int checkedId)
  {
    builder.updateCheckedStyle(group, checkedId);
  }

  public static void accessShowRedTouch(WebBrowserMainItemBuilder builder, String path, View view, RedAppInfo info, int left, int top, int right,
      int bottom)
  {
    builder.showRedTouch(path, view, info, left, top, right, bottom);
  }

  public static void accessOnChannelRedTouchLoaded(WebBrowserMainItemBuilder builder, Map map)
  {
    builder.onChannelRedTouchLoaded(map);
  }

  public static boolean accessHasScrolled(WebBrowserMainItemBuilder builder)
  {
    return builder.hasScrolled;
  }

  public static boolean accessHandleMenuItem(WebBrowserMainItemBuilder builder, int itemId, Bundle bundle)
  {
    return builder.handleMenuItem(itemId, bundle);
  }

  public static boolean accessParseTitleBarRedTouch(WebBrowserMainItemBuilder builder, String channelKey, String buffer)
  {
    return builder.parseTitleBarRedTouch(channelKey, buffer);
  }

  public static boolean accessSetHasScrolled(WebBrowserMainItemBuilder builder, boolean hasScrolled)
  {
    builder.hasScrolled = hasScrolled;
    return hasScrolled;
  }

  public static int accessLastScrollY(WebBrowserMainItemBuilder builder)
  {
    return builder.lastScrollY;
  }

  public static void accessStartWebSearch(WebBrowserMainItemBuilder builder)
  {
    builder.startWebSearch();
  }

  public static void accessClearChannelRedTouch(WebBrowserMainItemBuilder builder, int channel)
  {
    builder.clearChannelRedTouch(channel);
  }

  public static void accessOnTabRedTouchLoaded(WebBrowserMainItemBuilder builder, Map map)
  {
    builder.onTabRedTouchLoaded(map);
  }

  public static void accessDispatchShelfManage(WebBrowserMainItemBuilder builder)
  {
    builder.dispatchShelfManage();
  }

  public static void accessInitRedTouchPaths(WebBrowserMainItemBuilder builder)
  {
    builder.initRedTouchPaths();
  }

  /**
   * Sets defaults before any lifecycle call: store tab, empty URLs, a new immersive param and lock
   * objects. The intent must be non-null, because the last step reads startOpenPageTime from it.
   */
  public WebBrowserMainItemBuilder(Context context, Activity activity, Activity outActivity, Handler handler, Intent intent, Resources resources,
      PluginInterface pluginInterface, AppInterface appInterface)
  {
    super(context, activity, outActivity, handler, intent, resources, pluginInterface, appInterface);
    mainItemType = 305;
    currentTab = 1;
    searchUrl = "";
    channelNames = new String[] { "\u7537\u751f\u5c0f\u8bf4", "\u5973\u751f\u5c0f\u8bf4", "\u51fa\u7248\u56fe\u4e66" };
    syncProgress = 0;
    syncLock = new Object();
    uin = "";
    channelId = "";
    immersiveParam = new WebViewBaseBuilder.ImmersiveParam();
    tabRedTouchPaths = new SparseArray<>();
    redTouchViews = new HashMap<>();
    startUrl = "";
    qbossRedPointListener = new MainRedPointListener(this);
    drawableLock = new Object();
    lastPageUrl = "";
    subItemType = 304;
    menuListener = new MainLinearMenuListener(this);
    menuCancelListener = new CancelPanelCloseListener(this);
    shelfHasBooks = true;
    this.context = context;
    this.activity = activity;
    this.outActivity = outActivity;
    this.handler = handler;
    this.intent = intent;
    this.resources = resources;
    startOpenPageTime = this.intent.getLongExtra("startOpenPageTime", -1L);
  }

  /**
   * Builds the red-touch tree. Roots 769.100900, 769.100920 and 769.100916 go first; then the
   * eleven store children are filed under tab 1, the shelf child under tab 0 and the category path
   * under tab 2, each also appended to the flat list, giving 3 + 11 + 1 + 1 = 16 entries.
   */
  private void initRedTouchPaths()
  {
    redTouchPaths = new ArrayList<>();
    redTouchPaths.add("769.100900");
    redTouchPaths.add("769.100920");
    redTouchPaths.add("769.100916");
    ArrayList<String> storePaths = new ArrayList<>();
    storePaths.add("769.100900.100901");
    storePaths.add("769.100900.100902");
    storePaths.add("769.100900.100903");
    storePaths.add("769.100900.100904");
    storePaths.add("769.100900.100905");
    storePaths.add("769.100900.100906");
    storePaths.add("769.100900.100907");
    storePaths.add("769.100900.100908");
    storePaths.add("769.100900.100909");
    storePaths.add("769.100900.100910");
    storePaths.add("769.100900.100911");
    tabRedTouchPaths.put(1, storePaths);
    redTouchPaths.addAll(storePaths);
    ArrayList<String> shelfPaths = new ArrayList<>();
    shelfPaths.add("769.100920.100921");
    tabRedTouchPaths.put(0, shelfPaths);
    redTouchPaths.addAll(shelfPaths);
    ArrayList<String> categoryPaths = new ArrayList<>();
    categoryPaths.add("769.100970");
    tabRedTouchPaths.put(2, categoryPaths);
    redTouchPaths.addAll(categoryPaths);
  }

  /**
   * Fills the three parallel arrays together, so each lazy getter below only has to test its own
   * array for null.
   */
  private void initTabs()
  {
    tabIndexes = new int[] { 1, 2, 0, 3 };
    tabTitles = new String[] { context.getResources().getString(2097742165), "" + context.getResources().getString(2097742163),
        context.getResources().getString(2097742161), context.getResources().getString(2097742164) };
    tabIcons = new int[] { 2097283542, 2097283542, 2097283539, 2097283536 };
  }

  private int[] getTabIcons()
  {
    if (tabIcons == null) {
      initTabs();
    }
    return tabIcons;
  }

  private String[] getTabTitles()
  {
    if (tabTitles == null) {
      initTabs();
    }
    return tabTitles;
  }

  private int[] getTabIndexes()
  {
    if (tabIndexes == null) {
      initTabs();
    }
    return tabIndexes;
  }

  /**
   * Resolves the account ids, marks reporter stage 1 and creates the ad manager that reports red
   * points through qbossRedPointListener. On recreation shelfIndex comes back from the saved
   * bundle, and getInt yields 0 when the key is missing.
   */
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    if (loadingDrawable == null) {
      ThreadManager.postImmediately(new MainRefreshRunnable(this), null, true);
    }
    appContext = context.getApplicationContext();
    uin = getUin();
    channelId = getChannelId();
    webStatusParamAdded = false;
    mStateReporter.setStage(1);
    redTouchManager = (ReaderRedTouchManager) ReaderPluginManager.getInstance().getRuntime().getManager(1000);
    qbossAdvManager = new QbossAdvManager(context);
    qbossAdvManager.setRedPointListener(qbossRedPointListener);
    if (bundle != null) {
      shelfIndex = bundle.getInt("shelfIndex");
    }
  }

  /**
   * Picks the store channel. The stored prefer is used unless the user never set it by hand and it
   * is not locked; in that case a pending changed prefer (-1 means none) is reported, adopted and
   * stored. Anything outside 0..2 then becomes 0, so a stored 5 loads the man store.
   */
  public void buildContentView(Bundle bundle)
  {
    isRunning = true;
    bookType = 100000;
    prefer = SharedPrefrenceForQQ.getPrefer(appContext);
    Log.e("WebBrowserMainItemBuilder", "get prefer in sp = " + prefer);
    if (!SharedPrefrenceForQQ.isPreferManuallySet(appContext) && !SharedPrefrenceForQQ.isPreferLocked(appContext)) {
      int changedPrefer = SharedPrefrenceForQQ.getChangedPrefer(appContext);
      if (changedPrefer != -1) {
        ReportUtils.reportClickEvent(null, "VIP_VELTADEX", "0X8005A19", "0X8005A19", 0, 0, String.valueOf(changedPrefer),
            String.valueOf(prefer), "", "");
        Log.e("WebBrowserMainItemBuilder", "set prefer by change now " + changedPrefer + ", before " + prefer);
        prefer = changedPrefer;
        SharedPrefrenceForQQ.setPreferByChange(appContext, changedPrefer, true);
      }
    }
    if (prefer != 0 && prefer != 1 && prefer != 2) {
      prefer = 0;
    }
    // The loading indicator uses the shared lazy drawable and a fixed 105 by 80 dp size.
    mLoadProgress.setIndeterminateDrawable(getLoadingDrawable());
    ViewGroup.LayoutParams layoutParams = mLoadProgress.getLayoutParams();
    layoutParams.width = Utility.dip2px(activity, 105.0F);
    layoutParams.height = Utility.dip2px(activity, 80.0F);
    if (a_6 != null) {
      a_6.init();
    }
  }

  /**
   * Double-checked creation: the fast path returns an existing drawable without locking, and the
   * second null check inside the lock makes threads that raced past the first one reuse a single
   * instance.
   */
  public Drawable getLoadingDrawable()
  {
    Drawable drawable;
    if (this.loadingDrawable != null) {
      drawable = this.loadingDrawable;
    } else {
      synchronized (drawableLock) {
        if (this.loadingDrawable == null) {
          this.loadingDrawable = context.getResources().getDrawable(2097283549);
        }
        drawable = this.loadingDrawable;
      }
    }
    return drawable;
  }

  // Pull-to-refresh is only available on the bookshelf tab.
  private void updateRefreshEnabled()
  {
    // bottomBar and swipeRefreshLayout must both exist, so this cannot run before buildBottomBar
    // and buildLayout.
    if (bottomBar.getCurrentTab() == 0) {
      swipeRefreshLayout.setEnabled(true);
    } else {
      swipeRefreshLayout.setEnabled(false);
    }
  }

  /**
   * Inflates the screen and assigns the view fields that the rest of the class relies on. The
   * swipe spinner stops 150 dp down, and its listener and the scroll listener are attached here.
   */
  public void buildLayout()
  {
    View view = LayoutInflater.from(context).inflate(2097348699, null);
    activity.setContentView(view);
    rootView = view.findViewById(2097610805);
    browserFrame = (FrameLayout) rootView.findViewById(2097611186);
    contentFrame = (FrameLayout) rootView.findViewById(2097611184);
    swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(2097611182);
    swipeRefreshLayout.setProgressViewEndTarget(false, DisplayUtil.dp2px(context, 150.0F));
    swipeRefreshLayout.setColorSchemeColors(Color.rgb(131, 204, 210));
    mWebview = (TouchWebView) (Object) rootView.findViewById(2097610790);
    swipeRefreshLayout.setOnRefreshListener(new MainRefreshListener(this));
    immersiveParam.contentView = swipeRefreshLayout;
    mWebview.setOnScrollChangedListener(new MainScrollListener(this));
    mLoadProgress = (ProgressBar) rootView.findViewById(2097611188);
    emptyLayout = (LinearLayout) rootView.findViewById(2097611185);
    // The top progress bar is wired only when the intent does not ask to hide it; a first page
    // start that already happened resets the controller to status 0.
    if (intent != null && !intent.getBooleanExtra("webview_hide_progress", false)) {
      mLoadingProgressBar = (WebViewProgressBar) (Object) rootView.findViewById(2097611187);
      mProgressBarController = new WebViewProgressBarController();
      mLoadingProgressBar.setController(mProgressBarController);
      if (mIsFirstOnPageStart && mProgressBarController != null && mProgressBarController.getStatus() != 0) {
        mProgressBarController.enterStatus((byte) 0);
      }
    }
  }

  /**
   * Sends message 107 in the same JSON form the page uses, with dist set to the current tab, so
   * handleMessage ignores it if the tab changed before delivery. Alpha 255 on tab 1 gives
   * {alpha:255,duration:0,dist:1}; the unquoted names parse because Android's org.json reader is
   * lenient.
   */
  public void setTitleAlpha(int alpha)
  {
    String json = "{alpha:" + alpha + ",duration:0,dist:" + currentTab + "}";
    Message message = new Message();
    message.what = 107;
    message.obj = json;
    handler.sendMessage(message);
  }

  /**
   * Needs initPlugins to have run, since jsTopRightButton is created there. 33554432 is the
   * platform's outside-overlay scroll bar style. The cache is cleared once when the user config
   * asks for it, and the flag is reset straight away.
   */
  @Override
  public void onWebViewReady()
  {
    super.onWebViewReady();
    adjustInitialScale();
    jsTopRightButton.setRightButton(titleBar.getRightButton());
    jsTopRightButton.setLeftButton(titleBar.getLeftButton());
    mWebview.setScrollBarStyle(33554432);
    mWebview.setOnTouchListener(new WebBrowserTouchListener(this));
    if (Config.UserConfig.needClearCache(appContext)) {
      mWebview.clearCache(false);
      Config.UserConfig.setNeedClearCache(appContext, false);
    }
  }

  /**
   * Does nothing when already on the store; otherwise setCurrentTab redraws the title bar before
   * the store URL is built and loaded.
   */
  public void backToBookStore()
  {
    if (currentTab != 1) {
      String url = getTabUrl(setCurrentTab(1));
      currentTab = 1;
      bottomBar.selectTab(1);
      Config.UserConfig.setLastTab(context, 1);
      loadUrl(url);
    }
  }

  /**
   * The context must be a ReaderBrowserActivity, or the cast throws before the shelf proxy is
   * released.
   */
  public void exit()
  {
    ((ReaderBrowserActivity) context).finish();
    BookShelfProxy.getInstance().release();
  }

  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    // Pairs with the restore in onCreate.
    bundle.putInt("shelfIndex", shelfIndex);
  }

  @Override
  public void onStop() {}

  /**
   * Removing every handler callback and message stops delayed work such as messages 109 and 106
   * from reaching a dead screen. It also pauses any running download and clears the static channel
   * flags shared with other instances.
   */
  @Override
  public void onDestroy()
  {
    isRunning = false;
    super.onDestroy();
    if (openMonthlyDialog != null) {
      openMonthlyDialog.release();
    }
    handler.removeCallbacksAndMessages(null);
    pauseDownloadTask(appContext);
    SharedPrefrenceForQQ.setRedtouchType(context, -1);
    channelRedTouchFlags.clear();
  }

  /**
   * With a wide viewport, the page starts at 25 percent scale.
   */
  public void adjustInitialScale()
  {
    if (mWebview.getSettings().getUseWideViewPort()) {
      mWebview.setInitialScale(25);
    }
  }

  /**
   * Registers the JS bridge plugins once. References to jsContent, jsTopRightButton,
   * jsTittlebarAction, jsPublicAccountUtil, jsRedTouch and jsBookDetail are kept because other
   * methods call into them, and plugins that need the handler get it here. List order matters to
   * onActivityResult, which forwards to the first JSPay it finds.
   */
  @Override
  public void initPlugins(ArrayList<WebViewPlugin> webViewPlugins, ReaderBaseActivity readerActivity, PluginInterface pluginInterface)
  {
    if (!jsBound) {
      jsBound = true;
      long startTime = System.currentTimeMillis();
      this.webViewPlugins = webViewPlugins;
      this.readerActivity = readerActivity;
      this.pluginInterface = pluginInterface;
      webViewPlugins.add(new JSReadOnlineForQQ());
      JSbookshelf bookshelf = new JSbookshelf();
      bookshelf.setHandler(handler);
      webViewPlugins.add(bookshelf);
      jsContent = new JSContentForQQ();
      jsContent.setDialogCloseCallBack(this);
      webViewPlugins.add(jsContent);
      webViewPlugins.add(new JSPay());
      webViewPlugins.add(new JSToast());
      webViewPlugins.add(new JSAPP());
      webViewPlugins.add(new JSAddToBookShelf());
      webViewPlugins.add(new JSBookDir());
      webViewPlugins.add(new JSPublicAccount(pluginInterface));
      webViewPlugins.add(new JSRoot());
      jsTopRightButton = new JSTopRightButton();
      webViewPlugins.add(jsTopRightButton);
      webViewPlugins.add(new JSSns(activity, pluginInterface));
      jsTittlebarAction = new JSTittlebarAction();
      jsTittlebarAction.setHandler(handler);
      webViewPlugins.add(jsTittlebarAction);
      jsPublicAccountUtil = new JSPublicAccountUtil(this.pluginInterface);
      jsPublicAccountUtil.setOutActivity(outActivity);
      webViewPlugins.add(jsPublicAccountUtil);
      jsRedTouch = new JSRedTouch(this.pluginInterface);
      webViewPlugins.add(jsRedTouch);
      jsBookDetail = new JSBookDetailForQQ();
      jsBookDetail.setHandler(handler);
      webViewPlugins.add(jsBookDetail);
      Log.e("AbcStartTime", "bindJavaScript time = " + (System.currentTimeMillis() - startTime));
    }
  }

  /**
   * Any key re-enables the menu. Back (key code 4) is always consumed and goes to handleBackKey on
   * every tab; every other key is left to the caller.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    menuEnabled = true;
    if (keyCode == 4) {
      switch (currentTab) {
        default:
          handleBackKey();
          break;
      }
    } else {
      handled = false;
    }
    return handled;
  }

  public void handleBackKey()
  {
    if (isPageLoading) {
      mWebview.stopLoading();
    } else {
      if (isSampledUser() && appInterface != null) {
        try {
          Long account = Long.decode(appInterface.getAccount());
          String crashFrom = getCrashFrom();
          String reportAddress = reportUrl;
          if (reportAddress != null) {
            if (reportAddress.contains("?")) {
              reportAddress = reportAddress + "&crashFrom=" + crashFrom;
            } else {
              reportAddress = reportAddress + "?crashFrom=" + crashFrom;
            }
          }
          mStateReporter.report(context, account, reportAddress, false);
        } catch (NumberFormatException e) {
          if (QLog.isColorLevel()) {
            QLog.d("WebViewBaseBuilder", 2, "uin parse Exception", e);
          }
        }
      }
      onBackEvent();
    }
  }

  // Offers the desktop shortcut at most once a day while it is missing.
  private boolean checkAddShortcut()
  {
    boolean added = false;
    if (!ShortcutUtils.hasShortcut(appContext, new String[] { "\u624bQ\u9605\u8bfb" })) {
      SharedPreferences sharedPreferences = context.getSharedPreferences("last_check_time", 0);
      long lastCheckTime = sharedPreferences.getLong("check_time", 0L);
      long currentTimeMillis = System.currentTimeMillis();
      // 86400000 ms is one day, and the first check passes because the stored time defaults to 0.
      // The new time is saved before the prompt, so later back presses that day skip it.
      if (currentTimeMillis - lastCheckTime >= 86400000L) {
        sharedPreferences.edit().putLong("check_time", currentTimeMillis).commit();
        jsTittlebarAction.addShortcut();
        added = true;
      }
    }
    return added;
  }

  /**
   * Reloads the current history entry's URL with a new loadUrl instead of a plain web view reload;
   * an empty history does nothing and load errors are only logged.
   */
  public void reload()
  {
    setmPerfFirstLoadTag(false);
    WebBackForwardList list = mWebview.copyBackForwardList();
    if (list != null && list.getSize() > 0) {
      String url = list.getCurrentItem().getUrl();
      try {
        mWebview.loadUrl(url);
      } catch (Exception e) {
        Log.error("WebBrowserMainItemBuilder", "reload : " + e.toString());
      }
    }
  }

  /** After a login the page asked for, the page to go on to. */
  public void setDestUrl(String url)
  {
    loadUrl(url);
  }

  /**
   * Message 100002 redraws the shelf badge from the stored count unless the shelf is showing.
   */
  public void onLoginFinished()
  {
    handler.sendEmptyMessage(100002);
  }

  /**
   * Sends message 100006 with the switch start time, which this class returns unhandled, and stops
   * the page being left.
   */
  @Override
  public void onBarItemStartChange()
  {
    long currentTimeMillis = System.currentTimeMillis();
    handler.sendMessage(handler.obtainMessage(100006, Long.valueOf(currentTimeMillis)));
    mWebview.stopLoading();
    if (!pageLoadingFinished) {}
    Log.d("Tabbar_pageLoad", "onBarItemStartChange");
  }

  /**
   * Clears the gift badge flag of the chosen tab and redraws its badge, stops a running shelf
   * spinner when leaving the shelf, saves the tab and reports a page view for it. It then clears
   * the tab's red touch and loads its URL. syncShelfOnFinish is set only for the shelf, so that
   * onPageFinished starts a cloud sync; always returns true.
   */
  @Override
  public boolean onBarItemSelected(int tab)
  {
    pageLoadingFinished = false;
    Log.d("Tabbar_pageLoad", "onBarItemSelected");
    setmPerfFirstLoadTag(false);
    SharedPrefrenceForQQ.setGiftRedtouchShow(context, tab, false);
    bottomBar.updateBadge(SharedPrefrenceForQQ.getGiftRedtouchType(context, tab), tab, bottomBar.getBadgeCount(tab), false,
        SharedPrefrenceForQQ.getGiftRedtouchContent(context, tab));
    if (isRefreshingShelf && tab != 0) {
      swipeRefreshLayout.setRefreshing(false);
    }
    Config.UserConfig.setLastTab(activity, tab);
    bottomBar.selectTab(tab);
    updateRefreshEnabled();
    Config.UserConfig.setLastTab(context, tab);
    switch (tab) {
      case 0:
        ReportUtils.reportPage52(uin, channelId, "297", "0", "3", "", "");
        if (bottomBar.isRedDotVisible(tab)) {
          ReportUtils.reportAppEvent(uin, channelId, "69", "336", "0", "3", "", "", "");
        }
        break;
      case 1:
        ReportUtils.reportPage52(uin, channelId, "298", "0", "3", "", "");
        break;
      case 2:
        ReportUtils.reportPage52(uin, channelId, "1847", "0", "3", "", "");
        break;
      case 3:
        if (Config.UserConfig.hasAccountNew(context)) {
          Config.UserConfig.setAccountNew(context, false);
        }
        ReportUtils.reportPage52(uin, channelId, "300", "0", "3", "", "");
        break;
      default:
        break;
    }
    clearTabRedTouch(tab);
    String url = getTabUrl(setCurrentTab(tab));
    syncShelfOnFinish = tab == 0;
    loadUrl(url);
    return true;
  }

  // Web page status is only reported for accounts ending in 6.
  public boolean isSampledUser()
  {
    boolean sampled = false;
    if (appInterface != null) {
      String account = appInterface.getAccount();
      if (account != null && account.endsWith("6")) {
        sampled = true;
      }
    }
    return sampled;
  }

  /**
   * processUrl result is stored first. For a sampled user the first URL after onCreate gets the
   * isReportWebStatus marker, so a?b=1 becomes a?b=1&isReportWebStatus=1 and plain a becomes
   * a?isReportWebStatus=1, and onPageStarted later sees it. Each real load posts the shelf
   * red-point runnable, stamps the pre-load time and updates lastPageUrl; a null URL or missing
   * web view loads nothing.
   */
  public void loadUrl(String url)
  {
    Log.d("WebPerformence", "loadUrl in loadUrl : " + url + " at:" + System.currentTimeMillis());
    currentUrl = ReaderUrlHelper.processUrl(url);
    if (!webStatusParamAdded && isSampledUser()) {
      if (currentUrl != null) {
        if (currentUrl.contains("?")) {
          currentUrl = currentUrl + "&isReportWebStatus=1";
        } else {
          currentUrl = currentUrl + "?isReportWebStatus=1";
        }
      }
      reportUrl = currentUrl;
      webStatusParamAdded = true;
    }
    if (mWebview != null && currentUrl != null && currentUrl != null) {
      System.currentTimeMillis();
      ThreadManager.postImmediately(new BookShelfRedPointRunnable(this), null, true);
      setmTimeBeforeLoadUrl(System.currentTimeMillis());
      mWebview.loadUrl(currentUrl);
      lastPageUrl = currentUrl;
    }
  }

  /**
   * The retry is posted to the web view so it runs on its thread after the current work.
   */
  public void retryLoad()
  {
    setmPerfFirstLoadTag(false);
    mWebview.post(new WebErrorRetryRunnable(this));
  }

  /**
   * Returns the tab so callers can chain it into getTabUrl; the title bar and its buttons are
   * redrawn first, before the URL is built.
   */
  public int setCurrentTab(int currentTab)
  {
    this.currentTab = currentTab;
    updateTitleBar();
    updateTitleBarButtons();
    return this.currentTab;
  }

  /**
   * Adds a height param of status-bar dp + 50: without immersive support the pixel height is 0,
   * and if px2dip yields 24 the param is &height=74. URLs from ReaderUrlHelper are joined with &
   * because they already carry a query, while the fixed category, discover and default URLs start
   * theirs with ?.
   */
  public String getTabUrl(int tab)
  {
    int statusBarHeight = ImmersiveUtils.isSupporImmersive() == 1 ? ImmersiveUtils.getStatusBarHeight(context) : 0;
    String heightParam = "&height=" + (Utility.px2dip(context, (float) statusBarHeight) + 50);
    String url;
    switch (tab) {
      case 0:
      {
        currentPageTag = "SHELF";
        String baseUrl = ReaderUrlHelper.getUrl("veltadexBookShelfIndex");
        // An unknown shelfIndex keeps the index URL chosen above.
        switch (shelfIndex) {
          case 0:
            baseUrl = ReaderUrlHelper.getUrl("veltadexBookShelfIndex");
            break;
          case 1:
            baseUrl = ReaderUrlHelper.getUrl("veltadexBookShelfBookList");
            break;
          case 2:
            baseUrl = ReaderUrlHelper.getUrl("veltadexBookShelfFm");
            break;
          default:
            break;
        }
        String urlWithParams = baseUrl + "&" + ServerUrl.getCommonParams(appContext);
        url = urlWithParams + heightParam;
        // Only the index page gets the channel page name, e.g. prefer 1 appends &page=woman.
        if (shelfIndex == 0) {
          url = url + "&page=" + getPreferPage();
        }
        break;
      }
      case 1:
      {
        currentPageTag = "WEBSTORE";
        String baseUrl;
        // Any prefer outside 0..2 falls back to the man store, matching getPreferPage.
        switch (prefer) {
          case 0:
            baseUrl = ReaderUrlHelper.getUrl("veltadexMan");
            break;
          case 1:
            baseUrl = ReaderUrlHelper.getUrl("veltadexWoman");
            break;
          case 2:
            baseUrl = ReaderUrlHelper.getUrl("veltadexPublish");
            break;
          default:
            baseUrl = ReaderUrlHelper.getUrl("veltadexMan");
            break;
        }
        String urlWithParams = baseUrl + "&" + ServerUrl.getCommonParams(appContext);
        url = urlWithParams + heightParam;
        break;
      }
      case 2:
        url = "https://cdn.example/club/client/read/6/rel/category_tabPage.html?" + ServerUrl.getCommonParams(appContext) + heightParam;
        break;
      case 3:
        currentPageTag = "ACCOUNT";
        url = ReaderUrlHelper.getUrl("veltadexAccount") + "&" + ServerUrl.getCommonParams(appContext) + heightParam;
        break;
      case 5:
        currentPageTag = "SEARCH";
        searchUrl = ReaderUrlHelper.getUrl("veltadexSearchIndex") + "&" + ServerUrl.getCommonParams(appContext) + heightParam;
        url = searchUrl;
        break;
      case 7:
        currentPageTag = "DISCOVER";
        url = Config.UserConfig.getDiscoverUrl(appContext) + "?" + ServerUrl.getCommonParams(appContext) + heightParam;
        break;
      default:
        url = "http://topics.example/android/topiclist?" + ServerUrl.getCommonParams(appContext) + heightParam;
        break;
    }
    return url;
  }

  /**
   * Request 10001 refreshes on success and tells an open monthly dialog 0 for success or 1 for
   * cancel and failure. Request 10002 refreshes or toasts the same way and then forwards the
   * result, with type 2, to the first JSPay plugin; the loop returns when none is registered.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (requestCode == 10001) {
      if (resultCode == ReaderPayResponseInfo.PAYRESULT_SUCC) {
        refresh();
        if (openMonthlyDialog != null && openMonthlyDialog.isShowing()) {
          openMonthlyDialog.onPayResult(0);
        }
      } else if (resultCode == ReaderPayResponseInfo.PAYRESULT_CANCEL) {
        ReaderToastForQQ.makeText(activity, "\u8ba2\u5355\u5df2\u53d6\u6d88", 0).show();
        if (openMonthlyDialog != null && openMonthlyDialog.isShowing()) {
          openMonthlyDialog.onPayResult(1);
        }
      } else {
        ReaderToastForQQ.makeText(activity, "\u5145\u503c\u5931\u8d25", 0, 1).show();
        if (openMonthlyDialog != null && openMonthlyDialog.isShowing()) {
          openMonthlyDialog.onPayResult(1);
        }
      }
    } else if (requestCode == 10002) {
      if (resultCode == ReaderPayResponseInfo.PAYRESULT_SUCC) {
        refresh();
      } else if (resultCode == ReaderPayResponseInfo.PAYRESULT_CANCEL) {
        ReaderToastForQQ.makeText(activity, "\u8ba2\u5355\u5df2\u53d6\u6d88", 0).show();
      } else {
        ReaderToastForQQ.makeText(activity, "\u5f00\u901a\u5931\u8d25", 0, 1).show();
      }
      if (webViewPlugins != null) {
        Iterator<WebViewPlugin> iterator = webViewPlugins.iterator();
        WebViewPlugin plugin;
        do {
          if (!iterator.hasNext()) {
            return;
          }
          plugin = iterator.next();
        } while (!(plugin instanceof JSPay));
        plugin.onActivityResult(data, (byte) 2, resultCode);
      }
    }
  }

  /**
   * Menu item 0 refreshes according to the bottom bar's tab: a cloud sync on the shelf, a channel
   * reload on the store and a plain refresh elsewhere. Any other id is reported as unhandled.
   */
  private boolean handleMenuItem(int itemId, Bundle bundle)
  {
    boolean handled = true;
    switch (itemId) {
      case 0:
        switch (bottomBar.getCurrentTab()) {
          case 0:
            refreshBookShelf();
            return handled;
          case 1:
            reloadChannel();
            return handled;
          default:
            refresh();
            return handled;
        }
      default:
        handled = false;
        break;
    }
    return handled;
  }

  /**
   * Shows the custom menu dialog instead of filling the platform menu, and only while menuEnabled;
   * returns true when the dialog was shown.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    boolean shown = false;
    if (menuEnabled) {
      new MenuDialog.Builder(activity).addItem(0, "\u5237\u65b0", null).setOnMenuItemClickedListener(new MenuDialog.ListenerAdapter(menuListener))
          .setOnCancelListener(menuCancelListener).setLayoutResId(2097348648).setMenuFlags(7).create().show();
      shown = true;
    }
    return shown;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    menuEnabled = true;
  }

  /**
   * Turns the menu off until the next key or focus event, reloads red touches and picks the status
   * bar drawable for the night or day theme. Once a page has loaded, it asks for a shelf refresh,
   * resumes a download that pauseDownloadTask marked as interrupted and registers the download
   * listener that onPause removes.
   */
  @Override
  public void onResume()
  {
    menuEnabled = false;
    super.onResume();
    loadRedTouch();
    if (a_6 != null) {
      if (ThemeUtil.isNowThemeIsNight(ReaderPluginManager.getInstance().getRuntime(), false, null)) {
        a_6.setStatusBarDrawable(context.getResources().getDrawable(2097479861));
      } else {
        a_6.setStatusBarDrawable(context.getResources().getDrawable(2097479833));
      }
      a_6.setStatusBarDarkMode(true);
    }
    QRUIUtil.setStatusBarDarkText(true, activity.getWindow());
    if (firstPageLoaded) {
      ReaderUtils.sendRefreshBookShelfMsg(handler);
    }
    if (Config.UserConfig.isDownloadInterrupted(appContext)) {
      FileTaskManager manager = FileTaskManager.getInstance();
      FileTaskManager.startDownload(activity, manager);
    }
    FileTaskManager.getInstance().setDownloadFileListener(new WebBrowserMainItemBuilder.FileDownLoadListener(this));
    updateTitleBar();
    updateRefreshEnabled();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    FileTaskManager.getInstance().setDownloadFileListener((FileTaskManager.DownloadFileListener) null);
  }

  /**
   * The base builder gets each message first, and only the ones it leaves unhandled are dispatched
   * here. Handled codes return true, while unknown codes return false; 100004 opens the page and
   * then also falls to false.
   */
  @Override
  public boolean handleMessage(Message message)
  {
    boolean finishedDefault = false;
    boolean handled = true;
    if (!super.handleMessage(message)) {
      switch (message.what) {
        case 106:
          onBookShelfRefreshComplete();
          return handled;
        case 107:
        {
          // Title bar alpha change requested by the page.
          String json = (String) message.obj;
          // A JSON error is printed and the message still counts as handled.
          try {
            JSONObject object = new JSONObject(json);
            int alpha = object.getInt("alpha");
            int duration = object.getInt("duration");
            String callback;
            if (object.has("callback")) {
              callback = object.getString("callback");
            } else {
              callback = "";
            }
            int dist;
            if (object.has("dist")) {
              dist = object.getInt("dist");
            } else {
              // A request without dist targets the store tab, and one whose dist differs from the
              // current tab is dropped.
              dist = 1;
            }
            if (dist == currentTab) {
              if (titleBar == null) {
                // Without a title bar, the page's callback receives result -1.
                if (!TextUtils.isEmpty(callback)) {
                  mWebview.callJs(callback,
                      new String[] { "{\"result\":-1, \"message\":\"tittlebar not found\"}" });
                }
                return handled;
              }
              titleBar.setAlpha(alpha, duration);
              if (a_6 != null) {
                // The status bar hides together with a fully transparent title bar and shows for
                // any other alpha.
                if (alpha == 0) {
                  a_6.setgetStatusBarVisible(false, duration);
                } else {
                  a_6.setgetStatusBarVisible(true, duration);
                }
              }
              if (!TextUtils.isEmpty(callback)) {
                mWebview.callJs(callback, new String[] { "{\"result\":0}" });
              }
              // On the store tab an opaque title bar switches to style 2 and a transparent one
              // back to style 1.
              if (dist == 1) {
                if (alpha > 0) {
                  setTitleBarStyle(2);
                  return handled;
                }
                setTitleBarStyle(1);
                return handled;
              }
            }
            return handled;
          } catch (JSONException e) {
            e.printStackTrace();
            return handled;
          }
        }
        case 108:
          swipeRefreshLayout.setRefreshing(false);
          return handled;
        case 109:
          // Message 109 is sent with true one second after a page starts. Queued duplicates are
          // dropped, and true shows the indicator (visibility 0) while false hides it (8), marks
          // the page finished and sets loadingHidden.
          if (mLoadProgress != null) {
            handler.removeMessages(109);
            boolean visible = (Boolean) message.obj;
            mLoadProgress.setVisibility(visible ? 0 : 8);
            pageLoadingFinished = !visible ? true : finishedDefault;
            if (pageLoadingFinished) {
              Log.d("Tabbar_pageLoad", "mPageLoadingFinish");
            }
            if (!visible) {
              loadingHidden = true;
              return handled;
            }
          }
          return handled;
        case 110:
          if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
          }
          return handled;
        case 112:
          setChannelGroupVisible((JSONObject) message.obj);
          return handled;
        case 113:
          addShortcut((String) message.obj);
          return handled;
        case 1005:
          // Rebuilds and reloads the current tab's URL.
          loadUrl(getTabUrl(setCurrentTab(currentTab)));
          return handled;
        case 1011:
          updateShelfTitleBar();
          return handled;
        case 100002:
        {
          int badgeCount = Config.UserConfig.getShelfBadgeCount(activity);
          if (currentTab != 0) {
            setTabBadge(0, badgeCount);
          }
          return handled;
        }
        case 100004:
          openNewPage((String) message.obj);
          break;
        case 100006:
          return false;
        case 100011:
        {
          onBarItemSelected(message.arg1);
          return handled;
        }
        case 100019:
          showGiftRedTouch((JSONObject) message.obj);
          return handled;
        case 100021:
          switchTabByMessage(message);
          return handled;
        default:
          break;
      }
      handled = false;
    }
    return handled;
  }

  // Adds an extra image button to the left of the title bar's image button.
  private ImageView addTitleBarButton(int imageRes, String description, View.OnClickListener listener)
  {
    ImageView anchor = titleBar.getImageButton();
    ImageView button;
    if (anchor != null) {
      ViewGroup parent = (ViewGroup) anchor.getParent();
      FrameLayout.LayoutParams anchorParams = (FrameLayout.LayoutParams) anchor.getLayoutParams();
      anchorParams.leftMargin = anchorParams.width + (int) QRUIUtil.dp2px(context, 13.0F);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(anchorParams.width, anchorParams.height);
      params.topMargin = anchorParams.topMargin;
      button = new ImageView(context);
      button.setContentDescription(description);
      button.setOnClickListener(listener);
      button.setImageResource(imageRes);
      button.setScaleType(ImageView.ScaleType.CENTER);
      parent.addView(button, parent.indexOfChild(anchor), params);
      if (ServerUrl.isDebug) {
        button.setOnLongClickListener(new MainProxyModeLongClickListener(this));
      }
    } else {
      button = null;
    }
    return button;
  }

  /**
   * Undoes addTitleBarButton by zeroing the anchor margin and removing the view; a null view or
   * missing anchor does nothing.
   */
  private void removeTitleBarButton(View view)
  {
    if (view != null) {
      ImageView anchor = titleBar.getImageButton();
      if (anchor != null) {
        ((FrameLayout.LayoutParams) anchor.getLayoutParams()).leftMargin = 0;
        ((ViewGroup) anchor.getParent()).removeView(view);
      }
    }
  }

  /**
   * Opens the URL in a new browser activity of item type 2 and passes the open time so that
   * activity can measure its start.
   */
  private void openNewPage(String url)
  {
    Intent newIntent = new Intent();
    newIntent.setClass(context, ReaderBrowserActivity.class);
    newIntent.putExtra("item_type", 2);
    newIntent.putExtra("com.qq.reader.WebContent", url);
    newIntent.putExtra("params_remote_connect_at_launch", true);
    newIntent.putExtra("startOpenPageTime", System.currentTimeMillis());
    context.startActivity(newIntent);
  }

  private void addShortcut(String param)
  {
    com.veltadex.utils.ShortcutUtils.postShortcutTask(new MainCallbackShortcutParam(this, param));
  }

  /**
   * show defaults to 1, and only 0 hides the channel group. The page's callback gets "ok" even
   * when it named none or when there is no group.
   */
  public void setChannelGroupVisible(JSONObject object)
  {
    if (object != null) {
      int show = object.optInt("show", 1);
      String callback = object.optString("callback", "");
      if (channelGroup != null) {
        channelGroup.setVisibility(show == 0 ? 8 : 0);
      }
      mWebview.callJs(callback, new String[] { "ok" });
    }
  }

  /**
   * Message text must be JSON with an integer "page", which is taken as a tab id; bad JSON is
   * printed and ignored.
   */
  public void switchTabByMessage(Message message)
  {
    String json = (String) message.obj;
    try {
      onBarItemSelected(new JSONObject(json).getInt("page"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the full-width, wrap-height tab bar from the lazy tab arrays. A stored shelf badge
   * count above 0 is shown on tab 0 and reported, and gift badges saved by showGiftRedTouch are
   * drawn again.
   */
  public void buildBottomBar()
  {
    XTabBarView view = new XTabBarView(context);
    view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    view.setBackgroundResource(2097283525);
    bottomBar = new WebViewBottomBar(activity, view);
    bottomBar.initItems(getTabIndexes(), getTabTitles(), getTabIcons());
    int badgeCount = Config.UserConfig.getShelfBadgeCount(activity);
    if (badgeCount > 0) {
      bottomBar.setNumberBadge(0, badgeCount);
      ReportUtils.reportAppEvent(getUin(), getChannelId(), "69", "335", "", "2", "", "", "");
    }
    bottomBar.setTabTextColor(2097479931);
    bottomBar.setOnBottomBarItemListener(this);
    setBottomBar(view);
    hasScrolled = false;
    restoreGiftRedTouch();
  }

  /**
   * Picks the first tab and URL. A TAB_INDEX extra is used directly; otherwise red touch type 0
   * means the shelf and getStartUrl decides. A URL_PARAM extra is appended as &name=value, and the
   * first tip on the store is queued 200 ms later as message 1101.
   */
  public void buildData()
  {
    Log.error("WebPerformence", "buildStartTime=" + System.currentTimeMillis());
    initClickListeners();
    int redTouchType = intent.getIntExtra("redtouch_type", -1);
    int tab;
    if (intent.hasExtra(Constant.TAB_INDEX)) {
      tab = intent.getIntExtra(Constant.TAB_INDEX, 1);
      startUrl = getTabUrl(setCurrentTab(tab));
      bottomBar.selectTab(currentTab);
    } else {
      if (redTouchType == 0) {
        tab = 0;
      } else {
        tab = intent.getIntExtra(Constant.TAB_INDEX, 1);
      }
      startUrl = getStartUrl(tab, redTouchType);
    }
    if (intent.hasExtra(Constant.URL_PARAM)) {
      startUrl = startUrl + "&" + Constant.URL_PARAM + "=" + intent.getStringExtra(Constant.URL_PARAM);
    }
    Config.UserConfig.setLastTab(context, tab);
    menuEnabled = false;
    loadUrl(startUrl);
    // currentTab is whatever setCurrentTab last stored; it keeps its initial 1 when the start URL
    // came from the intent.
    if (currentTab == 1 && !SharedPrefrenceForQQ.isTipToastShown(appContext)) {
      handler.sendEmptyMessageDelayed(1101, 200L);
    }
  }

  /**
   * Order of choice: a launch from the shortcut opens the store; entry control together with
   * shouldOpenShelf opens the shelf; otherwise red touch type 0 uses the shelf URL and anything
   * else takes START_URL. An empty start URL falls back to the tab's URL, while a real one sets
   * clearHistoryPending so the page is cleared from history after it loads.
   */
  private String getStartUrl(int tab, int redTouchType)
  {
    String url;
    if (intent.getBooleanExtra("is_from_qreader_shortcut", false)) {
      url = getTabUrl(setCurrentTab(1));
    } else if (SharedPrefrenceForQQ.isUseEntryControl(context) && shouldOpenShelf()) {
      bottomBar.selectTab(0);
      url = getTabUrl(setCurrentTab(0));
    } else {
      if (redTouchType == 0) {
        url = getTabUrl(setCurrentTab(0));
      } else {
        url = intent.getStringExtra(Constant.START_URL);
      }
      if (TextUtils.isEmpty(url)) {
        url = getTabUrl(setCurrentTab(tab));
      } else {
        this.clearHistoryPending = true;
      }
      bottomBar.selectTab(tab);
    }
    return url;
  }

  /**
   * Opens the shelf only when no red touch extra exists, the user is not new, the login interval
   * is not exceeded and the shelf is not empty. For example, a returning user with books and no
   * red touch opens the shelf, and any one of the other conditions sends them elsewhere.
   */
  private boolean shouldOpenShelf()
  {
    boolean open = true;
    boolean noRedTouch;
    if (intent.getIntExtra("redtouch_type", -1) == -1) {
      noRedTouch = true;
    } else {
      noRedTouch = false;
    }
    boolean isNewUser = intent.getBooleanExtra("is_new_user", false);
    boolean exceed30Days = isLoginIntervalExceeded();
    boolean shelfEmpty = BookShelfProxy.isShelfEmpty();
    if (QLog.isColorLevel()) {
      QLog.e("WebViewBaseBuilder", 2,
          "-->noRedTouch:" + noRedTouch + ",isNewUser:" + isNewUser + ",exceed30days:" + exceed30Days + ",shelfEmpty:" + shelfEmpty
          + ",hasNewUserExtra:" + intent.hasExtra("is_new_user") + ",has red touch extra:"
          + intent.hasExtra("redtouch_type") + ",has interval:" + intent.hasExtra("login_interval"));
    }
    return !noRedTouch || isNewUser || exceed30Days || shelfEmpty ? false : open;
  }

  /**
   * Compares the login_interval extra, default 0, against a fixed threshold, so a missing extra
   * never counts as exceeded.
   */
  private boolean isLoginIntervalExceeded()
  {
    return intent.getLongExtra("login_interval", 0L) > 901177344L;
  }

  private void initClickListeners()
  {
    noopClickListener = new MainNoopClickListener(this);
    defaultClickListener = new MainDefaultClickListener(this);
    rightClickListener = new MainRightClickListener(this);
    editClickListener = new MainEditClickListener(this);
  }

  private void startWebSearch()
  {
    if (jsContent != null) {
      jsContent.callWebSearch();
    }
  }

  /**
   * Puts the channel and shelf radio groups and a title text into a 186 dp center view, both
   * groups hidden until updateTitleBar shows one, and starts with style 1. The title view is moved
   * below the status bar, while the swipe layout loses its top margin and its BELOW rule (verb 3,
   * subject 0 removes it), so content starts at the top under the title bar.
   */
  @Override
  public void buildTitleBar()
  {
    super.buildTitleBar();
    View view = LayoutInflater.from(context).inflate(2097348658, null);
    channelGroup = (RadioGroup) view.findViewById(2097610986);
    shelfGroup = (RadioGroup) view.findViewById(2097610990);
    titleText = (TextView) view.findViewById(2097610848);
    titleBar.setCenterView(view);
    view.getLayoutParams().width = (int) QRUIUtil.dp2px(context, 186.0F);
    channelGroup.setVisibility(8);
    channelGroup.setVisibility(8);
    channelGroup.setOnCheckedChangeListener(new MainTabCheckedListener(this));
    shelfGroup.setOnCheckedChangeListener(new ShelfTabCheckedListener(this));
    titleBar.getTitleView().setBackgroundResource(2097479833);
    titleBar.setBackgroundAlpha(255);
    setTitleBarStyle(1);
    int statusBarHeight = ImmersiveUtils.isSupporImmersive() == 1 ? ImmersiveUtils.getStatusBarHeight(context) : 0;
    RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) immersiveParam.titleView.getLayoutParams();
    titleParams.topMargin = statusBarHeight;
    immersiveParam.titleView.setLayoutParams(titleParams);
    RelativeLayout.LayoutParams refreshParams = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
    refreshParams.topMargin = 0;
    refreshParams.addRule(3, 0);
    swipeRefreshLayout.setLayoutParams(refreshParams);
  }

  /**
   * Bolds the checked radio button (typeface style 1) and sets the rest to normal (0), skipping
   * children that are not radio buttons.
   */
  private void updateCheckedStyle(RadioGroup group, int checkedId)
  {
    for (int index = 0; index < group.getChildCount(); index++) {
      View childAt = group.getChildAt(index);
      if (childAt instanceof RadioButton) {
        if (childAt.getId() == checkedId) {
          ((RadioButton) childAt).setTypeface(null, 1);
        } else {
          ((RadioButton) childAt).setTypeface(null, 0);
        }
      }
    }
  }

  /**
   * Style 1 and any other value pick two sets of colors, button backgrounds, image button and
   * title background; style 1 also turns dark status bar text off and the other on.
   * immersiveParam.titleView is set first because buildTitleBar reads its layout params right
   * after this call.
   */
  private void setTitleBarStyle(int style)
  {
    immersiveParam.titleView = titleBar.getTitleView();
    TextView titleView = (TextView) immersiveParam.titleView.findViewById(2131428921);
    TextView subTitleView = (TextView) immersiveParam.titleView.findViewById(2131429096);
    RadioButton manButton = (RadioButton) channelGroup.findViewById(2097610987);
    RadioButton womanButton = (RadioButton) channelGroup.findViewById(2097610988);
    RadioButton publishButton = (RadioButton) channelGroup.findViewById(2097610989);
    ColorStateList titleColors;
    ColorStateList buttonColors;
    int titleBackground;
    if (style == 1) {
      titleColors = context.getResources().getColorStateList(2097479918);
      buttonColors = context.getResources().getColorStateList(2097479927);
      manButton.setBackgroundResource(2097283559);
      womanButton.setBackgroundResource(2097283563);
      publishButton.setBackgroundResource(2097283561);
      titleBar.setImageButtonResource(2097283127);
      titleBackground = 2097283626;
      if (a_6 != null) {
        a_6.setStatusBarDarkMode(false);
      }
      QRUIUtil.setStatusBarDarkText(false, activity.getWindow());
    } else {
      titleColors = context.getResources().getColorStateList(2097479920);
      buttonColors = context.getResources().getColorStateList(2097479929);
      manButton.setBackgroundResource(2097283558);
      womanButton.setBackgroundResource(2097283562);
      publishButton.setBackgroundResource(2097283560);
      titleBar.setImageButtonResource(2097283207);
      titleBackground = 2097283628;
      if (a_6 != null) {
        a_6.setStatusBarDarkMode(true);
      }
      QRUIUtil.setStatusBarDarkText(true, activity.getWindow());
    }
    if (titleView != null) {
      titleView.setBackgroundResource(titleBackground);
      titleView.setTextColor(titleColors);
    }
    if (subTitleView != null) {
      subTitleView.setTextColor(titleColors);
    }
    manButton.setTextColor(buttonColors);
    womanButton.setTextColor(buttonColors);
    publishButton.setTextColor(buttonColors);
    ImageView imageButton = titleBar.getImageButton();
    if (imageButton != null) {
      imageButton.setBackgroundDrawable(null);
    }
  }

  /**
   * Shared part for tabs 0..3: style 2 and a left text that depends on the launch channel. The
   * store shows the channel group unless its URL has isV2=1 and is the only immersive tab; the
   * shelf shows the shelf group, category shows its title with the image button, and account and
   * other tabs show a plain title. Other tab ids only get red touches and listeners.
   */
  private void updateTitleBar()
  {
    switch (currentTab) {
      case 0:
      case 1:
      case 2:
      case 3:
        setTitleBarStyle(2);
        if (isFromDynamicChannel()) {
          titleBar.setLeftText("\u52a8\u6001");
        } else if (isFromKandianChannel()) {
          titleBar.setLeftText("\u770b\u70b9");
        } else {
          titleBar.setLeftText("\u8fd4\u56de");
        }
        if (currentTab == 1) {
          // Building the URL here also rewrites the static currentPageTag to the store's tag.
          String isV2 = Uri.parse(getTabUrl(currentTab)).getQueryParameter("isV2");
          if (!TextUtils.isEmpty(isV2) && isV2.equals("1")) {
            channelGroup.setVisibility(8);
          } else {
            channelGroup.setVisibility(0);
          }
          shelfGroup.setVisibility(8);
          selectChannelButton(prefer);
          titleText.setVisibility(8);
          setImmersive(true, immersiveParam);
          break;
        }
        if (currentTab == 0) {
          channelGroup.setVisibility(8);
          shelfGroup.setVisibility(0);
          selectShelfButton(shelfIndex);
          titleText.setVisibility(8);
          setImmersive(false, immersiveParam);
          break;
        }
        if (currentTab == 2) {
          channelGroup.setVisibility(8);
          shelfGroup.setVisibility(8);
          titleText.setVisibility(0);
          titleText.setText("\u5206\u7c7b");
          titleBar.setImageButtonVisible(true);
          setImmersive(false, immersiveParam);
          break;
        }
        if (currentTab == 3) {
          titleText.setText("\u9605\u8bfb");
        } else {
          titleText.setText(getTabTitles()[currentTab]);
        }
        channelGroup.setVisibility(8);
        shelfGroup.setVisibility(8);
        titleText.setVisibility(0);
        setImmersive(false, immersiveParam);
        break;
      default:
        break;
    }
    updateRedTouchVisibility(currentTab);
    titleBar.setLeftClickListener(defaultClickListener);
    titleBar.setRightClickListener(rightClickListener);
    titleBar.setImageButtonClickListener(rightClickListener);
  }

  /**
   * No work is needed when the immersive change starts.
   */
  protected void onImmersiveStart(boolean immersive, WebViewBaseBuilder.ImmersiveParam param) {}

  /**
   * When immersive, the title bar's present alpha is sent again through message 107, and the
   * status bar shows if that alpha is above 0. When not immersive, the status bar shows and the
   * title bar goes fully opaque.
   */
  protected void onImmersiveEnd(boolean immersive, WebViewBaseBuilder.ImmersiveParam param)
  {
    if (immersive) {
      setTitleAlpha(titleBar.getAlpha());
      if (titleBar.getAlpha() > 0 && a_6 != null) {
        a_6.setgetStatusBarVisible(true, 0);
      }
    } else {
      if (a_6 != null) {
        a_6.setgetStatusBarVisible(true, 0);
      }
      setTitleAlpha(255);
    }
  }

  /**
   * Leaving the shelf removes its edit button. On the shelf, the badge and its stored count are
   * reset to -1 and the edit button is added once. Store and category set their image button and
   * its description, while account and discover hide both buttons.
   */
  private void updateTitleBarButtons()
  {
    if (currentTab != 0) {
      removeTitleBarButton(shelfEditButton);
      shelfEditButton = null;
    }
    switch (currentTab) {
      case 0:
      {
        updateShelfTitleBar();
        setTabBadge(0, -1);
        Config.UserConfig.setShelfBadgeCount(appContext, -1);
        titleBar.setImageButtonVisible(true);
        String description = activity.getString(2097741888);
        if (shelfEditButton == null) {
          shelfEditButton = addTitleBarButton(2097283208, description, editClickListener);
        }
        break;
      }
      case 1:
        titleBar.setRightButtonVisible(false);
        titleBar.setImageButtonResource(2097283127);
        titleBar.getImageButton().setContentDescription(context.getResources().getString(2131500121));
        titleBar.setImageButtonVisible(true);
        break;
      case 2:
        titleBar.setImageButtonResource(2097283207);
        titleBar.getImageButton().setContentDescription(context.getResources().getString(2131500121));
        titleBar.setImageButtonVisible(true);
        break;
      case 3:
      case 7:
        titleBar.setRightButtonVisible(false);
        titleBar.setImageButtonVisible(false);
        break;
      default:
        break;
    }
  }

  /**
   * The right button is hidden for every sub-page. The index page alone updates shelfHasBooks from
   * the bookmark count, and all pages show the same image button.
   */
  private void updateShelfTitleBar()
  {
    if (shelfIndex != 2 && shelfIndex != 1) {
      titleBar.setRightButtonVisible(false);
      if (BookmarkHandle.getInstance().getBookCount() == 0) {
        shelfHasBooks = false;
      } else {
        shelfHasBooks = true;
      }
    } else {
      titleBar.setRightButtonVisible(false);
    }
    titleBar.setImageButtonResource(2097283207);
    titleBar.getImageButton().setContentDescription(context.getResources().getString(2131500121));
    titleBar.setImageButtonVisible(true);
  }

  /**
   * The error page never becomes lastPageUrl, so a retry reloads the page that failed. A marked
   * URL moves the reporter to stage 2, the right button hides until the page asks again, and
   * message 109 shows the loading indicator one second later.
   */
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    if (url != null && !url.contains("web_error.html")) {
      this.lastPageUrl = url;
    }
    Log.d("Tabbar_pageLoad", "onPageStarted");
    pageStartTime = System.currentTimeMillis();
    isPageLoading = true;
    if (url != null && url.contains("isReportWebStatus=1")) {
      mStateReporter.setStage(2);
    }
    titleBar.setRightButtonVisible(false);
    hasScrolled = false;
    Message message = Message.obtain();
    message.what = 109;
    message.obj = true;
    handler.sendMessageDelayed(message, 1000L);
  }

  /**
   * Only the first 100 percent progress after loadingHidden was last false triggers the base
   * showProgressBar call.
   */
  public void onProgressChanged(WebView view, int progress)
  {
    if (progress == 100 && !loadingHidden) {
      showProgressBar(true);
    }
  }

  /**
   * url must be non-null, since contains is called on it. History is cleared once for an intent
   * start URL, the first index.html page asks for a shelf refresh, and a shelf page opened from
   * the bar starts a cloud sync. Any refresh spinner is stopped.
   */
  public void onPageFinished(WebView view, String url)
  {
    Log.d("Tabbar_pageLoad", "onPageFinished");
    isPageLoading = false;
    if (clearHistoryPending) {
      mWebview.clearHistory();
      clearHistoryPending = false;
    }
    if (!firstPageLoaded && url.contains("index.html")) {
      ReaderUtils.sendRefreshBookShelfMsg(handler);
    }
    firstPageLoaded = true;
    updateTitleBarButtons();
    if (bottomBar.getCurrentTab() == 0 && syncShelfOnFinish) {
      refreshBookShelf();
    }
    updateRefreshEnabled();
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(false);
    }
  }

  /**
   * Only the loading indicator is hidden; the page keeps whatever the web view shows for the
   * error.
   */
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    if (mLoadProgress != null) {
      mLoadProgress.setVisibility(8);
    }
  }

  /**
   * file, data, http and https URLs stay in the web view unless the plugin engine consumes the
   * event, and web URLs are remembered in mUrl. Other schemes, and any exception thrown during the
   * check, fall through to an explicit view.loadUrl and return true.
   */
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    boolean handled = true;
    try {
      if (url.startsWith("file://") || url.startsWith("data:") || url.startsWith("http://")
          || url.startsWith("https://")) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
          this.mUrl = url;
        }
        if (mPluginEngine != null && mPluginEngine.handleEvent(url, 16L, null)) {
          return handled;
        }
        return false;
      }
    } catch (Exception e) {}
    Log.e("WebViewBaseBuilder", "loadUrl in shouldOverrideUrlLoading url=" + url);
    view.loadUrl(url);
    return handled;
  }

  /**
   * Count -1 is what updateTitleBarButtons passes to reset the shelf badge.
   */
  public void setTabBadge(int tab, int count)
  {
    bottomBar.setNumberBadge(tab, count);
  }

  /**
   * Stops a running download by shutting down its executor, marking the task and the manager
   * paused. If only the .tmp file exists, the download is flagged as interrupted so onResume
   * starts it again. The notification is cancelled even when nothing was running.
   */
  public void pauseDownloadTask(Context context)
  {
    boolean fileExists = new File(Constant.apkPath).exists();
    boolean tmpExists = new File(Constant.apkPath + ".tmp").exists();
    FileTaskManager manager = FileTaskManager.getInstance();
    if (manager.getExecutor() != null && !manager.isPaused()) {
      manager.getExecutor().shutdownNow();
      if (manager.getDownloadTask() != null) {
        manager.getDownloadTask().setState(TaskStateEnum.Paused);
      }
      manager.setPaused(true);
      if (!fileExists && tmpExists) {
        Config.UserConfig.setDownloadInterrupted(context, true);
      }
    }
    manager.cancelNotification();
  }

  /**
   * Maps prefer to the page name used by the shelf index URL, with man for values outside 0..2.
   */
  public String getPreferPage()
  {
    String page;
    switch (prefer) {
      case 0:
        page = "man";
        break;
      case 1:
        page = "woman";
        break;
      case 2:
        page = "publish";
        break;
      default:
        page = "man";
        break;
    }
    return page;
  }

  /**
   * Each shelf button reports a click, sets shelfIndex and loads that sub-page with the same
   * common and height params as getTabUrl; the book list also clears its red touch. Only the index
   * page gets &page=, e.g. prefer 2 adds &page=publish.
   */
  public void onShelfTabChecked(int checkedId)
  {
    String url = "";
    switch (checkedId) {
      case 2097610991:
        ReportUtils.reportAppEvent(uin, channelId, "5", "502", "", "3", "", "", "");
        shelfIndex = 0;
        url = ReaderUrlHelper.getUrl("veltadexBookShelfIndex");
        break;
      case 2097610992:
        clearRedTouch("769.100920.100921");
        ReportUtils.reportAppEvent(uin, channelId, "5", "503", "", "3", "", "", "");
        shelfIndex = 1;
        url = ReaderUrlHelper.getUrl("veltadexBookShelfBookList");
        break;
      case 2097610993:
        ReportUtils.reportAppEvent(uin, channelId, "5", "2206", "", "3", "", "", "");
        shelfIndex = 2;
        url = ReaderUrlHelper.getUrl("veltadexBookShelfFm");
        break;
      default:
        break;
    }
    String urlWithParams = url + "&" + ServerUrl.getCommonParams(appContext);
    int statusBarHeight = ImmersiveUtils.isSupporImmersive() == 1 ? ImmersiveUtils.getStatusBarHeight(context) : 0;
    String heightParam = "&height=" + (Utility.px2dip(context, (float) statusBarHeight) + 50);
    String fullUrl = urlWithParams + heightParam;
    loadUrl(checkedId == 2097610991 ? fullUrl + "&page=" + getPreferPage() : fullUrl);
    selectShelfButton(shelfIndex);
  }

  /**
   * Sets prefer from the button, marks it as chosen by hand so buildContentView stops applying
   * automatic changes, and reports the click. If the page registered a switch-channel callback, it
   * switches in place through JS; otherwise the callback is detached and the full channel URL
   * loads. The new prefer is stored and its button selected.
   */
  public void onChannelChecked(int checkedId)
  {
    setmPerfFirstLoadTag(false);
    String url = "";
    switch (checkedId) {
      case 2097610987:
        prefer = 0;
        url = ReaderUrlHelper.getUrl("veltadexMan") + "&" + ServerUrl.getCommonParams(appContext);
        SharedPrefrenceForQQ.setPreferManuallySet(appContext, true);
        ReportUtils.reportPage52(uin, channelId, "294", "0", "3", "", "");
        break;
      case 2097610988:
        prefer = 1;
        url = ReaderUrlHelper.getUrl("veltadexWoman") + "&" + ServerUrl.getCommonParams(appContext);
        SharedPrefrenceForQQ.setPreferManuallySet(appContext, true);
        ReportUtils.reportPage52(uin, channelId, "295", "0", "3", "", "");
        break;
      case 2097610989:
        prefer = 2;
        url = ReaderUrlHelper.getUrl("veltadexPublish") + "&" + ServerUrl.getCommonParams(appContext);
        SharedPrefrenceForQQ.setPreferManuallySet(appContext, true);
        ReportUtils.reportPage52(uin, channelId, "296", "0", "3", "", "");
        break;
      default:
        break;
    }
    int statusBarHeight = ImmersiveUtils.isSupporImmersive() == 1 ? ImmersiveUtils.getStatusBarHeight(context) : 0;
    String fullUrl = url + "&height=" + (Utility.px2dip(context, (float) statusBarHeight) + 50);
    if (jsTittlebarAction.hasSwitchChannelCallBack()) {
      jsTittlebarAction.callSwitchChannelJs(prefer);
    } else {
      jsTittlebarAction.unattachSwitchChannel();
      loadUrl(fullUrl);
    }
    SharedPrefrenceForQQ.setPrefer(appContext, prefer);
    selectChannelButton(prefer);
  }

  /**
   * Marks only the child at the index as selected; an index outside the group is ignored, and
   * every child must be a RadioButton.
   */
  private void selectShelfButton(int index)
  {
    int childCount = shelfGroup.getChildCount();
    if (index >= 0 && index < childCount) {
      for (int child = 0; child < childCount; child++) {
        ((RadioButton) shelfGroup.getChildAt(child)).setSelected(child == index);
      }
    }
  }

  /**
   * Selection follows the current prefer field, and the matching channel's red touch is cleared at
   * the same time.
   */
  private void selectChannelButton(int index)
  {
    int childCount = channelGroup.getChildCount();
    if (prefer >= 0 && prefer < childCount) {
      for (int child = 0; child < childCount; child++) {
        ((RadioButton) channelGroup.getChildAt(child)).setSelected(child == prefer);
      }
      clearChannelRedTouch(prefer);
    }
  }

  /**
   * No action is taken when a JS content dialog closes.
   */
  @Override
  public void onDialogClose(String result) {}

  public boolean isFromDynamicChannel()
  {
    boolean fromDynamic = false;
    if (intent != null) {
      String channel = intent.getStringExtra("ChannelID");
      if (channel != null && channel.equals("100020")) {
        fromDynamic = true;
      }
    }
    return fromDynamic;
  }

  public boolean isFromKandianChannel()
  {
    return intent != null ? TextUtils.equals("100083", intent.getStringExtra("ChannelID")) : false;
  }

  /**
   * Builds "406" plus the last two characters of the channel id, e.g. 100083 gives 40683. A null,
   * "-1" or too short id is replaced by 100000, giving 40600, and a substring failure gives 00.
   */
  public String getCrashFrom()
  {
    String channel = ReaderBaseActivity.mChannelId;
    if (channel == null || channel.equals("-1") || channel.length() < 2) {
      channel = "100000";
    }
    int length = channel.length();
    int start = length - 2;
    String suffix;
    try {
      suffix = channel.substring(start, length);
    } catch (StringIndexOutOfBoundsException e) {
      if (QLog.isColorLevel()) {
        QLog.e("WebViewBaseBuilder", 2, "getCrashFrom Error:" + e.getMessage());
      }
      suffix = "00";
    }
    return "406" + suffix;
  }

  // Shelf refresh is complete once the accumulated progress reaches 100.
  private void addSyncProgress(int amount)
  {
    synchronized (syncLock) {
      // Each call at or above 100 sends message 106 again, so 50 + 50 completes once and a further
      // add would complete a second time.
      syncProgress = syncProgress.intValue() + amount;
      if (syncProgress.intValue() >= 100) {
        handler.sendEmptyMessage(106);
      }
      return;
    }
  }

  /**
   * Clears the sync flags, posts MainRefreshStopRunnable a second later and asks for a shelf
   * refresh message.
   */
  protected void onBookShelfRefreshComplete()
  {
    if (QLog.isColorLevel()) {
      QLog.e("WebViewBaseBuilder", 2, "-->onBookShelfRefreshComplete");
    }
    syncShelfOnFinish = false;
    isRefreshingShelf = false;
    handler.postDelayed(new MainRefreshStopRunnable(this), 1000L);
    ReaderUtils.sendRefreshBookShelfMsg(handler);
  }

  /**
   * Offline, it shows a toast and stops the spinner without syncing. Online, progress resets to 0
   * under the lock and the cloud list and follow syncs start; when follow sync does not start, its
   * 50 is added at once so the cloud list part alone can reach 100.
   */
  private void refreshBookShelf()
  {
    if (!NetworkUtil.isNetworkAvailable(context)) {
      ReaderToastForQQ.makeText(context,
          "\u5f53\u524d\u5904\u4e8e\u79bb\u7ebf\u72b6\u6001\uff0c\u53ef\u80fd\u90e8\u5206\u4e66\u7c4d\u672a\u540c\u6b65",
          0, 1).show();
      swipeRefreshLayout.setRefreshing(false);
    } else {
      isRefreshingShelf = true;
      synchronized (syncLock) {
        syncProgress = 0;
      }
      BookShelfProxy.getInstance().refreshCloudList(new MainBookListSyncWrapper(this));
      if (!BookShelfProxy.getInstance().startFollowSync(new MainFollowSyncWrapper(this))) {
        addSyncProgress(50);
      }
    }
  }

  /**
   * Asks the page to reload the channel through its registered callback; without one the callback
   * is detached and the current history entry reloads.
   */
  private void reloadChannel()
  {
    if (jsTittlebarAction.hasReloadChannelCallBack()) {
      jsTittlebarAction.callReloadChannelJs();
    } else {
      jsTittlebarAction.unattachReloadChannel();
      reload();
    }
  }

  /**
   * Empty text or a missing title bar leaves the left text as it is.
   */
  @Override
  public void setTitleText(String text)
  {
    if (!TextUtils.isEmpty(text) && titleBar != null) {
      titleBar.setLeftText(text);
    }
  }

  /**
   * A launch from the channel checked by isFromKandianChannel never intercepts back. Otherwise a
   * shortcut offer consumes the press, and without one the base builder decides.
   */
  @Override
  public boolean interceptBack()
  {
    return isFromKandianChannel() ? false : checkAddShortcut() ? true : super.interceptBack();
  }

  /**
   * Exits the screen unless interceptBack consumed the press.
   */
  public void onBackEvent()
  {
    if (!interceptBack()) {
      exit();
    }
  }

  /**
   * The page sends a 1-based tab, so tab 1 becomes bottom index 0. The text badge count goes up by
   * one and type, content and the show flag are stored so restoreGiftRedTouch can draw it again;
   * JSON and other errors are logged at color level only.
   */
  private void showGiftRedTouch(JSONObject object)
  {
    try {
      int tab = object.getInt("tab") - 1;
      int type = object.getInt("type");
      String content = object.getString("content");
      bottomBar.updateTextBadge(tab, content, bottomBar.getBadgeCount(tab) + 1, true);
      ReportUtils.reportAppEvent(getUin(), getChannelId(), "69", "335", "", "2", "", "", "");
      SharedPrefrenceForQQ.setGiftRedtouchType(context, tab, type);
      SharedPrefrenceForQQ.setGiftRedtouchContent(context, tab, content);
      SharedPrefrenceForQQ.setGiftRedtouchShow(context, tab, true);
    } catch (JSONException e) {
      if (QLog.isColorLevel()) {
        QLog.e("WebViewBaseBuilder", 2, "-->json error:" + e.toString());
      }
    } catch (Exception e) {
      if (QLog.isColorLevel()) {
        QLog.e("WebViewBaseBuilder", 2, "-->error:" + e.toString());
      }
    }
  }

  /**
   * Draws the stored gift badge again for each of tabs 0 to 3 whose show flag is set, reporting
   * each one as shown.
   */
  private void restoreGiftRedTouch()
  {
    for (int tab = 0; tab <= 3; tab++) {
      if (SharedPrefrenceForQQ.isGiftRedtouchShow(context, tab)) {
        SharedPrefrenceForQQ.getGiftRedtouchType(context, tab);
        String content = SharedPrefrenceForQQ.getGiftRedtouchContent(context, tab);
        bottomBar.updateTextBadge(tab, content, bottomBar.getBadgeCount(tab) + 1, true);
        ReportUtils.reportAppEvent(getUin(), getChannelId(), "69", "335", "", "2", "", "", "");
      }
    }
  }

  /**
   * Tells the page that the shelf manage button was clicked, with result 0.
   */
  private void dispatchShelfManage()
  {
    try {
      JSONObject object = new JSONObject();
      object.put("result", 0);
      jsTittlebarAction.dispatchJsEvent("veltaDexCenterClickBookShelfManage", object, null);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Red touches reload with the new interface, which is also passed to the plugins created in
   * initPlugins; they may still be null if that has not run.
   */
  @Override
  public void onPluginInterfaceReady(PluginInterface pluginInterface)
  {
    Log.e("WebViewBaseBuilder", "WebBrowserMainItemBuilder onPluginInterfaceReady");
    super.onPluginInterfaceReady(pluginInterface);
    loadRedTouch();
    if (jsPublicAccountUtil != null) {
      jsPublicAccountUtil.setPluginInterface(pluginInterface);
    }
    if (jsRedTouch != null) {
      jsRedTouch.setPluginInterface(pluginInterface);
    }
  }

  @Override
  public void refreshRedTouch()
  {
    loadRedTouch();
  }

  private void loadRedTouch()
  {
    // Loading runs off the UI thread in MainRedPointLoadRunnable.
    ThreadManager.postImmediately(new MainRedPointLoadRunnable(this), null, false);
  }

  // Shows only the red touches that belong to the given tab.
  private void updateRedTouchVisibility(int tab)
  {
    if (tabIndexes == null) {
      initTabs();
    }
    // For every tab in tabIndexes, its red touch views become visible (0) if it is the given tab
    // and hidden (8) otherwise; paths without a created view are skipped.
    for (int index : tabIndexes) {
      ArrayList<String> paths = tabRedTouchPaths.get(index);
      if (paths != null) {
        for (String path : paths) {
          RedTouchUI ui = redTouchViews.get(path);
          if (ui != null) {
            if (tab == index) {
              ui.setVisibility(0);
              continue;
            }
            ui.setVisibility(8);
          }
        }
      }
    }
    // The three channel red touches are shown only on the store tab.
    updateChannelRedTouch(tab, "769.001");
    updateChannelRedTouch(tab, "769.002");
    updateChannelRedTouch(tab, "769.003");
  }

  private void updateChannelRedTouch(int tab, String path)
  {
    RedTouchUI ui = redTouchViews.get(path);
    if (ui != null) {
      ui.setVisibility(tab == 1 ? 0 : 8);
    }
  }

  /**
   * Places the three channel red touches on the channel group with top margins 133, 71 and 9 and
   * redraws visibility for the current tab; a null map does nothing.
   */
  private void onChannelRedTouchLoaded(Map<String, RedAppInfo> map)
  {
    if (map != null) {
      checkRedTouch("769.001", map, channelGroup, 0, 133, 0, 8);
      checkRedTouch("769.002", map, channelGroup, 0, 71, 0, 8);
      checkRedTouch("769.003", map, channelGroup, 0, 9, 0, 8);
      updateRedTouchVisibility(currentTab);
    }
  }

  /**
   * Zeroes every mission flag of the channel, so parseTitleBarRedTouch reports no new mission for
   * it until an unseen one arrives, and clears its view. A channel outside 0..2 gives a null key
   * and path, so no flags or view are touched.
   */
  private void clearChannelRedTouch(int channel)
  {
    String channelKey = null;
    String path;
    switch (channel) {
      case 0:
        channelKey = "man";
        path = "769.001";
        break;
      case 1:
        channelKey = "woman";
        path = "769.002";
        break;
      case 2:
        channelKey = "publish";
        path = "769.003";
        break;
      default:
        path = null;
        break;
    }
    if (channelRedTouchFlags.containsKey(channelKey)) {
      Map<String, Integer> flags = channelRedTouchFlags.get(channelKey);
      for (String mission : flags.keySet()) {
        flags.put(mission, 0);
      }
    }
    RedTouchUI ui = redTouchViews.get(path);
    if (ui != null) {
      ui.clearRedTouch();
    }
  }

  /**
   * Sets a red dot on each tab whose root path is shown (store 100900, shelf 100920, account
   * 100916, category 100970), loads ad position 2648, then clears the current tab's dot so the
   * visible tab never keeps one.
   */
  private void onTabRedTouchLoaded(Map<String, RedAppInfo> map)
  {
    if (map != null) {
      if (redTouchManager.isRedTouchShowByPath(pluginInterface, "769.100900")) {
        bottomBar.setRedDot(1, true);
      }
      if (redTouchManager.isRedTouchShowByPath(pluginInterface, "769.100920")) {
        bottomBar.setRedDot(0, true);
      }
      if (redTouchManager.isRedTouchShowByPath(pluginInterface, "769.100916")) {
        bottomBar.setRedDot(3, true);
      }
      if (redTouchManager.isRedTouchShowByPath(pluginInterface, "769.100970")) {
        bottomBar.setRedDot(2, true);
      }
      QbossAdvManager advManager = this.qbossAdvManager;
      QbossAdvManager sameManager = this.qbossAdvManager;
      advManager.loadAdvertisement("2648");
      clearTabRedTouch(currentTab);
    }
  }

  /**
   * Tab ids map to the same root paths that onTabRedTouchLoaded checks; hiding the dot also
   * reports the root as clicked.
   */
  private void clearTabRedTouch(int tab)
  {
    switch (tab) {
      case 0:
        bottomBar.setRedDot(0, false);
        clearRedTouch("769.100920");
        break;
      case 1:
        bottomBar.setRedDot(1, false);
        clearRedTouch("769.100900");
        break;
      case 2:
        bottomBar.setRedDot(2, false);
        clearRedTouch("769.100970");
        break;
      case 3:
        bottomBar.setRedDot(3, false);
        clearRedTouch("769.100916");
        break;
      default:
        break;
    }
  }

  // Returns true when any mission in the buffer flags the channel as new and it has not been cleared yet.
  private boolean parseTitleBarRedTouch(String channelKey, String buffer)
  {
    // The buffer must look like {"msg":{missionKey:{"extinfo":"<JSON text>"}}}, and a mission
    // counts when its extinfo has channelKey with iNewFlag 1. An unseen mission is recorded as 1
    // and counts; a recorded 1 counts again; a 0 set by clearChannelRedTouch does not. A parse
    // error stops the scan and returns what was found before it.
    boolean hasNew = false;
    if (!TextUtils.isEmpty(channelKey) && !TextUtils.isEmpty(buffer)) {
      Log.d("WebViewBaseBuilder", "parseTitleBarRedTouch channelKey=" + channelKey + " buffer=" + buffer);
      try {
        JSONObject missions = new JSONObject(buffer).getJSONObject("msg");
        Iterator<String> iterator = missions.keys();
        while (iterator != null && iterator.hasNext()) {
          String missionKey = iterator.next();
          JSONObject mission = missions.getJSONObject(missionKey);
          String extInfo = mission.getString("extinfo");
          Log.d("WebViewBaseBuilder", "mission=" + mission + " extinfo=" + extInfo);
          JSONObject extObject = new JSONObject(extInfo);
          if (extObject.has(channelKey) && extObject.getJSONObject(channelKey).getInt("iNewFlag") == 1) {
            if (!channelRedTouchFlags.containsKey(channelKey)) {
              Map<String, Integer> flags = new HashMap<>();
              flags.put(missionKey, 1);
              channelRedTouchFlags.put(channelKey, flags);
              hasNew = true;
              continue;
            }
            Map<String, Integer> flags = channelRedTouchFlags.get(channelKey);
            if (!flags.containsKey(missionKey)) {
              flags.put(missionKey, 1);
              hasNew = true;
              continue;
            }
            if (flags.get(missionKey).intValue() == 1) {
              hasNew = true;
            }
          }
        }
      } catch (Exception e) {
        Log.error("WebViewBaseBuilder", e.getMessage());
      }
    }
    return hasNew;
  }

  /**
   * Checking is posted to a worker thread; a null map or view or an empty path posts nothing.
   */
  private void checkRedTouch(String path, Map<String, RedAppInfo> map, View view, int left, int top, int right, int bottom)
  {
    if (map != null && view != null && !TextUtils.isEmpty(path)) {
      ThreadManager.post(new MainRedPointCheckRunnable(this, path, map, view, left, top, right, bottom), 5, null, true);
    }
  }

  private void showRedTouch(String path, View view, RedAppInfo info, int left, int top, int right, int bottom)
  {
    // Only infos with show flag 1 are drawn. The view for a path is created with its margins and
    // images on first use, then reused for later infos.
    if (info != null && view != null && !TextUtils.isEmpty(path) && info.getShowFlag() == 1) {
      RedTouchUI ui = redTouchViews.get(path);
      if (ui == null) {
        ui = new RedTouchUI(context, view);
        ui.setRedTouchMargin(left, top, right, bottom).applyMargin();
        ui.setRedpointImgResID(2097283609);
        ui.setTextOrNumImgRedID(2097283610);
        redTouchViews.put(path, ui);
      }
      ui.parseRedTouch(info);
    }
  }

  private void clearRedTouch(String path)
  {
    RedTouchUI ui = redTouchViews.get(path);
    if (ui != null) {
      ui.clearRedTouch();
    }
    // The click is reported to the red touch manager even when no view exists for the path.
    redTouchManager.clickRedTouchItem(pluginInterface, path);
  }

  /**
   * Tells the page's download widget that the app package download started.
   */
  static final class FileDownLoadListener implements DownloadFileListener
  {
    private final WebBrowserMainItemBuilder builder;

    FileDownLoadListener(WebBrowserMainItemBuilder builder)
    {
      this.builder = builder;
    }

    @Override
    public void onDownloadStart()
    {
      // The listener is registered in onResume and removed in onPause, so it fires only while the
      // screen is in the foreground.
      if (builder.mWebview != null) {
        builder.mWebview.loadUrl("javascript:downReader.refresh()");
      }
    }
  }
}
