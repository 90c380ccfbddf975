/*
 * Abstract reading activity that opens a book from its launch intent, lays pages out in a
 * container driven by a linear layout manager and a page adapter, and reacts to online chapter
 * loading, payments, cloud progress sync and style changes. Provider callbacks, pay and
 * download-url workers, broadcast receivers and the cloud listener turn their results into
 * Messages on mHandler, and handleMessageImp handles them on the UI thread, keyed by the numeric
 * codes declared at the top. onCreate must run initView before initBookCore, because the core
 * setup uses the footer, adapter and container that initView binds. The book itself loads on the
 * first window focus, which posts 1115 and runs doOnFocusChanged and initBookData once. Pay state
 * lives in OnlinePayPage: changePayPageStatus writes it, and payPageStatusChanged shows or hides
 * the pay widgets bound by initPayViewUI.
 */
package com.veltadex;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veltadex.cloud.CloudActionListener;
import com.veltadex.cloud.CloudTag;
import com.veltadex.config.Config;
import com.veltadex.dtask.entity.ReaderFlowEntityArray;
import com.veltadex.dtask.service.ReaderConfigServiceManager;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.dtask.service.UC;
import com.veltadex.kernel.QBookCore;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.mark.Mark;
import com.veltadex.model.IBook;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.OnlineChapterHandle;
import com.veltadex.online.OnlineListener;
import com.veltadex.online.OnlinePayOption;
import com.veltadex.online.OnlineProvider;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.chapter.ChapterBatHandle;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.pay.chapter.OnlineChapterPackage;
import com.veltadex.pluginterface.ReaderToast2;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.qq.web.OpenMonthlyDialogForQQ;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.container.CustomLinearLayoutManager;
import com.veltadex.reader.container.ReaderPageAdapter;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.reader.model.AbsBook;
import com.veltadex.readerinput.ISource;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.PageFooter;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.readtime.ReadTimeReportManager;
import com.veltadex.sso.ReaderCommonBusinessObserver;
import com.veltadex.sso.ReaderSSOManager;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.PageAdvertismentView;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.view.ReadPageTopDialog;
import com.veltadex.view.ReaderMenuSeekBar;
import com.veltadex.view.ReaderRefreshView;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.view.VipReaderMoreOptDialog;
import com.veltadex.view.linearmenu.LinearMenuOfBottom;
import com.veltadex.view.utils.ViewStyleManager;
import com.veltadex.web.CommonBuyDialog;
import com.veltadex.web.ILoginListener;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import java.util.ArrayList;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import com.veltadex.cloud.CloudSynTaskResult;
import com.veltadex.cloud.CloudTagListDBHandle;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.config.Log;
import com.veltadex.database.BookComment;
import com.veltadex.dtask.service.PublicAccountServiceManager;
import com.veltadex.net.http.Http;
import com.veltadex.pluginterface.ReaderHostFactory;
import com.veltadex.reader.container.ReaderPageOnClickListener;
import com.veltadex.task.state.CommentNumberTask;
import com.tencent.widget.immersive.ImmersiveUtils;
import java.io.InputStream;
import org.json.JSONObject;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import com.veltadex.database.BookChanged;
import com.veltadex.database.BookHistory;
import com.veltadex.dtask.entity.ReaderFlowEntity;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.reader.model.ReadOnlineResult;
import com.veltadex.log.UploadReadProgressTask;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.net.BookChangedTask;
import com.veltadex.net.NetTask;
import com.veltadex.net.ReadRecordTask;
import com.veltadex.net.ReaderNetListener;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.reader.app.BookReader;
import com.veltadex.readerinput.ReaderOnlineInput;
import com.tencent.mobileqq.app.ThreadManager;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import org.json.JSONArray;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Window;
import com.veltadex.channel.Channel;
import com.veltadex.channel.ChannelConfig;
import com.veltadex.database.channel.ChannelHandler;
import com.veltadex.cloud.CloudActionManager;
import com.veltadex.config.ReadingSaver;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadManagerDelegate;
import com.veltadex.mark.ChapterParser;
import com.veltadex.online.OnlineChapter;
import com.veltadex.performance.PerformanceManager;
import com.veltadex.readerinput.IReaderInput;
import com.veltadex.readerpage.layout.LayoutSetting;
import com.veltadex.sso.ReaderBusinessHandler;
import com.veltadex.sso.ReaderCommonBusinessHandler;
import com.veltadex.task.TaskModuleCenter;
import com.veltadex.view.ReaderToast;
import java.io.IOException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.veltadex.common.readertask.ordinal.ReaderDownloadTask;
import com.veltadex.common.readertask.ordinal.ReaderDownloadTaskListener;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.config.ServerUrl;
import com.veltadex.download.DownloadHandle;
import com.veltadex.mark.UserMark;
import com.veltadex.view.ReaderMoreoptDialog;
import com.veltadex.web.helper.ReaderContentForQQHelper;
import com.tencent.mobileqq.activity.JumpActivity;
import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.mobileqq.utils.ShortcutUtils;
import com.tencent.mobileqq.utils.kapalaiadapter.KapalaiAdapterUtil;
import com.tencent.mobileqq.utils.kapalaiadapter.MobileIssueSettings;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import com.veltadex.utils.SysUtil;
import com.veltadex.utils.ReaderUserAvatarLoader;
import com.veltadex.mark.TabViewActivity;
import com.veltadex.model.BookTxt;
import com.veltadex.view.DialogTouchListener;
import java.lang.ref.WeakReference;
import com.veltadex.dtask.entity.ReaderConfigEntity;
import com.veltadex.error.ErrorType;
import com.veltadex.online.ObtainDownloadUrlResult;
import com.veltadex.online.ObtainDownloadUrlWorker;
import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.qq.charge.ReaderPayResponseInfo;
import com.veltadex.view.AlertDialog;
import com.veltadex.online.OnlineBookOperator;
import com.veltadex.pay.book.BookPayResult;
import com.veltadex.pay.book.BookPayWorker;
import com.veltadex.pay.chapter.ChapterPayResult;
import com.veltadex.qq.LoginServiceHelper;
import com.veltadex.web.helper.ReaderPayHelper;
import com.veltadex.net.QueryBookIntroTask;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.veltadex.cloud.action.CloudProgressDownLoadAction;
import com.veltadex.cloud.action.CloudProgressUpLoadAction;
import com.veltadex.cloud.action.CloudSyncAction;
import com.veltadex.mark.LocalMark;
import com.veltadex.reader.container.ContainerState;
import java.util.Iterator;
import com.veltadex.common.readertask.protocol.QueryChargeListTask;
import com.veltadex.pay.chapter.OnlineChapterPackgeBuilder;
import com.veltadex.view.BookShelfDialog;
import com.veltadex.view.ChapterPayDialog;
import com.veltadex.view.linearmenu.LinearBaseMenu;
import com.veltadex.view.utils.ViewStyleConfig;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import com.veltadex.reader.container.IReaderPageContainer;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;
import com.veltadex.redtouch.ReaderRedTouchManager;
import com.veltadex.web.helper.ReaderDownloadHelper;
import com.tencent.mobileqq.redtouch.RedAppInfo;
import java.util.Map;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This is the reader activity base. It opens a book from a file VIEW intent, an online tag, or a
 * local bundle, and drives online chapter loading, pay page states and cleanup after server
 * content changes.
 * Base reading activity shared by local (type 0) and online (type 1) reading. It routes activity
 * results by request code and builds the reader's dialogs by id.
 * Base reader activity that routes every reader, payment, download and cloud-sync event through
 * handleMessageImp on the UI handler.
 * Abstract reader screen that hosts the page container and the pay-page widgets. Page-list
 * operations are delegated to mAdapter, and the pay UI fields must be bound by initPayViewUI
 * before any show or hide call.
 */
public abstract class IReaderPage extends ReaderBaseActivity implements
        ReaderSettingDialog.OnReaderBgStyleChangedListener,
        TurnPageListener, ILoginListener, ObtainDownloadUrlListener, OnlinePayPage.PayPageListener,
        GiftDialog.GiftDlgInterface, ChapterBatListener, BookPayListener, CustomScrollView.OnRefreshListener,
        IReaderPayRender, IReaderUIWindow, IReaderWindow {

    /**
     * Message, menu and dialog codes. The handler, the menus and the dialogs mostly compare
     * against literal numbers rather than these names; for example the new-message receiver sets
     * msg.what = 6001 for MESSAGE_SHOW_QQ_MESSAGE. Renumbering a constant here therefore changes
     * no dispatch, and both places must be changed together.
     */
    public static final int ACTION_AUTOREAD = 1118;
    public static final int ACTION_OPEN_BOOK_FAILED = 1117;
    public static final int ACTION_OPEN_BOOK_SUCCESS = 11117;
    /**
     * 1116 cancels the identify progress dialog. 1117 cancels it too, marks the read as failed and
     * shows the open-failure dialog 500 with read_error_type. 11117 cancels it and initialises the
     * chapter list from autoBookmark.
     */
    public static final int ACTION_UPDATE_PAGEVIEW = 1116;
    private static final int ACTION_VIEW_INVALIDATE = 1119;
    /**
     * Dialog types for showMyDialog. 1000 is a plain notice with an OK button. 1001 offers a
     * charge button that calls gotoCharge with the bundle's pf, number and from values. 1002 asks
     * whether to go on with a batch purchase.
     */
    public static final int DIALG_PAY_FAILED = 1000;
    public static final int DIALG_PAY_NEED_CHARGE = 1001;
    public static final int DIALG_PAY_NEED_CONFIRM = 1002;
    /**
     * Request code that showCommentActivity passes to startActivityForResult. onActivityResult
     * clears isShowingCommentDlg when this request returns with result code 0, so comments can be
     * opened again.
     */
    private static final int FORCOMMENTLIST = 4;
    /**
     * Request code 10 in onActivityResult. An OK result posts 1200, which reapplies the chosen
     * font and pushes the config to the cloud.
     */
    private static final int FORFONTLIST = 10;
    public static final int MARKACTION_CLIECK = 0;
    public static final int MARKACTION_FRESH = 1;
    /**
     * Menu ids. onMenuSelected itself switches on Menu.FIRST offsets. Menu.FIRST is 1, so
     * Menu.FIRST + 10 is the chapter list and Menu.FIRST + 12 is the day/night toggle.
     */
    public static final int MENU_ID_AUTOREAD = 7;
    public static final int MENU_ID_BACK = 4;
    public static final int MENU_ID_BACK_LAST = 8;
    public static final int MENU_ID_COMMENT = 14;
    public static final int MENU_ID_DOWNLOAD_ALL = 10;
    public static final int MENU_ID_FONT_ZOOM = 6;
    public static final int MENU_ID_JUMP = 2;
    public static final int MENU_ID_LIGHT = 3;
    public static final int MENU_ID_MARK_DIR = 0;
    public static final int MENU_ID_NIGHTMODE = 13;
    public static final int MENU_ID_ORITATION = 12;
    public static final int MENU_ID_SETTING = 9;
    public static final int MENU_ID_TEXT_SEARCH = 1;
    public static final int MENU_ID_WEB_DIR = 11;
    /**
     * 1211 cancels an open CommonBuyDialog. 1212 starts a purchase from the pay page: a single
     * chapter goes through the online read flow, and a whole book goes through BookPayWorker.
     */
    public static final int MESSAGE_BUY_CHAPTER_CANCEL = 1211;
    public static final int MESSAGE_BUY_ONLINE_CHAPTER = 1212;
    public static final int MESSAGE_CHANGEFONT_REFRESH = 1200;
    public static final int MESSAGE_CHANGE_ONLINE_AUTO_PAY = 9005;
    /**
     * 2000 is posted by the cloud listener when the cloud position is ahead of the local one. It
     * opens dialog 605, which offers to jump there. 2001 asks for a cloud progress download when
     * the user is logged in.
     */
    public static final int MESSAGE_CLOUD_DOWNLOAD_OK = 2000;
    public static final int MESSAGE_CLOUD_PREPARE_CHAPTER_OK = 2001;
    public static final int MESSAGE_DIALOG_NOWIFI_FONT_DOWNLOAD_USED = 9007;
    public static final int MESSAGE_DIALOG_WIFI_FONT_CHANGE = 9006;
    public static final int MESSAGE_DISABLE_REFRESHVIEW = 9002;
    public static final int MESSAGE_DOWNLOAD_CHAPTER = 8001;
    /**
     * 9001 and 9002 enable and disable the pull-down bookmark gesture on mBookmarkRefreshView.
     */
    public static final int MESSAGE_ENABLE_REFRESHVIEW = 9001;
    public static final int MESSAGE_FILE_PROGRESS = 1206;
    /**
     * 9008 switches to slide mode (0) and 9009 to up-down mode (1). Each saves the choice first
     * and does nothing if that mode is already active.
     */
    public static final int MESSAGE_FLIP_HOR_MODE = 9008;
    public static final int MESSAGE_FLIP_VER_MODE = 9009;
    public static final int MESSAGE_GET_CHAPTER_COMMENT = 8002;
    public static final int MESSAGE_GET_USER_TYPE = 8005;
    public static final int MESSAGE_HIDDEN_STATUSBAR = 8008;
    public static final int MESSAGE_HIDE_QQ_MESSAGE = 6002;
    public static final int MESSAGE_IDENTIFY_COMMON_ERROR = 1121;
    public static final int MESSAGE_IDENTIFY_IMEI_FULL = 1123;
    public static final int MESSAGE_IDENTIFY_NET_ERROR = 1120;
    public static final int MESSAGE_IDENTIFY_NET_SUCCESS = 1125;
    public static final int MESSAGE_IDENTIFY_NO_LOGIN = 1124;
    public static final int MESSAGE_IDENTIFY_UIN_NO_BUY = 1122;
    public static final int MESSAGE_INIT_NIGHTMODE = 7003;
    public static final int MESSAGE_INIT_REMARK_OK = 1210;
    public static final int MESSAGE_MOREFONTLIST = 1201;
    /**
     * Posted by the ObtainDownloadUrlListener callbacks: 1203 on success, 1204 on failure, 1205
     * when a purchase is needed. Each case first calls cancelObtainProgress, so a result that
     * arrives after the user closed the progress dialog is dropped.
     */
    private static final int MESSAGE_OBTAIN_BOOK_DOWNLOAD_URL_FAILED = 1204;
    private static final int MESSAGE_OBTAIN_BOOK_DOWNLOAD_URL_PAY = 1205;
    private static final int MESSAGE_OBTAIN_BOOK_DOWNLOAD_URL_SUCCESS = 1203;
    public static final int MESSAGE_ONLINE_CHAPTER_UPDATE = 1207;
    /**
     * From the online listener: 1110 from onTagReady, 1111 from onTagReadResult, 1207 from
     * onTagSaved with the result code in arg1, and 12 from onTagCached with a direction code in
     * arg2.
     */
    public static final int MESSAGE_ONLINE_FAILED = 1111;
    public static final int MESSAGE_ONLINE_GET_PUSH_MESSAGE = 1208;
    public static final int MESSAGE_ONLINE_INITLIST = 4000;
    public static final int MESSAGE_ONLINE_SUCCES = 1110;
    public static final int MESSAGE_ONLINE_VIP_OR_PAY = 12;
    public static final int MESSAGE_QQ_MORE_TOAST = 5000;
    public static final int MESSAGE_REFRESH_READER_STYLE = 9004;
    public static final int MESSAGE_SELECT_FONT = 9003;
    public static final int MESSAGE_SEND_BOOK = 7002;
    public static final int MESSAGE_SET_COMMENTNUM = 8007;
    public static final int MESSAGE_SHOW_MARKTEACH = 8006;
    public static final int MESSAGE_SHOW_MENU_FOR_PAGE = 5001;
    public static final int MESSAGE_SHOW_MOREMENU = 7001;
    public static final int MESSAGE_SHOW_NIGHTTIP = 3001;
    public static final int MESSAGE_SHOW_PREFETCHNEXTPAGE = 8009;
    public static final int MESSAGE_SHOW_PUBLICACCOUNT_DIALOG = 8000;
    public static final int MESSAGE_SHOW_QQ_MESSAGE = 6001;
    /**
     * More-options ids. They match the items getMoreoptDialog adds and the cases in
     * onMoreoptSelected: 15 details, 16 friends page, 17 signature, 18 share, 19 desktop shortcut,
     * 20 download, 21 add or remove a bookmark.
     */
    public static final int MOREOPT_ID_ADDMARK = 21;
    public static final int MOREOPT_ID_CREATE_SHORTCUT = 19;
    public static final int MOREOPT_ID_DETAIL = 15;
    public static final int MOREOPT_ID_DOWNLOAD = 20;
    public static final int MOREOPT_ID_END = 22;
    public static final int MOREOPT_ID_FRIENDWORDS = 16;
    public static final int MOREOPT_ID_SHARE = 18;
    public static final int MOREOPT_ID_SIGN = 17;
    private static final int OPTIONCODE = 0;
    /**
     * Request code for ChapterPayActivity. When it returns OK and the paid flag changed meanwhile,
     * the requested chapter is read again unless the pay page is already cleared (999).
     */
    private static final int REQUEST_BOOK_BUY = 11;
    public static final int TOPBAR_ACTION_COMMENT = 1000;
    public static final int TOPBAR_ACTION_DOWNLOAD = 1003;
    public static final int TOPBAR_ACTION_RECOMMEND = 1002;
    public static final int TOPBAR_ACTION_SHARE = 1001;

    public static final String TAG = "IReaderPage";

    private final String LOG = "ReaderPage";

    /**
     * Set true in initData and false in onDestroy, together with G_READER_PAGE.
     */
    public static boolean READER_PAGE_SHOW = false;

    /**
     * Static handle returned by getInstance. It is set in initData, so getInstance yields the
     * newest page, and null once that page is destroyed.
     */
    public static IReaderPage G_READER_PAGE = null;
    /**
     * Entity manager from the plugin runtime, created in initData. It persists BookComment counts,
     * BookChanged records and BookHistory rows, partly from worker threads.
     */
    public EntityManager em;
    //是否打开评论
    protected volatile boolean isShowingCommentDlg;//阅读器正则显示评论列表。
    //书籍信息
    // 当前正在阅读的书
    public IBook mCurBook;
    public AbsBook mAbsBook;
    //QTXT引擎对象
    private QBookCore mBookCore;
    /**
     * Adapter that owns the page presenters. The IReaderUIWindow methods near the end of the class
     * mostly forward to it.
     */
    private ReaderPageAdapter mAdapter;
    /**
     * 适配引擎与界面的Provider
     */
    public OnlineProvider mOnlineProvider;
    /**
     * Set when changePayPageStatus sends the first queryUserType request, so the user type is
     * asked for at most once per page.
     */
    public boolean mIsRequestUserType = false;
    private ReaderPageContainer mContainer;
    private CustomLinearLayoutManager mLinearLayoutManager;
    /**
     * Handled in handleMessageImp: 1114 applies the orientation in arg1 (only 0 or 1), and 1115
     * runs doOnFocusChanged.
     */
    private final int ACTION_ORIENTATION = 1114;
    private final int ACTION_VIEW_FOCUS_CHANGE = 1115;

    /**
     * Posted both by the chapter-count broadcast and by onTagFailed. arg1 carries the chapter
     * count and obj the book id; the count is applied only when it grows for the current book.
     */
    public final static int MESSAGE_ONLINE_UPDATE_CHAPTERCOUNT = 100002;

    private ProgressDialogMe mLoadDialog;

    /**
     * Blocking progress dialog shown while switching to up-down flip mode. setIsSwitching(false)
     * hides it.
     */
    private ProgressDialogMe mProgressBar;

    /**
     * Progress dialog shown by pullOnlineTagInfo. Message 1224 or 1225 cancels it.
     */
    private ProgressDialogMe mPullProgress;
    /**
     * Pull-to-bookmark state. onRefresh sets mNeedActionMark and onBackFinish consumes it to
     * toggle the bookmark. mIsMarkPage records whether the page was already bookmarked when the
     * pull started.
     */
    public boolean mNeedActionMark = false;
    public boolean mIsMarkPage = false;
    /**
     * Cleared every time getMenuSeekBar runs, and set by the rotate menu item.
     */
    public boolean isJumpOk = false;

    //出错的类型
    // 阅读是否成功
    private int read_error_type = -1;

    private View rootview;

    private ReaderRefreshView mBookmarkRefreshView = null;
    // 判断是否加载成功的标志位
    private boolean mIsSuccessReaded = true;

    // 是否已经初始化文本
    private boolean mHasInitText = false;
    //刚进入阅读页书籍是否已变更
    // 是否切换书源
    private boolean mIsBookHasChanged = false;

    //自动书签对象
    protected Mark autoBookmark = null;

    private QRReaderManager mManager;

    /**
     * True while the top bar should show the new-message red dot. The message receiver sets it,
     * and returnToQQMessage clears it.
     */
    private boolean isShowQQMessageRed = false;

    private int mNoteType = 0;
    /**
     * Set by the bottom menu's key handler on KitKat and newer when Back is pressed.
     * MenuSeekBarOnCancelListener then runs back(false) after the menu closes.
     */
    public boolean mIsCloseActivity = false;

    /**
     * True between onResume and onPause.
     */
    volatile boolean isCanExcuse = false;
    /**
     * Where the book came from: one of the SOURCE_* values, set by initBookData. pullOnlineTagInfo
     * runs only for 1, the online bundle.
     */
    private int mActionType = 0;
    private final int ACTION_LOCAL = 0;
    private final int ACTION_ONLINE = 1;
    private final int ACTION_EXTERNAL = 2;
    /**
     * Set when the user agrees to add the online book to the shelf. addAutoMark then writes a
     * shelf bookmark on pause, and addMarkToShelf marks the book as followed.
     */
    private boolean addOnlineHistoryToShelf = false;
    /**
     * False until the first onWindowFocusChanged. Until then the new-message receiver ignores
     * broadcasts.
     */
    private boolean isReady2Show = false;
    /**
     * Whether the top bar offers add-to-shelf. It is computed when the top bar is first built and
     * cleared after a successful add.
     */
    private boolean mIsNeedAdd2Bookshelf = false;

    /**
     * This is volatile so a reference assigned on one thread is seen by reads on another.
     */
    //文本输入对象
    private volatile ISource mReaderInput;
    private boolean mIsNeedShowInitHelpForReturnQQ = false;
    /**
     * Cloud sync listener built in initListener. onResume registers it under this.hashCode() and
     * onPause unregisters it; it is also passed with every sync task.
     */
    private CloudActionListener mCloudListener = null;
    /**
     * Set when a type 31 sync result arrives.
     */
    private boolean isSynUpdateOK = false;
    /**
     * Creates the AlertDialog for each id before createDialog attaches buttons to it.
     */
    protected ReaderPageDialogFactory mDialogFactory = null;

    //读书类型：0为本地，1为在线
    // 1为在线，0为本地
    public int mReadType = 0;

    /**
     * Labels for the day/night menu item, which shows the mode a tap switches to.
     */
    private String MENU_NIGHT = "夜间";
    private String MENU_DAY = "日间";

    /**
     * Host plugin interface. It is null until onPluginInterfaceReady and is used for red-dot
     * lookups and for transfer commands to the host.
     */
    public PluginInterface mInterface = null;
    /**
     * Set when pullOnlineTagInfo fails (1225). doOnFocusChanged pulls the tag only while this is
     * false.
     */
    private boolean mPullFailed = false;
    /**
     * Positions for the seek bar's go-back button. CurrentPostion is where the reader is now;
     * lastPostion is where it was before the last seek jump.
     */
    private QTextPosition lastPostion = null;
    private QTextPosition CurrentPostion = null;//当前位置信息

    /**
     * Resource type taken from the OnlineBookOperator in message 20000. A value of 1 means square
     * cover art exists (isHasSquareRes).
     */
    private int mResType;
    /**
     * Comment count shown on the menu's interaction item. It comes first from the local
     * BookComment row, then from the server.
     */
    private int mCommentCount;
    /**
     * Short first-purchase text from queryUserType. It is copied onto the pay info in the 1003 and
     * 1009 pay states.
     */
    public  String mFirstPayShortText= "";
    /**
     * Guards ReadRecordTask so that initBookData sends it at most once.
     */
    private boolean mIsReadRecord = false;
    private ReadTimeReportManager sReadTimeReporterMgr = ReadTimeReportManager.get();

    /**
     * True between onStop and onResume. While it is true, a new-message broadcast is forwarded to
     * the host instead of being shown in the banner.
     */
    private boolean mIsActivityStopped = false;
    /**
     * Same value as the platform's View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.
     */
    public static final int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = 0x00001000;

    private LinearMenuOfBottom mBatBuyMenu;
    /**
     * Packages last built by getBatBuyMenu. A menu item's id is its index into this list.
     */
    private List<OnlineChapterPackage> mBatBuyPackageList;
    private BroadcastReceiver mBatteryInfoReceiver;
    private CommonBuyDialog mBuyDlg;
    /**
     * Created on the first doBatBuy for the current tag and reused afterwards. It reports back
     * through the ChapterBatListener methods.
     */
    private ChapterBatHandle mChapterBatHandle;
    private BroadcastReceiver mChapterCountReceiver;
    // for online provider
    private OnlineChapterHandle mChapterHandle;
    /**
     * True only while message 1212 runs a single-chapter purchase, so that switchChapter labels
     * the pay button as buying rather than loading.
     */
    private boolean mClickPayBtn;
    /**
     * Cloud position and update time for the current book. initFirstcloudTask or
     * doCloudSynCommitBook builds it, and the cloud listener compares incoming results with it.
     */
    private CloudTag mCloudTag;
    /**
     * Package of the last batch purchase. It is bought again after a charge started through
     * gotoCharge succeeds.
     */
    private OnlineChapterPackage mCurChapterPackage;
    /**
     * UI-thread handler created in onCreate. Every message it receives goes to handleMessageImp.
     */
    private Handler mHandler;
    private ImageView mHelpUpDownView;
    //帮助提示视图
    private ImageView mHelpView;
    private ProgressDialogMe mIdenfityProgressDlg;
    private IntentFilter mIntentFilter;
    //内容礼包信息
    public boolean mIsContentGift;
    /**
     * True when the gift's snum extra equals the default account. addAutoMark and addMarkToShelf
     * set the gift state on the bookmark only when this is false.
     */
    public boolean mIsNeedFuckProductManager;
    private ImageView mMarkIconView;
    ReaderToastForQQ mMarkTeachToast;
    /**
     * Bottom menu with the seek bar, built lazily by getMenuSeekBar.
     */
    private ReaderMenuSeekBar mMenuSeekBar;
    private VipReaderMoreOptDialog mMoreoptDialog;
    /**
     * Progress shown while a download url is fetched. Cases 1203 to 1205 and 20000 act only if it
     * is still showing.
     */
    private ProgressDialogMe mObtainUrlProgressDlg;
    private OnlineListener mOnlineListener;
    private DialogInterface.OnKeyListener mOnlineProgressKeyListener;
    private PageFooter mPageFooter;
    /**
     * 付费界面对象
     */
    private OnlinePayPage mPayPage;
    private IntentFilter mQQMessageIntentFilter;
    private BroadcastReceiver mQQMessageReceiver;
    /**
     * Banner for new host messages. Message 6001 fills and shows it, and schedules 6002 to hide it
     * six seconds later.
     */
    private PageAdvertismentView mQQMsgView;
    private ReaderSettingDialog mRSDialog;
    /**
     * Chapter ids visited while reading online. continueReadReport sends and clears them on pause.
     */
    private ReaderFlowEntityArray mReaderFlowEntityArray;
    /**
     * Red-dot paths that updateRedTouch looks up. The top bar, the settings item and the font
     * picker use the same literals.
     */
    private ArrayList<String> mRedTouchPathList;
    private ReadPageTopDialog mTopbarDlg;
    //包月对话框
    protected OpenMonthlyDialogForQQ monthlyDialogForQQ;
    private int myAnimationFlag;
    private int myFullScreenFlag;

    /**
     * SSO observer, added in onCreate only when not already registered and removed in onDestroy.
     * Its callbacks only defer to the base class.
     */
    private ReaderCommonBusinessObserver mReaderUiObserver = new ReaderCommonBusinessObserver() {
        @Override
        public void onContinueReadSuccess() {
            super.onContinueReadSuccess();
        }

        @Override
        public void onContinueReadFailure() {
            super.onContinueReadFailure();
        }

        @Override
        public void onTimeReportSuccess(Object data) {
        }

        @Override
        public void onTimeReportFailure(Object data) {
        }
    };
    // 0:滑动翻页；1:上下翻页
    private int mFlipType = 0;
    /**
     * Channel source extras from the launch intent. They are reported in onCreate and in the shelf
     * dialog, with null sent as an empty string.
     */
    public String mChannelSrc2 = null;
    public String mChannelSrc3 = null;
    /**
     * Volatile because isSwitching reads it and setIsSwitching writes it. It is true from
     * switchFlipMode until the container reports the switch done.
     */
    private volatile boolean mIsSwitching = false;
    /**
     * From the alreadyaddtoshelf extra. When it is true, back() adds the book to the shelf without
     * asking.
     */
    private boolean isAlreadyAddToShelfInTribe = false;
    private boolean mIsOnlineTagFormWebChapter = false;
    private String mHeadpageFlag = null;
    private boolean purchaseWhenDownloadPress = false;
    /**
     * Single reused toast. showToast changes its text and cancelToast hides it.
     */
    private ReaderToast2 mToast = null;
    /**
     * 云同步最新点的关键字
     */
    public String CLOUD_SYN_TASK_RESULT_BOOKID = "CLOUD_SYN_TASK_RESULT_BOOKID";
    public String CLOUD_SYN_TASK_RESULT_CHAPTERID = "CLOUD_SYN_TASK_RESULT_CHAPTERID";
    public String CLOUD_SYN_TASK_RESULT_OFFSET = "CLOUD_SYN_TASK_RESULT_OFFSET";
    /**
     * Makes doOnFocusChanged load the book data only on the first focus.
     */
    private boolean isInitBookData = false;
    /**
     * Start points of the local book's chapters, set through setChapterMarks. They are used to
     * convert between an absolute offset and chapter plus offset, for cloud sync and for seek bar
     * titles.
     */
    private Mark[] mChapterMarks = null;
    /**
     * Origin of a running charge: 100 for gotoCharge, 101 for charge(), -1 when none.
     * onActivityResult branches on it for request 10001 and then resets it.
     */
    private int chargeFrom = -1;
    /**
     * When true, a successful charge result is consumed without resuming any purchase.
     */
    protected boolean mChargeFromPaymonth = false;
    protected Dialog myDlg = null;
    /**
     * Set once the off-shelf page has been opened. processBookUnpublish then returns true without
     * opening it again, until onResume clears the flag.
     */
    public boolean mIsShowUnpublishWeb = false;
    /**
     * Pay page widgets bound in initPayViewUI. Every show and hide method below assumes they are
     * non-null.
     */
    private TextView mPayPageBtn = null;
    private RelativeLayout mPayPageProgressView = null;
    private TextView mPayPageProgressText = null;
    private TextView mPayBottomText = null;
    private ImageView mPayBottomImageInner = null;
    private View mPayBottomBg = null;
    /**
     * Values for mActionType: a file VIEW intent, an online bundle, or any other local bundle.
     */
    private static final int SOURCE_FROM_OPENFILE = 2;
    private static final int SOURCE_FROM_QQ = 1;
    private static final int SOURCE_UNKNOWN = 0;

    /**
     * Fills the red-dot path list. updateRedTouch calls this on a worker thread while the list is
     * still null.
     */
    private void initRedTouchPath() {

        mRedTouchPathList = new ArrayList<String>();
        mRedTouchPathList.add("769.100965");
        mRedTouchPathList.add("769.100960");
        mRedTouchPathList.add("769.100960.100961");
    }

    public IReaderPage() {
        super();

    }

    /**
     * Returns the page set by initData, or null after that page's onDestroy.
     */
    public static IReaderPage getInstance() {
        return G_READER_PAGE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. initView binds the container, adapter and footer that initBookCore
        // uses, and mHandler must exist before showGiftAndStatusBar posts to it and before the
        // book core registers it. The book itself loads later, on the first window focus (message
        // 1115).
        super.onCreate(savedInstanceState);

        initData();
        initView();

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMessageImp(msg);
            }
        };
        // The typeface service reports back through mHandler, so the handler is created just
        // above.
        TypefaceServiceManager.getInstance().init(getInActivity(), mHandler);
        initBookCore(false);

        initFromUserConfig();

        if (!ReaderSSOManager.getInstance().hasObserver(mReaderUiObserver, false)) { //防止重复添加
            ReaderSSOManager.getInstance().addObserver(mReaderUiObserver);
        }
        this.mReaderFlowEntityArray = new ReaderFlowEntityArray();

        // 获得src-id
        Intent intent = getIntent();
        mChannelSrc2 = intent.getStringExtra("ChannelSrc2");
        mChannelSrc3 = intent.getStringExtra("ChannelSrc3");
        // Null channel sources from the intent are reported as empty strings.
        ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "0", "", "1",
                mChannelId, mChannelSrc2 == null ? "" : mChannelSrc2, mChannelSrc3 == null ? "" : mChannelSrc3);

        // Both Runnables posted in here run after onCreate returns, once the window has a decor
        // view to measure.
        showGiftAndStatusBar();

        // The receivers are only built here; onResume registers them.
        initReceiver();

        mQQMessageIntentFilter = new IntentFilter("com.tencent.msg.newmessage");

        mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // The cloud listener must exist before onResume registers it with CloudActionManager.
        initListener();

        mDialogFactory = new ReaderPageDialogFactory(getInActivity());
        this.mBookCore.registerHandler(mHandler);

        Bundle bundle = getIntent().getExtras();
        // A launch from a conversation with a non-zero aiobookId is reported once, with that id.
        if (null != bundle) {
            boolean isFromConversation = bundle.getBoolean("is_from_conversation");
            long aio_bookId = bundle.getLong("aiobookId");
            if (isFromConversation && aio_bookId != 0) {
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "383",
                        "" + aio_bookId, "3", "");
            }
        }

        // The context and handler must be set before scheduleSyncPull, and the handler must
        // already exist. That is why these calls come after mHandler is created.
        ReaderConfigServiceManager.getInstance().setContext(getInActivity());
        ReaderConfigServiceManager.getInstance().setHandler(mHandler);
        // The pull may answer later on mHandler, for example with 9004 to apply cloud settings or
        // 9006/9007 for the typeface.
        ReaderConfigServiceManager.getInstance().scheduleSyncPull(getInActivity());

        sReadTimeReporterMgr.onCreate(this);
    }



    public void initData() {
        // Global state is set first: the static page handle, auto-pay off and the finger guide
        // flag. Window flags, orientation and full screen follow, before initView calls
        // setContentView. This order is required because setFullscreen calls requestWindowFeature,
        // which the platform accepts only before content is set.
        READER_PAGE_SHOW = true;
        G_READER_PAGE = this;
        isReady2Show = false;
        // Auto-pay starts off; initBookData later restores the saved per-book setting.
        OnlinePayOption.autoPay = false;
        Constant.isShowFingerGuide = Config.UserConfig.isShowFingerGuide(getReaderApplicationContext());
        boolean fullScreenFlag = Config.UserConfig.getReadFullScreen(getReaderApplicationContext());
        // In full screen the window is drawn without layout limits, except on devices flagged
        // IS_S3_S4_DEVICE.
        if (fullScreenFlag && !Constant.IS_S3_S4_DEVICE) {
            getInActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setMyRequestedOrientation(Config.UserConfig.getOritationType(getReaderApplicationContext()));
        setFullscreen(fullScreenFlag);
        myAnimationFlag = Config.UserConfig.getAnimMode(getReaderApplicationContext());
        ViewStyleManager.getInstance().setScale(getResources().getDisplayMetrics().density);
        boolean isNight = UC.getNightMode(getReaderApplicationContext());
        // In night mode ViewStyleManager gets style -1; otherwise it gets the saved reader style.
        if (isNight) {

            // -1 selects the night style
            ViewStyleManager.getInstance().setCurrentStyle(-1);
        } else {

            int style = UC.getReaderStyle(getReaderApplicationContext());
            ViewStyleManager.getInstance().setCurrentStyle(style);
        }

        em = ReaderPluginManager.getInstance().getRuntime().
                getEntityManagerFactory().createEntityManager();

        // The pay page is created here and never reassigned, so mPayPage is non-null for the
        // page's lifetime. Its listener callbacks land in this class.
        mPayPage = new OnlinePayPage();
        mPayPage.setListener(this);

        // Read before initView, which chooses the layout manager's direction from it.
        mFlipType = UC.getFlipMode(getInActivity());

    }

    public void initView() {
	// Inflates the reader layout and wires the container, adapter, refresh view, footer, message
	// banner and help overlays. The adapter also listens to the container's scroll state.
	Utility.mUsedFontId = Config.UserConfig.getFontUsedId(getReaderApplicationContext());

	LayoutInflater inflater = getInActivity().getLayoutInflater();
	rootview = inflater.inflate(R.layout.qr_readerpage, null);
	setContentView(rootview);
	mContainer = (ReaderPageContainer) rootview.findViewById(R.id.page_container);
	mContainer.setVisibility(View.VISIBLE);
	mContainer.registerOnTapListener(new ReaderPageContainer.OnTapArea() {
	    @Override
	    public void onTapArea(int area) {
		// Tap area 1 opens the menu; other areas are left to the container.
		if (area == 1) {
		    showMenu();
		}
	    }
	});
	// 0: horizontal (left-right flip), 1: vertical (up-down flip)
	if (mFlipType == 0) {
	    // Orientation argument 0 lays pages out horizontally for slide flipping; 1 lays them out
	    // vertically for up-down scrolling.
	    mLinearLayoutManager = new CustomLinearLayoutManager(getInActivity(), 0, false);
	} else {
	    mLinearLayoutManager = new CustomLinearLayoutManager(getInActivity(), 1, false);
	}
	// In up-down mode this adds 40dp top and bottom padding; it runs before the container gets its
	// layout manager.
	setPaddingByMode();
	mContainer.setLayoutManager(mLinearLayoutManager);
	mAdapter = new ReaderPageAdapter(getInActivity(), mContainer);
	mContainer.setAdapter(mAdapter);
	mContainer.registerScrollStateListener(mAdapter);
	hideNavigationBar();

	// Must run before any pay-page show or hide call, because those use the views bound there.
	initPayViewUI(rootview);
	mBookmarkRefreshView = (ReaderRefreshView) rootview.findViewById(R.id.bookmark_refresh_view);
	mBookmarkRefreshView.setOnRefreshListener(this);
	mBookmarkRefreshView.setVisibility(View.VISIBLE);
	// The pull-down bookmark gesture is disabled in up-down mode (mFlipType 1).
	mBookmarkRefreshView.setIfNeedPullDisable(mFlipType == 1);

	mMarkIconView = (ImageView) rootview.findViewById(R.id.bookmark_icon);
	mContainer.initMagnifier(getInActivity());

	mPageFooter = (PageFooter) rootview.findViewById(R.id.pagefooter);

	mQQMsgView = (PageAdvertismentView) rootview.findViewById(R.id.push_msg);
	mQQMsgView.bindActivity(this.getInActivity());

	mHelpView = (ImageView) rootview.findViewById(R.id.help);
	mHelpUpDownView = (ImageView) rootview.findViewById(R.id.help_updown);
	// The first touch hides the up-down help image and saves that it has been shown. Returning
	// false lets the touch continue to other handlers.
	mHelpUpDownView.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		mHelpUpDownView.setVisibility(View.GONE);
		Config.UserConfig.setIsShowUpDownHelp(getInActivity());
		return false;
	    }
	});
    }

    private void initReceiver() {
	// Builds the battery and new-message receivers. onResume registers both; onPause unregisters
	// only the battery receiver, and onDestroy unregisters the message receiver.
	mBatteryInfoReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
		    // Level and scale feed the footer's battery icon. An intent without these extras gives
		    // 0 out of 100.
		    int current = intent.getIntExtra("level", 0);
		    int total = intent.getIntExtra("scale", 100);
		    mPageFooter.batterChanged(current, total);
		}
	    }
	};

	mQQMessageReceiver = new BroadcastReceiver() {

	    @Override
	    public void onReceive(Context context, Intent intent) {
		if (!isReady2Show)
		    return;
		String action = intent.getAction();

		if ("com.tencent.msg.newmessage".equals(action)) {
		    // When the page is stopped, the message goes to the host as command 6 with the book's
		    // name and id. This uses mInterface and mCurBook, so both must be set by then.
		    if (mIsActivityStopped) {
			Bundle b = new Bundle();
			b.putInt("CommondType", 6);
			b.putString("bookName", mCurBook.getBookShortName());
			b.putLong("bookId", mCurBook.getBookNetId());
			mInterface.transfer("veltadex_plugin_cmd", b);
		    } else {
			// The red dot is raised only once here; only returnToQQMessage clears it.
			if (!isShowQQMessageRed) {
			    isShowQQMessageRed = true;
			    if (mTopbarDlg != null) {
				mTopbarDlg.showRedtouchQQ();
			    }
			}
			// Go to handle qqmsg...
			if (mMenuSeekBar != null && mMenuSeekBar.isShowing())
			    return;
			// Nothing is shown while the bottom menu is open. Otherwise the broadcast extras go to
			// message 6001, which fills the banner.
			Bundle bundle = intent.getExtras();
			Message msg = Message.obtain();
			msg.what = 6001;
			msg.obj = bundle;
			mHandler.sendMessage(msg);
		    }
		}
	    }
	};

    }

    private void initListener() {
	// Receives cloud sync results from CloudActionManager. Code 100 posts 10010, which
	// handleMessageImp leaves to the base class. Type 31 compares the cloud position with
	// mCloudTag and posts 2000 when the cloud is ahead. Type 32 only adopts the new update time.
	// Both types also update the stored CloudTag row.
	mCloudListener = new CloudActionListener() {

	    @Override
	    public void synDone(CloudSynTaskResult result, boolean isSuccess) {
		if (result.getCode() == 100) {
		    mHandler.sendEmptyMessage(10010);
		} else if (result.getType() == 31) {
		    isSynUpdateOK = true;
		    if (result.getCode() != 0) {

			// A local tag that was never synced (update time 0), facing a cloud result at chapter
			// 0 or 1 with offset 0, just adopts the cloud time; there is no position to offer.
			// mCloudTag must already be set, which the senders in doCloudSynUpdateBook and
			// doCloudSynCommitBook arrange.
			if (mCloudTag.getUpdatetime() == 0
				&& (result.getChapterid() == 1 || result.getChapterid() == 0)
				&& result.getOffset() == 0) {
			    mCloudTag.setUpdatetime(result.getUpdateTime());

			} else {

			    CloudTag resultCoudTag = new CloudTag(result.getBookid(), result.getUpdateTime());
			    resultCoudTag.setChapterId(result.getChapterid());
			    resultCoudTag.setSizeOfChapter(result.getOffset());
			    // Only results that isNewOne reports as newer are compared. When compareTo is 0 or
			    // more, the local position is at or past the cloud one and only the time is
			    // adopted. Otherwise message 2000 carries the result to the jump dialog.
			    if (mCloudTag.isNewOne(resultCoudTag)) {
				if (mCloudTag.compareTo(resultCoudTag) >= 0) {
				    // local is new than cloud
				    mCloudTag.setUpdatetime(result.getUpdateTime());
				} else {
				    // cloud is new than local
				    mCloudTag.setUpdatetime(result.getUpdateTime());

				    Message msg = new Message();
				    msg.what = 2000;
				    msg.obj = result;
				    mHandler.sendMessage(msg);
				}
			    }
			    // update the updatetime in tag-db
			    CloudTag dbCt = CloudTagListDBHandle.getInstance(getApplicationContext())
				    .getCloudTagByID(result.getBookid());
			    if (dbCt != null) {
				dbCt.setUpdatetime(result.getUpdateTime());
				dbCt.setChapterId(result.getChapterid());
				dbCt.setSizeOfChapter(result.getOffset());
				CloudTagListDBHandle.getInstance(getApplicationContext()).put(dbCt);
			    }
			}

		    }

		} else if (result.getType() == 32) {
		    // Type 32 copies the result's update time into mCloudTag and then updates the stored
		    // row.
		    CloudTag resultCoudTag = new CloudTag(result.getBookid(), result.getUpdateTime());
		    mCloudTag.setUpdatetime(resultCoudTag.getUpdatetime());
		    // update the updatetime in tag-db
		    CloudTag dbCt = CloudTagListDBHandle.getInstance(getApplicationContext()).getCloudTagByID(
			    result.getBookid());
		    if (dbCt != null) {
			dbCt.setUpdatetime(result.getUpdateTime());
			dbCt.setChapterId(result.getChapterid());
			dbCt.setSizeOfChapter(result.getOffset());
			CloudTagListDBHandle.getInstance(getApplicationContext()).put(dbCt);
		    }
		}
	    }
	};
    }

    /*
     * 从intent中取出礼物数据，并获取状态栏高度
     */
    private void showGiftAndStatusBar() {
	// Posted, so this runs in a later message than the caller. Without extras the gift flag is
	// false; a gift without "snum" counts as sent by someone else. When "content_gift" is false, the flag
	// keeps its previous value.
	mHandler.post(new Runnable() {
	    @Override
	    public void run() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras, or content_gift false, mIsContentGift ends false and the account
		// comparison is skipped.
		mIsContentGift = bundle != null && bundle.getBoolean("content_gift");
		if (mIsContentGift) {
		    String mSendBookNum = bundle.getString("snum");
		    // Case-insensitive comparison of the sender with the default account. A match sets the
		    // flag that keeps the gift state off the auto bookmark.
		    if (mSendBookNum != null && mSendBookNum.equalsIgnoreCase(Config.UserConfig.getDefaultAcc(getInActivity()))) {
			mIsNeedFuckProductManager = true;
		    } else {
			mIsNeedFuckProductManager = false;
		    }
		}
		// The host factory is called with both flags even when there is no gift.
		ReaderHostFactory.getInstance().giftShowFromChat(IReaderPage.this, intent, mIsNeedFuckProductManager,
			IReaderPage.this);
	    }
	});

	mHandler.post(new Runnable() {
	    @Override
	    public void run() {
		// The visible frame's top edge is taken as the status bar height; a value of 0 or less is
		// stored as 0.
		Rect frame = new Rect();
		getInActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		Constant.statusBarHeight = frame.top;
		if (Constant.statusBarHeight <= 0) {
		    Constant.statusBarHeight = 0;
		}
	    }
	});
    }

    
    private void switchFlipMode(int flipType) {
	// Flip-mode change, in order: mark switching, save the position and clear the pages
	// (prepareForSwitch), set padding and a new layout manager, tell the container, then reopen
	// the current chapter. setIsSwitching(false) later ends the switch, hides the progress and
	// rebuilds the layout manager.
	mIsSwitching = true;
	prepareForSwitch();
	mFlipType = flipType;
	setPaddingByMode();
	if (mFlipType == 1) {
	    // Only a switch to up-down mode shows the blocking progress dialog; setIsSwitching hides
	    // it.
	    showProgressDialog("\u5207\u6362\u4e2d...");
	}
	if (mFlipType == 0) {
	    mLinearLayoutManager = new CustomLinearLayoutManager(getInActivity(), 0, false);
	} else {
	    mLinearLayoutManager = new CustomLinearLayoutManager(getInActivity(), 1, false);
	}
	mContainer.setLayoutManager(mLinearLayoutManager);
	mBookmarkRefreshView.setIfNeedPullDisable(mFlipType == 1);
	mContainer.switchFlipMode();
	openChapterAfterSwitch();
    }

    /**
     * 初始化内核
     */
    private void initBookCore(boolean isSwitch) {

	// A new core is built on every call. The page serves both as its UI window and as its pay
	// renderer.
	mBookCore = new QRReaderManager(this, this);
	mBookCore.setPayRender(this);
	DisplayMetrics dm = getResources().getDisplayMetrics();

	// 每一个ReaderPage有一个pagefooter，需要在此进行初始化
	mPageFooter.init(getReaderApplicationContext(), dm.widthPixels, dm.heightPixels, mBookCore);
	initBookCoreForUpDown(isSwitch);
    }

    private void initBookCoreForUpDown(boolean isSwitch) {
	// Clears old pages, then hooks the footer and the chapter-end click into the container. After
	// initBook, the same manager goes to the adapter and the container, so all three work on one
	// QRReaderManager.
	mAdapter.clear();
	mContainer.setPageChangeListener(mPageFooter);
	mContainer.setReaderPageOnClickListener(new ReaderPageOnClickListener() {
	    @Override
	    public void onClick(int type) {
		// Type 1 is the chapter-end comment entry; it is reported and opens comments with style 0.
		if (type == 1) {
		    ReportUtils.reportInReader("0X80056C4", getBookNetID());
		    ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "186", "" + getBookNetID(), "3", "");
		    showCommentActivity(0, "chapterover", true);
		}
	    }
	});

	mManager = ((QRReaderManager) mBookCore);
	mManager.setTurnPageListener(this);

	mManager.initBook(mCurBook);

	mAdapter.setManager(mManager);
	mContainer.setManager(mManager);
    }

    /**
     * 将为阅读器进程设置pluginInterface
     */
    @Override
    protected void onPluginInterfaceReady(PluginInterface pluginInterface) {
	super.onPluginInterfaceReady(pluginInterface);
	// Stores the interface used by the new-message receiver, returnToQQMessage and the red-dot
	// lookups. updateRedTouch needs it, so it runs only after this assignment.
	mInterface = pluginInterface;
	PublicAccountServiceManager.getInstance(getInActivity()).setPluginInterface(pluginInterface);
	Log.e("ReaderPage", "PluginInterface is not null");
	updateRedTouch();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	// Outside text selection, a gesture that starts inside the status bar strip disables pull-down
	// bookmarking, so a pull from the status bar is not taken as a bookmark pull. Any other start
	// restores the setting for the current flip mode.
	if (mContainer != null && !mContainer.getSelectionOperator().isSelectMode()) {
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
		if (ev.getY() <= ImmersiveUtils.getStatusBarHeight(getContext())) {
		    mBookmarkRefreshView.setIfNeedPullDisable(true);
		} else {
		    mBookmarkRefreshView.setIfNeedPullDisable(mFlipType == 1);
		}
	    }
	}
	return super.dispatchTouchEvent(ev);
    }

    /**
     * 发送章节评论数的任务请求
     * 
     * @param bid
     */
    public void sendCommentNumberTask(final String bid) {
	// Shows the cached count at once from the BookComment row, then asks the server. If the server
	// count differs, it goes to the UI thread as message 8007. Connection errors are ignored, and
	// a malformed reply is logged.
	BookComment bookComment = (BookComment) em.find(BookComment.class, "bookId=?", new String[] { bid });
	if (bookComment != null) {
	    mCommentCount = bookComment.count;
	}
	ReaderTaskHandler.getInstance().addTask(new CommentNumberTask(new ReaderNetTaskListener() {

	    @Override
	    public void onConnectionError(ReaderProtocolTask t, Exception e) {
	    }

	    @Override
	    public void onConnectionRecieveData(ReaderProtocolTask t, InputStream is, long contentLength) {
		try {
		    String jsonresponse = Http.getString(is);
		    JSONObject object = new JSONObject(jsonresponse);
		    // The count is read from data.key0.retBody.data.comment_count. Any missing level
		    // throws into the catch, and nothing is saved.
		    int commentCount = object.getJSONObject("data").getJSONObject("key0").getJSONObject("retBody")
			    .getJSONObject("data").getInt("comment_count");
		    BookComment bc = new BookComment();
		    // bid must be numeric; otherwise parseLong throws into the same catch.
		    bc.bookId = Long.parseLong(bid);
		    bc.count = commentCount;
		    bc.setStatus(1000);
		    if (em != null) {
			em.persistOrReplace(bc);
		    }
		    //评论数与之前的不同时，通知界面显示最新数目
		    if (mCommentCount != commentCount) {
			Message msg = new Message();
			msg.what = 8007;
			msg.obj = commentCount;
			mHandler.sendMessage(msg);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}, getReaderApplicationContext(), bid));
    }

    public void initBookData() {
        // Reads the launch intent once, until mHasInitText is set, and starts reading. A VIEW
        // intent opens the file at its path as a local book. A bundle flagged fromonline opens an
        // OnlineTag taken from the extras, or from OnlineTagHandle by filepath. Any other bundle
        // goes to BookReader as a local book. The method then derives the book id and starts
        // read-time reporting, the public-account query, the comment count, the download-type pull
        // and the read record. For online books it also checks, on a worker, whether the server
        // changed the book's content.
        String id = "";
        if (!this.mHasInitText) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri combinPath = intent.getData();
                String path = combinPath.getPath();
                // The encryption type defaults to 2 when the extra is absent.
                int encryptType = intent.getIntExtra("fileencrypt", 2);
                id = intent.getStringExtra("fileid");

                if (path != null && !path.equals("")) {
                    // The file name is the part after the last slash: /sdcard/a/b.txt gives b.txt.
                    String filename = path.substring(path.lastIndexOf("/") + 1, path.length());
                    this.mReadType = 0;

                    BookReader.readBook(this.mReadType, path, filename, "",
                            -1, encryptType, id);
                }
                this.mActionType = SOURCE_FROM_OPENFILE;
            } else {
                Bundle bundle = getIntent().getExtras();
                boolean fromOnline = bundle.getBoolean("com.qq.reader.fromonline", false);
                isAlreadyAddToShelfInTribe = bundle.getBoolean("alreadyaddtoshelf", false);

                if (fromOnline) {
                    this.mReadType = 1;
                    this.mActionType = SOURCE_FROM_QQ;
                    Parcelable onlinetag = bundle.getParcelable(
                            "com.qq.reader.OnlineTag");
                    mIsOnlineTagFormWebChapter = bundle.getBoolean("com.qq.reader.OnlineTag.web.chapter");
                    mHeadpageFlag = bundle.getString("com.qq.reader.inheadpage");
                    // 回填服务器阅读进度

                    boolean isUploadReadProgress = bundle.getBoolean("readprogressflag", false);
                    // With no parcelled tag, the filepath extra is the key used to look up the
                    // saved tag, and it becomes the id.
                    if (onlinetag == null) {
                        id = bundle.getString("filepath");
                        onlinetag = OnlineTagHandle.getInstance().getTag(
                                id);
                    }

                    // No usable tag marks the open as failed with 1008. doOnFocusChanged then
                    // pulls the tag from the server instead of showing the error.
                    if ((onlinetag == null) || (!(onlinetag instanceof OnlineTag))) {
                        this.read_error_type = 1008;
                        this.mIsSuccessReaded = false;
                    } else {
                        this.mNoteType = 1;
                        OnlineTag otg = (OnlineTag) onlinetag;
                        id = ((OnlineTag) onlinetag).getId();
                        String chpaterId = bundle
                                .getString("chapterid");
                        // The chapter defaults to 1. A chapterid extra must be numeric, or
                        // Integer.valueOf throws out of this method.
                        int cid = 1;
                        if (chpaterId != null)
                            cid = Integer.valueOf(chpaterId).intValue();

                        // Optional upload of the reading progress; its listener ignores both
                        // outcomes.
                        if (isUploadReadProgress) {
                            UploadReadProgressTask task = new UploadReadProgressTask(bundle.getString("filepath"), cid, otg.getChapterId());
                            task.setNetTaskListener(new ReaderNetListener() {

                                @Override
                                public void onConnectionError(
                                        NetTask task, Exception e) {
                                }

                                @Override
                                public void onConnectionRecieveData(
                                        NetTask task, InputStream is,
                                        int length, int type) {

                                }

                                @Override
                                public Context getContext() {
                                    return IReaderPage.this;
                                }
                            });
                            task.start();
                        }

                        initCurChannel(otg.getId());
                        // openbookwithouttag forces the tag onto the chapter given in the extras.
                        if (bundle.getBoolean("openbookwithouttag")) {
                            otg.setChapterId(cid);
                        }
                        readOnlineBook(otg);
                    }
                } else {
                    this.mReadType = 0;

                    BookReader.readBook(this.mReadType, bundle);
                    this.mActionType = SOURCE_UNKNOWN;
                }
            }
        }

        // When no id came from the intent, it is recomputed from getBookNetID, which gives 0 when
        // unknown. The text "0" then passes the emptiness checks below.
        if (TextUtils.isEmpty(id)) {
            id = String.valueOf(getBookNetID());
        }
        if (!TextUtils.isEmpty(id)) {
            try {
                // A non-numeric id is logged, and read-time reporting is skipped.
                sReadTimeReporterMgr.onDataReady(getAppRuntime().getAccount(), Long.parseLong(id));
            } catch (NumberFormatException e) {
                Log.i("IReaderPage", e.getMessage());
            }
        }
        // init PublicAccount
        try {
            long nbid = Long.parseLong(id);
            PublicAccountServiceManager.getInstance(getInActivity()).queryPublicAccount(nbid);
        } catch (NumberFormatException e) {
            Log.i("IReaderPage", e.getMessage());
        }

        // Auto-pay is restored from the saved per-book setting.
        OnlinePayOption.autoPay = Config.UserConfig.getBookAutoPay(
                getInActivity(),id);
        mIsNeedShowInitHelpForReturnQQ = Config.UserConfig.isHelpQQReturnFirstTime(getReaderApplicationContext());

        if (!TextUtils.isEmpty(id)) {
            sendCommentNumberTask(id);
        }
        pullDownloadType();
        long bid = 0;
        try {
            // Integer.parseInt is used, so an id beyond int range leaves bid at 0 and skips both
            // the read record and the change check.
            bid = Integer.parseInt(id);
        } catch (NumberFormatException e) {
        }
        if (!mIsReadRecord) {
            if (bid != 0)
                new ReadRecordTask(getInActivity(), bid).start();
            mIsReadRecord = true;
        }

        // Online books only. On a worker, the saved BookChanged time is sent to the server, and
        // the reply is stored for processChangedContent to act on when the page is destroyed.
        if (this.mReadType == 1) {
            final long fbid = bid;
            if (em != null && fbid != 0) {
                ThreadManager.post(new Runnable() {

                    @Override
                    public void run() {
                        // The saved record is read on the worker thread before the request. The
                        // reply reuses this same object, so the stored minChapter is kept.
                        BookChanged bookChanged = (BookChanged) em.find(
                                BookChanged.class, "bookId=?",
                                new String[]{String.valueOf(fbid)});
                        long updateTime = 0;
                        if (bookChanged != null) {
                            updateTime = bookChanged.updateTime;
                        }
                        Log.d("IReaderPage", "update book changed bid = " + fbid + ", updateTime = " + updateTime);

                        BookChangedTask bookChangedTask = new BookChangedTask(IReaderPage.this, fbid, updateTime);
                        bookChangedTask.setNetTaskListener(new ReaderNetListener() {

                            @Override
                            public void onConnectionError(NetTask task,
                                                          Exception e) {

                            }

                            @Override
                            public void onConnectionRecieveData(NetTask task,
                                                                InputStream inputstream,
                                                                int length, int type) {
                                try {
                                    String jsonStr = Http
                                            .getString(inputstream);
                                    Log.d("IReaderPage", "update book changed jsonStr = " + jsonStr);
                                    JSONObject jobj = new JSONObject(jsonStr);
                                    JSONObject dataJson = jobj.getJSONObject("data");
                                    JSONObject itemJson = dataJson.getJSONObject("0");
                                    int retCode = itemJson.getInt("retCode");
                                    // Only retCode 0 counts; any other code, or a malformed reply,
                                    // stores nothing.
                                    if (retCode == 0) {
                                        JSONObject retBodyJson = dataJson
                                                .getJSONObject("0").getJSONObject("retBody");
                                        JSONObject jsonObject = retBodyJson.getJSONObject("data");
                                        // changeType 0 stores the record as is. Type 1 needs a
                                        // lowest changed chapter. A missing field gives -1, and
                                        // nothing is stored.
                                        int changeType = jsonObject.optInt("changeType", -1);
                                        if (changeType >= 0) {
                                            BookChanged bc = bookChanged;
                                            if (bc == null) {
                                                bc = new BookChanged();
                                                bc.bookId = fbid;
                                            }
                                            bc.changeType = changeType;
                                            bc.lastChapterId = jsonObject
                                                    .optInt("lastChapterId");
                                            bc.updateTime = jsonObject
                                                    .optLong("rebuildTime");

                                            // minChapterId starts at the saved minChapter, or at
                                            // Integer.MAX_VALUE when none is saved, and drops to
                                            // the smallest non-zero id in vecChapterIDs. For
                                            // example, nothing saved and ids [0, 12, 7] give 7. If
                                            // it stays at MAX_VALUE, a type 1 record is not saved.
                                            int minChapterId = Integer.MAX_VALUE;
                                            if (bc.minChapter != 0) {
                                                minChapterId = bc.minChapter;
                                            }
                                            boolean isSave = false;
                                            if (changeType == 0) {
                                                //原来内容变化，所有大章节删除
                                                isSave = true;
                                            } else if (changeType == 1) {
                                                JSONArray vecChapterIDs = jsonObject
                                                        .optJSONArray("vecChapterIDs");
                                                if (vecChapterIDs != null) {
                                                    for (int i = 0; i < vecChapterIDs
                                                            .length(); i++) {
                                                        int chapterId = vecChapterIDs
                                                                .optInt(i);
                                                        if (chapterId != 0
                                                                && chapterId < minChapterId) {
                                                            minChapterId = chapterId;
                                                        }
                                                    }
                                                }
                                                if (minChapterId != Integer.MAX_VALUE) {
                                                    isSave = true;
                                                    bc.minChapter = minChapterId;
                                                }
                                            }
                                            if (isSave) {
                                                bc.setStatus(1000);
                                                em.persistOrReplace(bc);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public Context getContext() {
                                return IReaderPage.this;
                            }
                        });
                        bookChangedTask.start();
                    }
                }, 5, null, false);
            }
        }
    }

    public synchronized void processChangedContent(long bid) {
        // Runs on a worker from onDestroy. It deletes the cached chapter files described by the
        // saved BookChanged record. On success, or once five failed tries have been counted, it
        // also drops online user bookmarks from minChapter on and resets the record; otherwise it
        // counts the failure. The record is saved either way. The method is synchronized on this
        // page.
        if (em == null) {
            return;
        }
        BookChanged bookChanged = (BookChanged) em.find(BookChanged.class,
                "bookId=?", new String[]{String.valueOf(bid)});
        Log.d("IReaderPage", "processChangedContent bid = " + bid + ", bookChanged = " + bookChanged);
        if (bookChanged != null && bookChanged.changeType >= 0) {
            Log.d("IReaderPage", "processChangedContent count = " + bookChanged.deleteCount);
            // deleteChapterContent runs first every time. With counts 0 to 4, a failure increments
            // the count. At 5, the record is reset whether or not the files were removed.
            if (deleteChapterContent(bookChanged) || bookChanged.deleteCount >= 5) {
                Log.d("IReaderPage", "processChangedContent delete success");
                BookmarkHandle instance = BookmarkHandle.getInstance();
                instance.deleteOnlineUserBookmark(bookChanged.bookId, bookChanged.minChapter);
                bookChanged.changeType = -1;
                bookChanged.minChapter = 0;
                bookChanged.deleteCount = 0;
            } else {
                Log.d("IReaderPage", "processChangedContent delete failed");
                bookChanged.deleteCount++;
            }
            bookChanged.setStatus(1000);
            em.persistOrReplace(bookChanged);
        }
    }

    public boolean deleteChapterContent(BookChanged bookChanged) {
        // Returns true unless a deletion step reports failure. A null record gives false; a
        // missing folder or a negative changeType gives true with nothing deleted. Type 0 clears
        // the whole book folder. Type 1 deletes chapter files named <id>.qrt with id at least
        // minChapter, then chapter.q, and only the chapter.q result sets the return value.
        boolean flag = true;
        if (bookChanged != null) {
            String bookFolder = OnlineTagHandle.getBookFolder(String.valueOf(bookChanged.bookId));
            if (bookFolder != null) {
                File ff = new File(bookFolder);
                if (ff.exists() && bookChanged.changeType >= 0) {
                    Log.d("IReaderPage", "deleteChapterContent changeType = " + bookChanged.changeType);
                    if (bookChanged.changeType == 0) {
                        flag = Utility.clear(ff);
                    } else if (bookChanged.changeType == 1) {
                        int minChapter = bookChanged.minChapter;
                        Log.d("IReaderPage", "deleteChapterContent minChapter = " + minChapter);
                        if (minChapter != 0) {
                            File[] childFiles = ff.listFiles();
                            for (File cf : childFiles) {
                                String name = cf.getName();
                                if (name.endsWith(".qrt")) {
                                    // The extension is cut off: 15.qrt becomes 15, which is then
                                    // compared with minChapter. Names that are not numbers are
                                    // logged and kept.
                                    int sIndex = name.lastIndexOf(".");
                                    if (sIndex != -1) {
                                        name = name.substring(0, sIndex);
                                    }
                                    try {
                                        int cid = Integer.parseInt(name);
                                        if (cid >= minChapter) {
                                            Utility.forceDeleteFile(cf);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                        File chapterq = new File(ff, "chapter.q");
                        if (chapterq.exists()) {
                            flag = chapterq.delete();
                        }
                    }
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }

    private void addHistoryIfNotInshelf(final OnlineTag otg) {
        // Records the online book in reading history on a worker, but only when
        // checkIfNeedOnlineToShelf says it is not on the shelf. The cover is the square icon url
        // for the current book id.
        if (mOnlineProvider != null && checkIfNeedOnlineToShelf()) {
            ThreadManager.post(new Runnable() {

                @Override
                public void run() {
                    if (otg != null) {
                        BookHistory bh = new BookHistory();
                        bh.bookId = otg.getId();
                        bh.author = otg.getBookAuthor();
                        bh.coverurl = Utility.getSquareIconUrl(getBookNetID());
                        bh.bookname = otg.getBookName();
                        bh.updatetime = System.currentTimeMillis();
                        em.persistOrReplace(bh);
                    }
                }
            }, 5, null, true);
        }
    }

    private void delHistory(final String bookId) {
        // Removes the history row for bookId on a worker. addToShelf calls it once the book is on
        // the shelf.
        ThreadManager.post(new Runnable() {

            @Override
            public void run() {
                if (bookId != null) {
                    BookHistory bh = new BookHistory();
                    bh.bookId = bookId;
                    bh.setStatus(1001);
                    em.remove(bh, "bookId=?", new String[]{bookId});
                }
            }
        }, 5, null, true);
    }

    protected void readOnlineBook(OnlineTag tag) {
        // Registers one receiver for both chapter-count and file-list broadcasts, then starts
        // reading the tag. onDestroy unregisters the receiver for online reads.
        this.mReadType = 1;

        BroadcastReceiver chapterUpdateRecevier = getChapterUpdateReceiver();
        getInActivity().registerReceiver(
                chapterUpdateRecevier,
                new IntentFilter(Constant.CHAPTER_COUNT_UPDATE));
        getInActivity().registerReceiver(
                chapterUpdateRecevier,
                new IntentFilter(Constant.CHAPTER_FILE_LIST_UPDATE));

        BookReader.readBook(this.mReadType, tag);
    }

    public int readOnlineBook(OnlineTag tag, int id) {
        // Reads the tag with a chapter selector. Callers pass special ids: nextPage passes -10,
        // lastPage -11, and openOnlineBook -12 when no provider exists. nextPage and lastPage act
        // on the returned code.
        return BookReader.readBook(this.mReadType, tag, id);
    }

    public BroadcastReceiver getChapterUpdateReceiver() {
        // Lazily builds one receiver for both chapter broadcasts. A count update becomes message
        // 100002, which is handled on the UI thread. A file-list update for the current book
        // registers each listed chapter file with the book directly, inside the receiver.
        if (mChapterCountReceiver == null) {
            mChapterCountReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Constant.CHAPTER_COUNT_UPDATE.equals(action)) {
                        // A missing count arrives as -1. This sends the same message 100002 as
                        // the online listener's onTagFailed, so both sources are handled alike.
                        int chapterCount = intent.getIntExtra("book_max_chapter", -1);
                        String bookId = intent.getStringExtra("book_id");
                        Message msg = Message.obtain();
                        msg.what = 100002;
                        msg.arg1 = chapterCount;
                        msg.obj = bookId;
                        getHandler().sendMessage(msg);
                    } else if (Constant.CHAPTER_FILE_LIST_UPDATE
                            .equals(action)) {
                        String bookId = intent.getStringExtra("book_id");
                        if (mOnlineProvider != null) {
                            OnlineTag curTag = mOnlineProvider.getCurTag();
                            String curBookId = curTag.getId();
                            if (bookId != null && bookId.equals(curBookId)) {
                                List<ReadOnline.ReadOnlineFile> fileList = intent
                                        .getExtras().getParcelableArrayList(
                                                "chapter_file_list");
                                if (fileList != null) {
                                    for (ReadOnline.ReadOnlineFile file : fileList) {
                                        mCurBook.getMulitFile().findNewFile(
                                                file.getChapterId());
                                    }
                                }
                            }
                        }
                    }
                }
            };
        }
        return mChapterCountReceiver;
    }

    public void fetchOnlineChapter(final OnlineTag tag, final PageIndex clearIndex) {
        // Used by lastPage and nextPage case 4 to load a neighbouring chapter. The resume point is
        // 0 when the tag asks for a reset, otherwise the tag's own point. The method then shows
        // the loading state 1000 for that chapter, with clearIndex telling which side to clear,
        // and starts the provider.
        if (tag.isNeedResetPoint()) {
            mOnlineProvider.getCurTag().setLastReadPoint(0);
        } else {
            mOnlineProvider.getCurTag().setLastReadPoint(tag.getLastReadPoint());
            mOnlineProvider.getCurTag().setNeedResetPoint(false);
        }

        int getChapterId = tag.getGetChapterId();
        switchChapter(
                null, getChapterId, clearIndex, 1000);
        mHasInitText = true;
        mOnlineProvider.start();
    }

    protected OnlineProvider getOnlineProvider() {
        return mOnlineProvider;
    }

    public OnlineProvider getOnlineProvider(OnlineTag tag) {
        // Creates the provider on the first call, using this tag. Later calls return the same
        // provider and ignore the tag.
        if (mOnlineProvider == null) {
            mOnlineProvider = new OnlineProvider(getInActivity().getApplicationContext(), tag);
            mOnlineProvider.setOnlineListener(getOnlineListener());
        }
        return mOnlineProvider;
    }

    public OnlineListener getOnlineListener() {
        // One listener turns provider events into handler messages. onTagReady preloads the
        // chapter and posts 1110; onTagReadResult posts 1111; onTagSaved posts 1207 with the
        // result code; onTagCached posts 12 with a direction code; onTagFailed posts 100002 with
        // the total count. onFilesReady registers the files directly on the calling thread.
        getInActivity().getApplicationContext();
        if (mOnlineListener == null) {
            mOnlineListener = new OnlineListener() {

                @Override
                public void onTagReady(OnlineTag tag) {
                    // mManager is null only before initBookCore; otherwise the chapter is loaded
                    // into the cache before the UI is told.
                    if (mManager != null)
                        mManager.loadChapterToCache(mCurBook, tag.getChapterId());
                    Message.obtain(getHandler(),
                            1110, tag)
                            .sendToTarget();
                }

                @Override
                public void onTagReadResult(OnlineTag tag, ReadOnlineResult result) {
                    Log.i("getBookFailed", "MESSAGE_ONLINE_FAILED");
                    Message msgDlg = new Message();
                    msgDlg.what = 1111;
                    msgDlg.obj = result;
                    getHandler().sendMessage(msgDlg);
                }

                /**
                 * The provider passes nothing on for this event.
                 */
                @Override
                public void onReadResult(ReadOnlineResult result) {
                }

                public Context getContext() {
                    return getReaderApplicationContext();
                }

                @Override
                public void onTagSaved(OnlineTag tag,
                                                ReadOnlineResult result) {
                    Message msgDlg = new Message();

                    msgDlg.what = 1207;

                    msgDlg.arg1 = result.getCode();
                    msgDlg.obj = result;
                    getHandler().sendMessage(msgDlg);
                }

                @Override
                public void onTagCached(OnlineTag tag,
                                                ReadOnlineResult result) {

                    int ncurChapterId = tag.getChapterId();
                    int ngetChapterId = tag.getGetChapterId();
                    Message msg = new Message();
                    msg.what = 12;
                    msg.arg1 = result.getCode();
                    int forwardType = -1;
                    // Direction from the current to the requested chapter: equal gives 3, a gap
                    // over 1 gives 6, the next chapter gives 1 and the previous one 2. For
                    // example, current 5 with requested 6 gives 1, requested 9 gives 6, and
                    // requested 4 gives 2. Case 12 passes it on as the buy type.
                    if (ncurChapterId == ngetChapterId) {
                        forwardType = 3;
                    } else if (Math.abs(ngetChapterId - ncurChapterId) > 1) {
                        forwardType = 6;
                    } else {
                        if (ncurChapterId < ngetChapterId) {
                            forwardType = 1;
                        } else {
                            forwardType = 2;
                        }
                    }
                    msg.arg2 = forwardType;
                    msg.obj = result;
                    getHandler().sendMessage(msg);
                }

                @Override
                public void onTagFailed(OnlineTag tag) {
                    Message msg = Message.obtain();
                    msg.what = 100002;
                    msg.arg1 = tag.getTotalChapterCount();
                    msg.obj = tag.getId();
                    getHandler().sendMessage(msg);
                }

                @Override
                public void onFilesReady(List<ReadOnline.ReadOnlineFile> list) {
                    for (ReadOnline.ReadOnlineFile file : list) {
                        mCurBook.getMulitFile().findNewFile(file.getChapterId());
                    }
                }
            };
        }
        return mOnlineListener;
    }

    public void switchChapter(String content, int chapterId,
                              PageIndex page, int stateType) {
        // Makes chapterId both the current and the requested chapter, records it in the reading
        // flow, points the online input at it and sets the pay page. State 1001 means get the
        // chapter; 1000 means loading or buying; 1004 means end of book or waiting for updates,
        // chosen by the tag's complete state.
        mReaderFlowEntityArray.add(new ReaderFlowEntity(chapterId));
        OnlineTag tag = mOnlineProvider.getCurTag();
        // Both the current and the requested chapter are set to the same id, so
        // the online listener's onTagCached sees them as equal unless one changes before it runs.
        tag.setChapterId(chapterId);
        tag.setGetChapterId(chapterId);

        // mReaderInput must be a ReaderOnlineInput here. A missing file is only logged.
        try {
            ((ReaderOnlineInput) this.mReaderInput).buildFileInput(content,
                    chapterId);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mPageFooter.setFootInfo(chapterId);
        String btnMsg = "";
        if (stateType == 1001) {
            btnMsg = getResources().getString(R.string.paypage_getchapter);
            changePayPageStatus(stateType, chapterId, "", 0, btnMsg, "", page,
                    "", null);
        } else if (stateType == 1000) {
            ReadOnline.ReadOnlineResult readOnlineResult = null;
            if (mPayPage != null) {
                readOnlineResult = mPayPage.getPayInfo()
                        .getReadonlineResult();
            }
            // The text is "buying" while message 1212 runs a chapter purchase. Otherwise it is
            // "loading", and the old preview text is cleared so that it does not show under the
            // loading state.
            if (mClickPayBtn) {
                btnMsg = getResources().getString(R.string.paypage_buying);
            } else {
                btnMsg = getResources().getString(R.string.paypage_loading);
                if (readOnlineResult != null)
                    readOnlineResult.setPreviewStr("");
            }
            changePayPageStatus(stateType, chapterId, "", 0, btnMsg, "", page, "",
                    readOnlineResult);
        } else if (stateType == 1004) {
            String title = "";
            String sstring = "";
            // Complete state 1 is a finished book; its end page offers comments on the button.
            if (tag.getCompleteState() == 1) {
                btnMsg = getResources().getString(R.string.paypage_comment);
                sstring = getResources().getString(R.string.paypage_title_endpage);
            } else {
                sstring = getResources().getString(R.string.paypage_title_wait);
            }
            changePayPageStatus(1004, tag.getGetChapterId(), "", -1,
                    btnMsg, title, page, sstring, null);
        }
    }

    @Override
    public void onStart() {
        // Each time the page becomes visible, the in-memory night flag is saved and the day or
        // night look is applied again.
        super.onStart();
        initNightMode();
    }

    // 对应用户配置读取
    protected void initFromUserConfig() {
        // Copies stored settings into the in-memory helpers: night flag, core style, colour and
        // scrolling counts, and orientation. onCreate calls this once, after the core exists.
        Context con = this.getReaderApplicationContext();
        boolean isNightMode = UC.getNightMode(con);
        UC.assistIsNightMode(isNightMode);

        // 设置背景，风格
        int styleid = UC.getReaderStyle(con);
        mBookCore.initStyle(styleid);

        Config.UserConfig.colorTimes = Config.UserConfig.getColorTimes(con);
        Config.UserConfig.scrollingTimes = Config.UserConfig.getScrollingTimes(con);
        // 屏幕方向
        Config.UserConfig.oricationType = Config.UserConfig.getOritationType(con);
        // 信息提示
        if (mQQMsgView != null) {
            mQQMsgView.initMode();
        }

        LayoutSetting.resetInitFormatStyle();
    }

    private void initNightMode() {
        // Writes the in-memory night flag back to storage, then applies it.
        UC.setNightMode(getInActivity(), UC.assistIsNightMode());
        nightModeHandle();
    }

    private void nightModeHandle() {
        // Applies the day/night state everywhere: brightness, core style, key lights, a repaint,
        // pay button colours, and the style of whichever menus and settings dialog already exist.
        // Night uses ViewStyleConfig.STYLE_NIGHT in the core and -1 in ViewStyleManager.
        Utility.turnLight(getInActivity());
        // 设置背景，风格 (the page takes the night style in night mode)
        int styleid = UC.assistIsNightMode() ? ViewStyleConfig.STYLE_NIGHT : UC.getReaderStyle(getReaderApplicationContext());
        mBookCore.initStyle(styleid);


        Utility.setButtonLight(getInActivity(), !UC.assistIsNightMode());

        // mManager must exist here, so this runs only after initBookCore.
        mManager.repaint();
        resetPayPageBtn();

        int style = -1;
        if (!UC.assistIsNightMode()) {
            style = UC.getReaderStyle(getReaderApplicationContext());
        }
        ViewStyleManager.getInstance().setCurrentStyle(style);

        if (mMenuSeekBar != null) {
            mMenuSeekBar.initStyle(style);
        }
        if (mTopbarDlg != null) {
            mTopbarDlg.initStyle(style);
        }
        if (mRSDialog != null) {
            mRSDialog.initStyle(style);
        }
    }

    @Override
    public boolean onSearchRequested() {
        onMenuSelected(1);
        return true;
    }

    /**
     * Out-parameter filled by prevOrnext: whether the seek bar's previous and next chapter buttons
     * should be active.
     */
    private class SeekbarPrevNextShow {
        boolean prev;                // 前一个
        boolean next;                // 后一个
    }

    private void prevOrnext(SeekbarPrevNextShow show) {
        // prev is true unless the book is on its first file, and next is true unless it is on its
        // last. Any exception leaves both false.
        try {
            show.prev = false;
            show.next = false;
            if (mCurBook.getMulitFile() != null && !mCurBook.getMulitFile().isFirstFile()) {
                show.prev = true;
            }
            if (mCurBook.getMulitFile() != null && !mCurBook.getMulitFile().isLastFile()) {
                show.next = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getOnlineChapterName(int chapterId) {
        // Falls back to a numbered chapter label when the chapter info is not loaded.
        OnlineChapter oc = (OnlineChapter) mCurBook.getMulitFile().getChapterInfo(chapterId);
        return oc != null ? oc.getChapterName() : "第" + chapterId + "章";
    }

    // /////////////////////////////////
    // //////给活动提供的常见接口
    // /////////////////////////////////

    @Override
    public void onResume() {
        // Restores what onPause undid. It hides navigation, restarts the footer timer and
        // brightness, re-attaches the online listener, applies the orientation again, registers
        // both receivers and the cloud listener, and on a worker saves the system screen-off
        // timeout and sets the reader's own.
        mIsActivityStopped = false;
        super.onResume();
        hideNavigationBar();
        PerformanceManager.getInstance().startRead();

        isCanExcuse = true;
        mPageFooter.timerStart();
        Utility.initBrightness(getInActivity());
        Utility.turnLight(getInActivity());
        if (UC.assistIsNightMode()) {
            Utility.setButtonLight(getInActivity(), false);
        }

        if (mOnlineProvider != null) {
            mOnlineProvider.setOnlineListener(getOnlineListener());
        }

        getInActivity().setRequestedOrientation(Config.UserConfig.oricationType);

        //动态注册监听手机电量的广播
        getInActivity().registerReceiver(mBatteryInfoReceiver, mIntentFilter);
        // 消息和会话广播
        getInActivity().registerReceiver(mQQMessageReceiver, mQQMessageIntentFilter);
        ThreadManager.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The system timeout is kept in Constant.SCREEN_OFF_TIME so that onPause can
                    // restore it. Writing system settings can throw, and that is only logged.
                    Constant.SCREEN_OFF_TIME = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                    Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, Utility.getScreenLockTime(getReaderApplicationContext(), false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //注册云端监听
        CloudActionManager.getInstance(this.getReaderApplicationContext()).registerTaskListenerWithTag(this.hashCode(), mCloudListener);
        // The channel is initialised again for the current online book, because it can change
        // while the page is in the background.
        if (mReadType == 1 && mOnlineProvider != null) {
            OnlineTag tag = mOnlineProvider.getCurTag();
            if (tag != null) {
                initCurChannel(tag.getId());
            }
        }

        // Lets processBookUnpublish open the off-shelf page again after returning.
        mIsShowUnpublishWeb = false;
        sReadTimeReporterMgr.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsActivityStopped = true;
        sReadTimeReporterMgr.onStop(this);
    }

    @Override
    public void onPause() {
        // Reports the reading flow, restores the system screen timeout, saves brightness, writes
        // the auto bookmark and queues its cloud upload, then unregisters the battery receiver and
        // the cloud listener. The launch intent is saved while only pausing and removed while
        // finishing, so a later start can reopen the book.
        continueReadReport();
        isCanExcuse = false;
        cancelToast();
        ThreadManager.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, Constant.SCREEN_OFF_TIME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (mManager != null) {
            mManager.setIsMove(false);
        }

        super.onPause();

        UC.setLightOfNight(getInActivity(), UC.assistLightOfNight());
        UC.setLightOfDay(getInActivity(), UC.assistLightOfDay());
        mPageFooter.timerStop();
        // Saves the position locally and queues the cloud upload, so leaving the page keeps the
        // place.
        this.addAutoMark();
        try {
            getInActivity().unregisterReceiver(mBatteryInfoReceiver);
        } catch (Exception e1) {
        }

        if (UC.assistIsNightMode()) {
            Utility.setButtonLight(getInActivity(), true);
        }

        //注销云端监听
        CloudActionManager.getInstance(this.getReaderApplicationContext()).unRegisterTaskListenerWithTag(this.hashCode());
        // 存储Intent
        if (!this.isFinishing()) {
            // content_gift is forced false in the saved copy, so showGiftAndStatusBar sees no gift
            // when it reads this intent.
            Intent intentForSave = getIntent();
            Bundle bundle = intentForSave.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("content_gift", false);
            intentForSave.putExtras(bundle);
            //只有前后台切换时，才保存intent
            ReadingSaver.saveIntent(intentForSave, getReaderApplicationContext());
        } else {
            //正在退出时清除已保存的intent
            ReadingSaver.removeSavedIntent(getReaderApplicationContext());
        }
        // On two device models, following system brightness also switches the system brightness
        // mode back to automatic.
        if (UC.getFollowSys(getInActivity())
                && (Build.MODEL.contains("LT29i") || Build.MODEL.contains("G610"))) {
            Utility.setSysBrightnessMode(this, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
        hideQQMessageView();
        PerformanceManager.getInstance().addReadTime();
        System.gc();
        sReadTimeReporterMgr.onPause(this);
    }

    // 上报积攒的阅读流水数据
    private void continueReadReport() {
        // Sends the collected chapter ids for the current online book to the common business
        // handler, then clears them. Local books have no provider, keep bid -1 and send nothing. A
        // non-numeric tag id is caught and logged.
        int bid = -1;
        try {
            if (getOnlineProvider() != null && getOnlineProvider().getCurTag() != null) {
                OnlineTag tag = getOnlineProvider().getCurTag();
                bid = Integer.valueOf(tag.getId());
            }
            if (bid != -1 && mReaderFlowEntityArray.size() > 0) {
                ReaderBusinessHandler handler = ReaderSSOManager.getInstance().getHandler(0);
                if (handler != null && handler instanceof ReaderCommonBusinessHandler) {
                    ((ReaderCommonBusinessHandler) handler).reportReadingFlow(bid, mReaderFlowEntityArray.get());
                    mReaderFlowEntityArray.clear();
                }
            }
        } catch (Exception e) {
            com.veltadex.config.Log.e("IReaderPage", e.getMessage());
        }
    }

    protected void addAutoMark() {
        // Saves the reading position. Local: builds a type 1 mark, saves it as the auto bookmark
        // and uploads it to the cloud. Online: writes chapter, offset, chapter name and time into
        // the tag, then saves the tag and the intent extra. If the book is on the shelf or the
        // user chose to add it, and no download task exists, a shelf bookmark is written through
        // addMarkToShelf.
        if (mCurBook != null) {
            if (mReadType == 0) {// 本地阅读
                Mark bm = mBookCore.bulidBookmark(1);
                if (bm != null) {
                    bm.setHasNewContent(false);
                    // 更新内容赠送信息
                    if (mIsContentGift && !mIsNeedFuckProductManager) {
                        bm.setBookGiftState(true);
                    }
                    BookmarkHandle.getInstance().addAutoBookMark(bm, true);
                    autoBookmark = bm;
                    notifyReadProgress(bm);
                    doCloudSynCommitBook(bm);
                }
            } else if (mReadType == 1 && mOnlineProvider != null && mReaderInput != null && mReaderInput instanceof IReaderInput) {
                OnlineTag tag = mOnlineProvider.getCurTag();
                QTextPosition pos = mBookCore.getCurReadPosition();
                if (pos != null) {
                    tag.setChapterId(pos.getChapterIndex());
                    tag.setLastReadPoint(pos.getChapterOffset());

                    OnlineChapter oc = (OnlineChapter) mCurBook.getMulitFile().getChapterInfo(pos.getChapterIndex());
                    if (oc != null) {
                        tag.setChapterName(oc.getChapterName());
                    }

                    // 设置最新的时间
                    tag.setCurrentTime(System.currentTimeMillis());

                    OnlineTagHandle.getInstance().addTag(tag);
                    getIntent().putExtra("com.qq.reader.OnlineTag", tag);
                    notifyReadProgress(tag);

                    BookmarkHandle bh = BookmarkHandle.getInstance();
                    Mark oldMark = bh.getMarkByIdDB(tag.getId());
                    // Only books already on the shelf, or those the user chose to add, get a shelf
                    // mark here.
                    if (addOnlineHistoryToShelf || oldMark != null) {// 加入过书架的才更新。
                        DownloadBookTask task = null;
                        // Only source type 0 tags are looked up in the download manager. When a
                        // download task exists, no shelf mark is written.
                        if (tag.getSourceType() == 0) {
                            task = ((DownloadManagerDelegate) TaskModuleCenter.getTaskManagerDelegate(1001)).getDownloadTaskById(Long.parseLong(tag.getId()));
                        }

                        if (task == null) {
                            if (oldMark != null) {
                                // Keeps the follow flag from the existing shelf mark.
                                tag.setIsFollow(oldMark.getIsFollow());
                            }
                            addMarkToShelf(tag);
                        }
                    }
                }
            }
        }
    }

    private boolean addMarkToShelf(OnlineTag tag) {
        // Builds a type 4 mark for the tag, registers the book's channel, saves the mark as the
        // auto bookmark and uploads the position. It returns false only when the core cannot build
        // a mark.
        boolean isSuccess = true;
        Mark bm = mBookCore.bulidBookmark(4);
        if (bm != null) {
            bm.setHasNewContent(false);
            bm.setId(tag.getId());
            bm.setBookId(Long.valueOf(tag.getId()));
            // A book the user chose to add is followed (1); otherwise the tag's follow flag is
            // kept.
            if (addOnlineHistoryToShelf) {
                bm.setIsFollow(1);
            } else {
                bm.setIsFollow(tag.getIsFollow());
            }

            ChannelHandler.getInstance().add(new Channel(tag.getId(), ChannelConfig.get(tag.getId())));// 新建channel
            // 更新内容赠送信息
            if (mIsContentGift && !mIsNeedFuckProductManager) {
                bm.setBookGiftState(true);
            }
            BookmarkHandle.getInstance().addAutoBookMark(bm, true);
            doCloudSynCommitBook(tag);
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    public void onDestroy() {
        // Clears the static page reference first, unless a newer page has already replaced it, so
        // nothing reaches this page while it is being torn down.
        if (G_READER_PAGE == this) {
            READER_PAGE_SHOW = false;
            G_READER_PAGE = null;
        }

        // On a worker, removes cached chapters that the server reported as changed; book id 0 is
        // skipped.
        if (mReadType == 1 && mOnlineProvider != null) {
            final long bookId = getBookNetID();
            if (bookId != 0L) {
                ThreadManager.postImmediately(new Runnable() {
                    @Override
                    public void run() {
                        processChangedContent(bookId);
                    }
                }, null, false);
            }
        }

        ReaderSSOManager.getInstance().removeObserver(mReaderUiObserver);

        // Stops chapter parsing before its state is cleared.
        ChapterParser.getInstance().setCancel(true);
        ChapterParser.clear();
        if (mChapterHandle != null) {
            mChapterHandle.removeHandler();
        }
        // Detaching the listener keeps late provider callbacks from posting to this page.
        if (mOnlineProvider != null) {
            mOnlineProvider.setOnlineListener(null);
        }
        //去掉在线集合大小更新广播
        if (mReadType == 1 && mChapterCountReceiver != null) {
            try {
                getInActivity().unregisterReceiver(mChapterCountReceiver);
            } catch (Error e1) {
            }
        }
        // 关闭输入流
        if (mReaderInput != null) {
            mReaderInput.release();
            mReaderInput.close();
        }
        // 首先取消可能存在的之前的toast
        cancelToast();

        //保存横竖屏类型
        Config.UserConfig.setOritationType(this.getReaderApplicationContext(), Config.UserConfig.oricationType);
        //退出时将自动支付状态改为默认关闭
        OnlinePayOption.autoPay = false;

        ChapterParser.getInstance().unregisterChapterCompleteListener();
        // Drops pending and delayed messages, such as the 6002 banner hide, so none reach the
        // destroyed page.
        mHandler.removeCallbacksAndMessages(null);

        if (monthlyDialogForQQ != null) {
            monthlyDialogForQQ.release();
        }

        try {
            getInActivity().unregisterReceiver(mQQMessageReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();

        System.gc();
        sReadTimeReporterMgr.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Gaining focus posts 1115, so the first focus loads the book through doOnFocusChanged.
        // isReady2Show is set after every call, with or without focus.
        if (hasFocus) {
            mHandler.sendEmptyMessage(1115);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().closeAllPanels();
            hideNavigationBar();
        }
        super.onWindowFocusChanged(hasFocus);
        isReady2Show = true;
    }

    private void setFullscreen(boolean bEnabled) {
        // Must run before setContentView because of requestWindowFeature. FLAG_FULLSCREEN is set
        // or cleared through the mask.
        getInActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        myFullScreenFlag = bEnabled ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        getInActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, myFullScreenFlag);
    }

    // /////////////////////////////////////////
    // ///////处理消息和点击
    // //////////////////////////////////////////

    private void back(boolean boolHelpView) {
        // A visible help view eats the Back press; the caller has already hidden it. Otherwise an
        // active text selection is released and the page stays. Local books finish. Online books
        // not yet on the shelf are added silently when already added elsewhere, or the shelf
        // dialog asks. Online books on the shelf may show a follow prompt and finish only when
        // none is shown.
        if (!boolHelpView) {
            if (mContainer != null && mContainer.getSelectionOperator().isSelectMode()) {
                mContainer.getSelectionOperator().releaseSelection();
            } else {
                IBook.mSearchList.clear();
                if (mReadType == 1) {
                    boolean isNeedAddToShelf = checkIfNeedOnlineToShelf();
                    if (isNeedAddToShelf) {
                        if (isAlreadyAddToShelfInTribe) {
                            addOnlineHistoryToShelf = true;
                            OnlineTag tag = mOnlineProvider.getCurTag();
                            if (tag != null && tag.getSourceType() == 0) {
                                Utility.startGetBookIcon(getReaderApplicationContext(), tag);
                            }
                            finish();
                        } else {
                            showBookShelfDialog();
                        }
                    } else {
                        if (getOnlineProvider() != null && getOnlineProvider().getCurTag() != null) {
                            OnlineTag tag = getOnlineProvider().getCurTag();
                            try {
                                long bid = Long.parseLong(tag.getId());
                                PublicAccountServiceManager.getInstance(getInActivity()).setReportInfo(2, mNetWorkTypeName, mResolution, tag.getId());
                                // When followPublicAccountWithTip returns true, this branch does
                                // not finish the page.
                                boolean dosomething = PublicAccountServiceManager.getInstance(getInActivity()).followPublicAccountWithTip(getInActivity(), true, bid, tag.getBookAuthor());
                                if (dosomething) {
                                } else
                                    finish();
                            } catch (NumberFormatException e) {
                                com.veltadex.config.Log.e("IReaderPage", e.getMessage());
                            }
                        }
                    }
                } else {
                    finish();
                }
            }
            Log.d("IReaderPage", "onCreate mChannelId = " + mChannelId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //这里如果页面处理了按键,需返回,否则会进一步判断处理其他按键的情况
        boolean isProcess = true;
        // The pay page gets the key first. If it consumes the key, nothing else runs and true is
        // returned.
        if (!mPayPage.onKeyDown(keyCode, event, getInActivity())) {
            // checkHelpView hides a visible help image and reports it, so Back closes help first.
            boolean boolHelpView = checkHelpView();

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    back(boolHelpView);
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if (mContainer != null && mContainer.getSelectionOperator().isSelectMode()) {
                        mContainer.getSelectionOperator().releaseSelection();
                    }
                    isProcess = super.onKeyDown(keyCode, event);
                    break;
                default:
                    isProcess = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return isProcess;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public synchronized void nextPage() {
    }

    public synchronized void lastPage() {
    }

    private boolean jumpWithNetConnect(QTextPosition from, QTextPosition to) {
        // Decides how an online jump to another chapter proceeds. If the target chapter file
        // exists, the pay page is cleared (999) and true tells the caller to jump. If not, the
        // reader leaves any head page, shows the get-chapter state and starts the download,
        // returning false. A missing target equal to the current chapter is left to the load
        // already running. Local books get false.
        int fromId = from.getChapterIndex();
        int toId = to.getChapterIndex();
        this.purchaseWhenDownloadPress = true;
        boolean ret = false;
        if (mReadType == 1) {
            boolean exist = mCurBook.getMulitFile().checkExist(toId);
            if (toId == fromId && !exist) {
                // 等待加载中
            } else {
                // 当前章，加载
                if (exist) {
                    changePayPageStatus(999, toId, "", 0, "", "", PageIndex.current, "", null);
                    ret = true;
                } else {
                    mBookCore.goAwayHeadPage();
                    switchChapter(null, toId, PageIndex.current, 1001);

                    OnlinePayPage opp = mPayPage;
                    if (opp != null) {
                        opp.downloadChapter();
                    }
                }
            }
        }
        return ret;
    }

    private void jumpWithPoint(QTextPosition position,
                               boolean isFirst, boolean isNeedCheck, boolean isNeedPre) {
        // Jumps within the loaded text when it can. Local books reopen at the position; online
        // books in the same chapter with the file present move through gotoPosition. Otherwise the
        // online tag gets the target chapter and offset, and that chapter is read. An IOException
        // is logged.
        try {
            boolean isFileInternalJump = true;
            if (mReadType == 1) {
                if (position.getChapterIndex() != mCurBook.getCurIndex()) {
                    isFileInternalJump = false;
                } else if (!((IReaderInput) mReaderInput).checkExist(position.getChapterIndex())) {
                    isFileInternalJump = false;
                }
            }

            if (isFileInternalJump) {
                // Local jumps reopen the whole book at the stored position instead of moving
                // within the current pages.
                if (mReadType == 0) {
                    // 重新open文件
                    mManager.saveStoredPosition(position);
                    mManager.openLocalBook(mCurBook, position);
                } else {
                    mBookCore.gotoPosition(position, isNeedCheck, isNeedPre, isFirst);
                }
            } else {
                // 跳转章
                mBookCore.goAwayHeadPage();
                OnlineTag tag = mOnlineProvider.getCurTag();
                tag.setLastReadPoint(position.getChapterOffset());
                tag.setGetChapterId(position.getChapterIndex());
                tag.setNeedResetPoint(false);
                readOnlineBook(tag, tag.getGetChapterId());
            }
            hideBottomTips();
        } catch (IOException e) {
            Log.i("ReaderPage", "jumpWithPoint", e);
        }
    }

    private boolean isSameFile(QTextPosition from, QTextPosition to) {
        // True when both positions are in the same chapter index.
        int fromId = from.getChapterIndex();
        int toId = to.getChapterIndex();
        if (fromId == toId) {
            return true;
        }

        return false;
    }

    // ///////////////////////////////
    // //菜单相关
    // ///////////////////////////////

    public void showMenu() {
        // 开启菜单
        showNavigationBar();

        // Opening the menu shows the system bars, hides the toast and banner, shows the bottom
        // seek bar and the top bar, and clears the manager's move state.
        cancelToast();
        this.hideQQMessageView();
        showMenuSeekBar();
        getTopbarDialog().show();
        if (mManager != null) {
            mManager.setIsMove(false);
        }

    }

    protected void showToast(String text) {
        // One toast is reused. Its 1500 ms duration comes from the first call; later calls only
        // change the text.
        if (mToast == null) {
            mToast = ReaderToast.makeText(getInActivity(), text, 1500);
        }
        mToast.setText(text);
        mToast.show();
    }

    private void topbarActionAddMark(int from) {
        // Toggles a user bookmark at the current position: a type 0 mark for local books, type 7
        // for online ones. An existing mark is deleted; otherwise a new one is added, using the
        // chapter name as description when it has none. from 0 is the top bar or menu and shows a
        // toast; from 1 is the pull gesture, shows none, and reports different codes.
        Mark bm = this.mBookCore.bulidBookmark(this.mReadType == 0 ? 0 : 7);
        if (bm == null) {
            showToast("添加书签失败");
        } else if (BookmarkHandle.getInstance().checkUserMarkExist((UserMark) bm)) {
            BookmarkHandle.getInstance().delUserMark((UserMark) bm);
            if (from == 0) {
                showToast("书签已取消");
            }
            refreshBookMarkIcon(false);
            ReportUtils.reportInReader("0X80056B9", getBookNetID());
            String reportopt = "171";
            String reportfrom = "19";
            if (from == 1) {
                reportopt = "454";
                reportfrom = "3";
            }
            ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, reportopt, bm.getBookId() + "", reportfrom, "");
        } else {
            if (bm.getDescriptionStr().isEmpty()) {
                String des = getOnlineChapterName(((UserMark) bm).getChapterId());
                bm.setDescriptionStr(des);
            }
            BookmarkHandle.getInstance().addUserBookmark((UserMark) bm);
            if (from == 0) {
                showToast("添加书签成功");
            }
            refreshBookMarkIcon(true);
            ReportUtils.reportInReader("0X80056B8", getBookNetID());
            String reportopt = "170";
            String reportfrom = "18";
            if (from == 1) {
                reportopt = "453";
                reportfrom = "3";
            }
            ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, reportopt, bm.getBookId() + "", reportfrom, "");
        }
    }

    private void topbarActionBack() {
        this.mMenuSeekBar.cancel();
        back(false);
    }

    private void topbarActionSearch() {
        this.mMenuSeekBar.cancel();
        onMenuSelected(1);
    }

    private void topbarActionDownload() {
        onMenuSelected(10);
    }

    public ReadPageTopDialog getTopbarDialog() {
        // Builds the top bar once and returns it. Whether to offer add-to-shelf is decided at
        // build time, and the entry is shown again on each call while mIsNeedAdd2Bookshelf holds.
        // The red dots reflect the message flag and the 769.100965 path as they were at build
        // time.
        if (this.mTopbarDlg == null) {
            this.mTopbarDlg = new ReadPageTopDialog(getInActivity());
            this.mIsNeedAdd2Bookshelf = checkIfNeedOnlineToShelf() && !this.isAlreadyAddToShelfInTribe;
            if (!this.mIsNeedAdd2Bookshelf) {
                this.mTopbarDlg.hideAdd2BookshelfView(false);
            }
            if (this.isShowQQMessageRed) {
                this.mTopbarDlg.showRedtouchQQ();
            }
            this.mTopbarDlg.setTopDialogRedTouch(this.mReaderRedTouchManager.isRedTouchShowByPath(this.mInterface, "769.100965"));
            this.mTopbarDlg.setTopbarDialogListener(new ReadPageTopDialog.ReadPageTopActionBarListener() {
                public void onActionItemDone(int actionId, View v) {
                    // Action ids: 1000 back, 1001 bookmark, 1002 search, 1003 more options, 1004
                    // download, 1005 doClickForQQMoreState, 1006 gift page unless the book is off
                    // shelf, 1007 close the bottom menu, 1008 add to shelf, 1009 return to
                    // messages.
                    switch (actionId) {
                        case 1000:
                            ReportUtils.reportInReader("0X80056B7", IReaderPage.this.getBookNetID());
                            ReportUtils.reportDC00547InReader(IReaderPage.this.mNetWorkTypeName, IReaderPage.this.mResolution, "169", IReaderPage.this.getBookNetID() + "", "3", "");
                            IReaderPage.this.topbarActionBack();
                            return;
                        case 1001:
                            IReaderPage.this.topbarActionAddMark(0);
                            return;
                        case 1002:
                            IReaderPage.this.topbarActionSearch();
                            return;
                        case 1003:
                            // Posts 7001 after 200 ms; the handler then opens the more-options
                            // dialog.
                            IReaderPage.this.getHandler().sendEmptyMessageDelayed(7001, 200);
                            ReportUtils.reportDC00547InReader(IReaderPage.this.mNetWorkTypeName, IReaderPage.this.mResolution, "181", IReaderPage.this.getBookNetID() + "", "3", "");
                            return;
                        case 1004:
                            ReportUtils.reportInReader("0X80056BA", IReaderPage.this.getBookNetID());
                            ReportUtils.reportDC00547InReader(IReaderPage.this.mNetWorkTypeName, IReaderPage.this.mResolution, "172", IReaderPage.this.getBookNetID() + "", "3", "");
                            IReaderPage.this.topbarActionDownload();
                            return;
                        case 1005:
                            IReaderPage.this.doClickForQQMoreState();
                            return;
                        case 1006:
                            IReaderPage.this.mReaderRedTouchManager.clickRedTouchItem(IReaderPage.this.mInterface, "769.100965");
                            if (!IReaderPage.this.processBookUnpublish()) {
                                IReaderPage.this.jumptogiftpage(2);
                                return;
                            }
                            return;
                        case 1007:
                            IReaderPage.this.getMenuSeekBar().cancel();
                            return;
                        case 1008:
                            if (IReaderPage.this.mIsNeedAdd2Bookshelf) {
                                ReportUtils.reportDC00547InReader(IReaderPage.this.mNetWorkTypeName, IReaderPage.this.mResolution, "366", IReaderPage.this.getBookNetID() + "", "3", "");
                                IReaderPage.this.addOnlineHistoryToShelf = true;
                                // addToShelf returns 0 only when a new shelf mark was written.
                                // Then the entry is hidden, a follow prompt or a success toast
                                // appears, a result intent carries the book id, and the browser is
                                // notified.
                                int ret = IReaderPage.this.addToShelf();
                                if (ret == 0) {
                                    IReaderPage.this.mIsNeedAdd2Bookshelf = false;
                                    IReaderPage.this.mTopbarDlg.hideAdd2BookshelfView(true);
                                    if (!(IReaderPage.this.getOnlineProvider() == null || IReaderPage.this.getOnlineProvider().getCurTag() == null)) {
                                        OnlineTag tag = IReaderPage.this.getOnlineProvider().getCurTag();
                                        try {
                                            long bid = Long.parseLong(tag.getId());
                                            PublicAccountServiceManager.getInstance(IReaderPage.this.getInActivity()).setReportInfo(1, IReaderPage.this.mNetWorkTypeName, IReaderPage.this.mResolution, tag.getId());
                                            // The success toast appears only when
                                            // followPublicAccount returns false.
                                            if (!PublicAccountServiceManager.getInstance(IReaderPage.this.getInActivity()).followPublicAccount(IReaderPage.this.getInActivity(), bid, tag.getBookAuthor())) {
                                                IReaderPage.this.showToast(IReaderPage.this.getResources().getString(R.string.readpage_success_addbookshelf));
                                            }
                                        } catch (NumberFormatException e) {
                                            Log.e("IReaderPage", e.getMessage());
                                        }
                                        Intent i = new Intent();
                                        i.putExtra("bookId", tag.getId());
                                        IReaderPage.this.setResult(-1, i);
                                        Utility.notifyQQBrowserAddBookshelf(IReaderPage.this.getOutActivity(), tag.getId());
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        case 1009:
                            ReportUtils.reportDC00547InReader(IReaderPage.this.mNetWorkTypeName, IReaderPage.this.mResolution, "365", IReaderPage.this.getBookNetID() + "", "3", "");
                            IReaderPage.this.returnToQQMessage();
                            return;
                        default:
                            return;
                    }
                }
            });
        }
        if (this.mIsNeedAdd2Bookshelf) {
            this.mTopbarDlg.showAdd2BookshelfView(false);
        }
        return this.mTopbarDlg;
    }

    private void jumptogiftpage(int tabindex) {
        // Opens the interaction page for the book. Tabs 0 and 2 report different codes, and the
        // tab index is appended to the url tail.
        String URL_TAIL = "tf=2&_from=readerpage&_pos=0&pop=1&_bid=2036&tab=" + tabindex;
        if (tabindex == 0) {
            ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "456", getBookNetID() + "", "3", "");
        } else if (tabindex == 2) {
            ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "455", getBookNetID() + "", "3", "");
        }
        ReaderContentForQQHelper contentForQQHelper = new ReaderContentForQQHelper(this);
        contentForQQHelper.openDetail(ReaderUrlHelper.getUrlWithBid("veltadexInteract") + "&" + ServerUrl.getBookInfoDetailUrl(getReaderApplicationContext(), String.valueOf(this.mCurBook.getBookNetId()) + "&" + URL_TAIL));
    }

    public void showMoreoptDialog() {
        // Places the dialog below the top bar's night icon, 6dp from the left edge. It is shown
        // only while the top bar exists.
        getMoreoptDialog();
        if (this.mTopbarDlg != null) {
            Window Moreoptwin = this.mMoreoptDialog.getDialog().getWindow();
            WindowManager.LayoutParams Moreoptparams = Moreoptwin.getAttributes();
            Moreoptparams.y = this.mTopbarDlg.getDialog().findViewById(R.id.nightImage_topmenu).getHeight();
            Moreoptparams.x = (int) QRUIUtil.dp2px(this, (float) 6);
            Moreoptwin.setAttributes(Moreoptparams);
            this.mMoreoptDialog.show();
        }
    }

    public VipReaderMoreOptDialog getMoreoptDialog() {
        // Builds the options list once; download is included only when isShowDownload holds at
        // build time. Item 21 is relabelled on every call as add or remove bookmark, from
        // checkIsBookMarkPage.
        if (this.mMoreoptDialog == null) {
            this.mMoreoptDialog = new VipReaderMoreOptDialog(getInActivity());
            this.mMoreoptDialog.add(18, "分享", R.drawable.qr_readerpage_share, false);
            if (isShowDownload()) {
                this.mMoreoptDialog.add(20, "下载", R.drawable.qr_readerpage_download_nor, false);
            }
            this.mMoreoptDialog.add(21, "添加书签", R.drawable.qr_readerpage_bookmark_notmark, false);
            this.mMoreoptDialog.add(19, "添加到桌面", R.drawable.qr_readerpage_shortcut, false);
            this.mMoreoptDialog.add(15, "书籍详情", R.drawable.qr_readerpage_bookdetail, false);
            this.mMoreoptDialog.add(17, "个性签名", R.drawable.qr_readerpage_sign, false);
            this.mMoreoptDialog.adjustHeight();
            this.mMoreoptDialog.setMenuListener(new ReaderMoreoptDialog.OnMoreoptListener() {
                public boolean onMoreoptItemSelected(int id) {
                    // Choosing an item closes the dialog before acting.
                    IReaderPage.this.mMoreoptDialog.dismiss();
                    return IReaderPage.this.onMoreoptSelected(id);
                }
            });
        }
        if (checkIsBookMarkPage()) {
            this.mMoreoptDialog.set(21, "取消书签", R.drawable.bookmark_del, false);
        } else {
            this.mMoreoptDialog.set(21, "添加书签", R.drawable.bookmark_add, false);
        }
        this.mMoreoptDialog.setTheMinBrightness(getInActivity().getApplicationContext(), true);
        return this.mMoreoptDialog;
    }

    private boolean onMoreoptSelected(int id) {
        // Reports the choice and acts. Details, signature, share, shortcut and download first call
        // processBookUnpublish and stop if the book is off shelf. The method returns false in
        // every case.
        String URL_TAIL = "tf=2&_from=more&_pos=0&pop=1&_bid=2036";
        switch (id) {
            case 15:
                ReportUtils.reportInReader("0X80056C0", getBookNetID());
                ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "182", getBookNetID() + "", "3", "");
                if (!processBookUnpublish()) {
                    ReaderContentForQQHelper contentForQQHelper = new ReaderContentForQQHelper(this);
                    contentForQQHelper.openDetail(ReaderUrlHelper.getUrlWithBid("veltadexBookDetails") + "&" + ServerUrl.getBookInfoDetailUrl(getReaderApplicationContext(), String.valueOf(this.mCurBook.getBookNetId()) + "&" + URL_TAIL));
                    break;
                }
                break;
            case 16:
                ReportUtils.reportInReader("0X80056C1", getBookNetID());
                ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "183", getBookNetID() + "", "3", "");
                ReaderContentForQQHelper contentForQQHelperFriend = new ReaderContentForQQHelper(this);
                contentForQQHelperFriend.openDetail("bookfriend.html?" + URL_TAIL);
                break;
            case 17:
                ReportUtils.reportInReader("0X80056C2", getBookNetID());
                ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "184", getBookNetID() + "", "3", "");
                if (!processBookUnpublish()) {
                    doClickForQQMoreState();
                    break;
                }
                break;
            case 18:
                ReportUtils.reportInReader("0X80056C3", getBookNetID());
                ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "185", getBookNetID() + "", "3", "");
                if (!processBookUnpublish()) {
                    doSendBook();
                    break;
                }
                break;
            case 19:
                ReportUtils.reportInReader("0X800590E", getBookNetID());
                ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "187", getBookNetID() + "", "3", "");
                if (!processBookUnpublish()) {
                    doCreateShortCut();
                    break;
                }
                break;
            case 20:
                ReportUtils.reportInReader("0X80056BA", getBookNetID());
                ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "172", getBookNetID() + "", "3", "");
                if (!processBookUnpublish()) {
                    topbarActionDownload();
                    break;
                }
                break;
            case 21:
                topbarActionAddMark(0);
                break;
        }
        return false;
    }

    private void doCreateShortCut() {
        // Finds a cover for the desktop shortcut. Without a shelf mark it uses the OnlineTag from
        // the intent; with one it uses the mark's cover path. When square art exists, "fx" is
        // appended to the path and the square icon url is used. An existing file is used directly;
        // otherwise the cover is downloaded first.
        boolean isHasSquareRes = isHasSquareRes();
        Mark mark = BookmarkHandle.getInstance().getMarkByNetIdDB(getBookNetID());
        String coverPath;
        String coverUrl;
        File cover;
        if (mark == null) {
            OnlineTag tag = (OnlineTag) getIntent().getParcelableExtra("com.qq.reader.OnlineTag");
            if (tag != null) {
                coverPath = Utility.getCoverPath(Utility.getBookShortName(this.mCurBook.getBookName()), this.mCurBook.getBookName());
                if (isHasSquareRes) {
                    coverUrl = Utility.getSquareIconUrl(getBookNetID());
                    coverPath = coverPath + "fx";
                } else {
                    coverUrl = tag.getCoverUrl();
                }
                cover = new File(coverPath);
                if (cover.exists()) {
                    installShortCut(true, true, null, coverPath);
                } else {
                    // Saves the tag under the book id before the shortcut is installed.
                    OnlineTag.save(String.valueOf(getBookNetID()), this, tag);
                    installShortCut(false, true, coverUrl, coverPath);
                }
            }
        } else {
            coverPath = mark.getBookCoverPath();
            if (isHasSquareRes) {
                coverPath = coverPath + "fx";
            }
            cover = new File(coverPath);
            if (cover.exists()) {
                installShortCut(true, false, null, coverPath);
            } else {
                coverUrl = "";
                if (isHasSquareRes) {
                    coverUrl = Utility.getSquareIconUrl(mark.getBookId());
                } else if (mark.getType() == 4) {
                    OnlineTag tag = OnlineTagHandle.getInstance().getOnlineTagById(String.valueOf(mark.getBookId()));
                    if (tag != null) {
                        coverUrl = tag.getCoverUrl();
                    }
                } else {
                    DownloadBookTask downloadTask = new DownloadHandle().getDownloadTaskById(mark.getBookId());
                    if (downloadTask == null) {
                        return;
                    }
                    coverUrl = downloadTask.getIconURI();
                }
                installShortCut(false, false, coverUrl, coverPath);
            }
        }
    }

    private void installShortCut(final boolean isLocalCover, final boolean hasOnlineTag, String coverUrl, final String coverPath) {
        // A local cover creates the shortcut at once. A remote cover is downloaded to coverPath
        // first; the shortcut is created on success, and a toast is shown on failure. An empty url
        // does nothing.
        boolean hasCoverUrl = true;
        if (isLocalCover) {
            doCreateShortcut(hasOnlineTag, coverPath);
            return;
        }
        if (TextUtils.isEmpty(coverUrl)) {
            hasCoverUrl = false;
        }
        if (hasCoverUrl) {
            // download the cover first, then create the shortcut from the saved file
            ReaderDownloadTask task = new ReaderDownloadTask(this, coverPath, coverUrl, new ReaderDownloadTaskListener() {
                public void onDone(boolean isSuccess) {
                    if (isSuccess) {
                        IReaderPage.this.doCreateShortcut(hasOnlineTag, coverPath);
                        return;
                    }
                    IReaderPage.this.showToast(IReaderPage.this.getApplicationContext(), "快捷方式创建失败");
                }
            });
            ReaderTaskHandler.getInstance().addTask(task);
        }
    }

    private void doCreateShortcut(final boolean hasOnlineTag, final String coverPath) {
        // On a worker: does nothing if a shortcut with the book's name exists. Otherwise it
        // decodes the cover, scales it to the launcher icon size and broadcasts the
        // install-shortcut intent, whose launch intent reopens the book through JumpActivity.
        // showToast(Context, String) posts the toasts to the main thread.
        ThreadManager.post(new Runnable() {
            public void run() {
                boolean hasTag = true;
                if (ShortcutUtils.hasShortCut(IReaderPage.this.getApplicationContext(), new String[]{IReaderPage.this.mCurBook.getBookName()})) {
                    IReaderPage.this.showToast(IReaderPage.this.getApplicationContext(), "快捷方式已存在!");
                } else {
                    try {
                        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                        addShortcutIntent.putExtra("duplicate", false);
                        addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", IReaderPage.this.mCurBook.getBookName());
                        Bitmap coverBmp = null;
                        try {
                            coverBmp = BitmapFactory.decodeFile(coverPath);
                        } catch (Exception e) {
                            IReaderPage.this.showToast(IReaderPage.this.getApplicationContext(), "快捷方式创建失败");
                            return;
                        } catch (OutOfMemoryError oom) {
                            IReaderPage.this.showToast(IReaderPage.this.getApplicationContext(), "快捷方式创建失败");
                            return;
                        }
                        int iconWidth = DisplayUtils.getShortcutIconSize(IReaderPage.this.getApplicationContext());
                        // When the decoded cover is not already iconWidth wide, it is scaled to an
                        // iconWidth square, either through the device adapter or through
                        // Bitmap.createScaledBitmap.
                        if (iconWidth != coverBmp.getWidth()) {
                            if (!MobileIssueSettings.isDefaultBitmapConfig) {
                                coverBmp = KapalaiAdapterUtil.getKAUInstance().createScaledBitmapByConfig(coverBmp, iconWidth);
                            } else {
                                coverBmp = Bitmap.createScaledBitmap(coverBmp, iconWidth, iconWidth, false);
                            }
                        }
                        addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON", coverBmp);
                        Intent launcherIntent = new Intent("com.tencent.qreader.SHORT_CUT");
                        launcherIntent.putExtra("book_name", IReaderPage.this.mCurBook.getBookName());
                        launcherIntent.putExtra("book_id", IReaderPage.this.getBookNetID());
                        launcherIntent.putExtra("is_from_qreader_shortcut", true);
                        String extraKey = "has_onling_tag";
                        if (!hasOnlineTag) {
                            hasTag = false;
                        }
                        launcherIntent.putExtra(extraKey, hasTag);
                        launcherIntent.putExtra("ChannelID", "100029");
                        launcherIntent.setClass(IReaderPage.this.getApplicationContext(), JumpActivity.class);
                        addShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launcherIntent);
                        IReaderPage.this.getApplicationContext().sendBroadcast(addShortcutIntent);
                        IReaderPage.this.showToast(IReaderPage.this.getApplicationContext(), "成功添加到桌面");
                    } catch (Exception e) {
                        IReaderPage.this.showToast(IReaderPage.this.getApplicationContext(), "快捷方式创建失败");
                    }
                }
            }
        }, 5, null, false);
    }

	private void showToast(final Context context, final String tips){
		// Posts a toast to the main looper, so worker threads can call it.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(context.getApplicationContext(), tips, 1000).show();
			}
		});
	}

	
	
	/**
	 * 获取当前底部菜单
	 */
	public ReaderMenuSeekBar getMenuSeekBar() {
		// Builds the bottom menu once. When the core is ready the menu has chapters, settings
		// (with a red dot), day/night and interaction with the comment count; otherwise it has
		// only a back item. The seek bar listener jumps by percent, moves by chapter for online
		// books, names the chapter under the thumb, and returns to the position before the last
		// jump.
		isJumpOk = false;
		if (mMenuSeekBar == null) {
			int texttype = R.string.jump_text_local_percent;

			mMenuSeekBar = new ReaderMenuSeekBar(getInActivity(), Menu.FIRST + 3, texttype, mReadType);
			mMenuSeekBar.setTouchListener(new DialogTouchListener() {
				@Override
				public void touchHandle(MotionEvent event) {

				}

				@Override
				public boolean keyHandle(int keyCode, KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_BACK) && SysUtil.isKITKAT()) {
						mIsCloseActivity = true;
					}
					return false;
				}
			});

			// Readiness is checked only at build time, so a menu built before the book loaded
			// keeps just the back item.
			if (mBookCore.isReady()) {
				mMenuSeekBar.add(Menu.FIRST + 10, "目录", R.drawable.qr_menu_icon_chapter, false);
				boolean isSettingRedTouch = false;
				if (Config.UserConfig.getMenuSettingReddot(getInActivity())
						|| mReaderRedTouchManager.isRedTouchShowByPath(mInterface, "769.100960")) {
					isSettingRedTouch = true;
				}
				mMenuSeekBar.add(Menu.FIRST + 8, "设置", R.drawable.qr_menu_icon_setting, isSettingRedTouch);
				if (UC.assistIsNightMode()) {
					mMenuSeekBar.add(Menu.FIRST + 12, MENU_DAY, R.drawable.qr_menu_icon_sunmode, false);
				} 
				else {
					mMenuSeekBar.add(Menu.FIRST + 12, MENU_NIGHT, R.drawable.qr_menu_icon_nightmode, false);
				}
				mMenuSeekBar.add(Menu.FIRST + 13, "互动", R.drawable.qr_menu_icon_interactive, false, Utility.fomartComment(mCommentCount));
			} 
			else {
				mMenuSeekBar.add(Menu.FIRST + 3, "返回", R.drawable.qr_readpage_topbar_back, false);
				 mMenuSeekBar.reLayout();
			}

			mMenuSeekBar.setMenuListener(new ReaderMenuSeekBar.OnMenuListener() {

				@Override
				public boolean onMenuItemSelected(int id) {
					return IReaderPage.this.onMenuSelected(id);
				}
			});
			MenuSeekBarOnCancelListener listener = new MenuSeekBarOnCancelListener(this);
			mMenuSeekBar.setOnCancelListener(listener);
			mMenuSeekBar.setSeekBarListener(new ReaderMenuSeekBar.SeekBarListener() {

				@Override
				public void onTurnSeekBar(double percent) {

					//0X80056BB	进度条跳转页面总次数
					ReportUtils.reportInReader("0X80056BB", getBookNetID());
					ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "173", getBookNetID() + "", "3", "");
					hideBottomTips();
					// realPoint is the absolute offset for the percent: 0.5 of a 200000-character
					// file gives 100000. It is compared with the computed position to detect a
					// jump to the very end.
					long fileLength = mBookCore.getFileLength();
					long realPoint = (long) (fileLength * percent);
					QTextPosition tempPosition = mBookCore.computeJumpPosition(percent);
					QTextPosition curPosition = mBookCore.getCurReadPosition();
					// When the computed position equals the current one, nothing jumps; only the
					// go-back positions shift.
					if (!curPosition.equals(tempPosition)) {
						boolean jump = true;
						if (mReadType == 1) {
							// For online books jumpWithNetConnect returns true only when the
							// target chapter file exists; otherwise it has already started loading
							// that chapter.
							jump = jumpWithNetConnect(curPosition, tempPosition);
						}
						if (jump) {
							if(mCurBook != null){
								mCurBook.mTurePageCmd = 101;
							}
							jumpWithPoint(tempPosition, false, true, false);

							if (isSameFile(curPosition, tempPosition))
							{
								// At 100 %, when the position lands exactly on the file end, the
								// core moves to the last page. If the jump produced no content,
								// the reader jumps to the file length and then to the last page.
								if ((percent >= 1) && (tempPosition.getAbsoluteOffset() == realPoint))
								{
									mBookCore.lastPage();
								} else if (!mBookCore.hasContent())
								{
									// 进度条拖到末尾时跳到最后一章最后一页
									QTextPosition position = new QTextPosition();
									position.setAbsoluteOffset(fileLength);
									jumpWithPoint(position, false, true, false);
									mBookCore.lastPage();
								}
							}
						}
						SeekbarPrevNextShow show = new SeekbarPrevNextShow();
						prevOrnext(show);
						mMenuSeekBar.refreshChapterBtn(show.prev, show.next);

					}
					// After each seek, the previous current position becomes the go-back target.
					lastPostion = CurrentPostion;
					CurrentPostion = mBookCore.getCurReadPosition();
				}

				@Override
				public void onNextChapter() {
					if (mReadType == 1) {
						QTextPosition from = mBookCore.getCurReadPosition();
						QTextPosition to = new QTextPosition();
						// No chapter move happens while the pay page is loading (1000).
						if (mPayPage.getStatus() == 1000) {
							return;
						}
						// Chapter indexes are 1-based here: moving next is refused once the
						// current index reaches the file count, and moving back is refused at
						// index 1 or below.
						if (mCurBook.getCurIndex() >= mCurBook.getFileCount()) {
							showToast("已到最后一章");
						} else {
							to.setRelativeOffset(mCurBook.getCurIndex() + 1, 0L);
							boolean jump = jumpWithNetConnect(from, to);
							if (jump) {
								jumpWithPoint(to, false, false, false);
							}
							SeekbarPrevNextShow show = new SeekbarPrevNextShow();
							prevOrnext(show);
							mMenuSeekBar.refreshChapterBtn(show.prev, show.next);
							mMenuSeekBar.refreshChapter();
							// 阅读时点击下一章的次数
							ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "175", getBookNetID() + "", "3", "");
						}
					}
				}

				@Override
				public void onPrevChapter() {
					if (mReadType == 1) {
						QTextPosition from = mBookCore.getCurReadPosition();
						QTextPosition to = new QTextPosition();
						if (mPayPage.getStatus() == 1000) {
							return;
						}
						if (mCurBook.getCurIndex() <= 1)
						{
							showToast("已到第一章");
						} else {
							to.setRelativeOffset(mCurBook.getCurIndex() - 1, 0L);
							boolean jump = jumpWithNetConnect(from, to);
							if (jump) {
								jumpWithPoint(to, false, false, false);
							}
							SeekbarPrevNextShow show = new SeekbarPrevNextShow();
							prevOrnext(show);
							mMenuSeekBar.refreshChapterBtn(show.prev, show.next);
							mMenuSeekBar.refreshChapter();
							// 阅读时点击上一章的次数
							ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "174", getBookNetID() + "", "3", "");
						}

					}

				}

				@Override
				public String changeChapterPage(double p) {
					mMenuSeekBar.setGoBackViewHidden(false);
					String s = null;
					// Label for the position under the thumb. Online books use the chapter name
					// and TXT books the chapter mark title; other local formats get null.
					if (mReadType == 1) {
						QTextPosition position = mBookCore.computeJumpPosition(p);
						int chapterId = position.getChapterIndex();
						s = getOnlineChapterName(chapterId);
					} else if (mCurBook instanceof BookTxt) {
						long tempStartPoint = mBookCore.computeJumpPosition(p).getAbsoluteOffset();
						s = getChpaterTitle(tempStartPoint);
					}
					return s;
				}

				@Override
				public Double getCurPercent() {

					return mBookCore.getCurReadPercent();
				}

				@Override
				public String getChapterName() {
					String s = null;
					if (mReadType == 1) {
						int chapterId = mCurBook.getCurIndex();
						s = getOnlineChapterName(chapterId);
					} 
					else if (mCurBook instanceof BookTxt) {
						long tempStartPoint = mBookCore.getCurReadPosition().getAbsoluteOffset();
						s = getChpaterTitle(tempStartPoint);
					}
					return s;
				}

				@Override
				public void onGoBack() {
					// Go-back works only after a seek. It jumps to the saved position and swaps
					// the two positions, so a second go-back returns to where the first one
					// started.
					if (lastPostion != null) {
						QTextPosition tmppost = mBookCore.getCurReadPosition();
						if (!tmppost.equals(lastPostion)) {
							jumpWithPoint(lastPostion, false, false, false);
							mMenuSeekBar.refreshChapter();
							lastPostion = CurrentPostion;
							CurrentPostion = mBookCore.getCurReadPosition();
						}
						mMenuSeekBar.setGoBackViewHidden(true);
						// 阅读器后跳的次数
						ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "176", getBookNetID() + "", "3", "");
					}
				}
			});

		}
		mMenuSeekBar.setTheMinBrightness(getInActivity().getApplicationContext(), true);
		return mMenuSeekBar;
	}

	
	public void hideNavigationBar() {
		// On KitKat and newer the root view goes immersive sticky; from Honeycomb up to KitKat the
		// decor view is only set to low profile.
		if(SysUtil.isKITKAT()){
			if(rootview!=null){
				rootview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LOW_PROFILE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
						| View.SYSTEM_UI_FLAG_FULLSCREEN 
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}else if(SysUtil.isHoneycomb()){ 
			getWindow().getDecorView()
			.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		
	}

	
	public void showNavigationBar() {
		// Shows the navigation bar with a stable layout. enableStatusBar(false) clears fullscreen,
		// so the status bar appears along with the menu.
		if(SysUtil.isKITKAT()){
			if(rootview!=null){
				rootview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
			enableStatusBar(false);
		}else if(SysUtil.isHoneycomb()){ 
			getWindow().getDecorView()
			.setSystemUiVisibility(0);
			if(Constant.IS_GTI8558_DEVICE){
				enableStatusBar(false);
			}
		}
		
	}

	
	
	
	private void enableStatusBar(boolean enable){
		// true adds FLAG_FULLSCREEN and drawing without limits; false removes both.
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}		
	}

	
	public void refreshBookMarkIcon(boolean addmark) {
		// The addmark argument is not used; the container redraws its bookmark marker.
		mContainer.invalidateBookMark();
		
	}

	
	public boolean checkIsBookMarkPage() {
		// Builds the mark for the current position (type 0 local, 7 online) and asks whether such
		// a user bookmark exists.
		Mark bm = mBookCore.bulidBookmark(mReadType == 0 ? 0 : 7);
		return ((bm != null) && BookmarkHandle.getInstance().checkUserMarkExist((UserMark) bm));
	}

	public void showMenuSeekBar() {
		// Opens the bottom bar at the current percent; 0.42 shows as 42. It also resets go-back,
		// sets the step to the chapter count for online books, hides the bottom tips and refreshes
		// the chapter buttons.
		double pll = mBookCore.getCurReadPercent();
		CurrentPostion = mBookCore.getCurReadPosition();
		lastPostion = null;
		ReaderMenuSeekBar rms = getMenuSeekBar();
		rms.show(pll * 100);
		if (mReadType == 1){
			rms.setStep(mCurBook.getFileCount());
		} 
		rms.setGoBackViewHidden(true);
		SeekbarPrevNextShow show = new SeekbarPrevNextShow();		
		hideBottomTips();
		prevOrnext(show);
		rms.refreshChapterBtn(show.prev, show.next);
	}

	@Override
	public boolean onCreateReaderOptionsMenu(Menu menu) {
		super.onCreateReaderOptionsMenu(menu);
		return true;
	}

	/**
	 * 在这里可以区分菜单的状态显示情况
	 */
	@Override
	public boolean onPrepareReaderOptionsMenu(Menu menu) {
		// Opens the reader's own menu instead of a system one. Devices flagged IS_S3_S4_DEVICE
		// open it 300 ms later through message 5001. In full screen, FLAG_FORCE_NOT_FULLSCREEN
		// shows the status bar until onOptionsMenuClosed clears it.
		if (Config.UserConfig.getReadFullScreen(getReaderApplicationContext())) {
			getInActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		if (Constant.IS_S3_S4_DEVICE) {
			mHandler.sendEmptyMessageDelayed(5001, 300);
		} else {
			showMenu();
		}

		return super.onPrepareReaderOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return onMenuSelected(item.getItemId());
	}

	public boolean onMenuSelected(int itemid) {
		// Menu.NONE and Menu.FIRST + 10 open the chapter list (request 0). Menu.FIRST + 3 and + 7
		// finish. + 8 opens settings, + 9 downloads the whole book, + 11 toggles orientation, + 12
		// toggles night mode and + 13 opens comments. The method returns true only from the cases
		// that return inside the switch.
		switch (itemid) {
			case Menu.NONE: 
			case Menu.FIRST + 10:
				//点击目录的次数
				ReportUtils.reportInReader("0X80056BC", getBookNetID());
				
				ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "177", getBookNetID() + "", "3", "");
				Intent intent = new Intent();
				intent.setClass(getInActivity(), TabViewActivity.class);
				Bundle bundle = new Bundle();
				TabViewActivity.TabViewBookInfo tvbi = new TabViewActivity.TabViewBookInfo(mReadType,
						mCurBook.getBookNetId(), mCurBook.getBookPath(),
						mCurBook.getBookName(), mCurBook.getEncoding(),
						mCurBook.getFileCount(), false);
				bundle.putParcelable("resultBook", tvbi);
				// Online books also pass the current tag and the input length to the chapter list.
				if (mReadType == 1) {
					bundle.putParcelable("resultOnlinetag",
							mOnlineProvider.getCurTag());
					bundle.putLong("bookFileLength", mReaderInput.getLength());
				}

				bundle.putLong("resultMarkP", mBookCore.getCurReadPosition()
						.getAbsoluteOffset());

				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.anim_trans_book_mark_in, 0);
				mMenuSeekBar.cancel();
				return true;
			case Menu.FIRST + 3: 
				finish();
				return true;
			case Menu.FIRST + 6:
				return true;
			case Menu.FIRST + 7:
				finish();
				return true;
			case Menu.FIRST + 8:
				if (Config.UserConfig.getMenuSettingReddot(getInActivity())
						|| mReaderRedTouchManager.isRedTouchShowByPath(mInterface,
								"769.100960")) {
					Config.UserConfig.setMenuSettingReddot(getInActivity(),
							false);
					mReaderRedTouchManager.clickRedTouchItem(mInterface,
							"769.100960");
					mMenuSeekBar.setReddot(Menu.FIRST + 8, false);
				}
				
				//0X80056BD	阅读器内点击设置的总次数
				ReportUtils.reportInReader("0X80056BD", getBookNetID());
				
				ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "178", getBookNetID() + "", "3", "");
				boolean isWholeBook = false;
				boolean isPayed = false;
				try {
					// isWholeBook covers local books and download types 0 and 1. For other online
					// download types, the book counts as paid when the pay page holds no pending
					// result. A failure reading the tag is logged and leaves both flags false.
					if (mReadType != 0
							&& getOnlineProvider().getCurTag().getDownloadType() != 0
							&& getOnlineProvider().getCurTag().getDownloadType() != 1) {
						ReadOnline.ReadOnlineResult ror = mPayPage.getPayInfo()
								.getReadonlineResult();
						if (ror == null) {
							isPayed = true;
						}
					} else {
						isWholeBook = true;
					}
				} catch (Exception e) {
					Log.i("IReaderPage", e.getMessage());
				}
				getSettingDialog().show(isWholeBook, isPayed,mReaderRedTouchManager.isRedTouchShowByPath(mInterface,"769.100960.100961"));
				mMenuSeekBar.cancel();
				break;
			case Menu.FIRST + 9:
				if(mOnlineProvider != null){
					if(!(downLoadWholeBook(mOnlineProvider.getCurTag()))){
						ReaderToast.makeText(getInActivity(),R.string.online_download_error, 1000).show();
					}
				}
				break;
			case Menu.FIRST + 11:
				
				if(mCurBook != null){
					mCurBook.mTurePageCmd = 102;
				}
				isJumpOk = true;
				
				int orientation;
				DisplayMetrics dm = getInActivity().getResources().getDisplayMetrics();	
				// The screen's current shape decides the value saved: wider than tall saves 1,
				// otherwise 0. setRequestedOrientation reads 0 as landscape and 1 as portrait, so
				// this toggles the orientation when message 1114 applies it.
				if (dm.widthPixels > dm.heightPixels)
					orientation = Configuration.ORIENTATION_LANDSCAPE;
				else
					orientation = Configuration.ORIENTATION_PORTRAIT;
				
				Message message = new Message();
				message.what = 1114;

				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					message.arg1 = 1;
					Config.UserConfig.setOritationType(getInActivity(),1);
				} else {					
					message.arg1 = 0;
					Config.UserConfig.setOritationType(getInActivity(),0);					
				}
				mHandler.sendMessage(message);	
				
				return true;
			case Menu.FIRST + 12:
				// Flips the in-memory flag, saves it, relabels the item with the next mode and
				// applies the styles again. A pay page in state 1003 or 1009 shows its bottom tips
				// again in the new colours.
				if (UC.assistIsNightMode()) {
					UC.assistIsNightMode(false);
				} else {
					UC.assistIsNightMode(true);
				}
				UC.setNightMode(getInActivity(),UC.assistIsNightMode());
				if (UC.assistIsNightMode()) {
					mMenuSeekBar.set(Menu.FIRST + 12, MENU_DAY,
							R.drawable.qr_menu_icon_sunmode, false);
					//0X80056BE 日夜间切换的总次数
					ReportUtils.reportInReader("0X80056BE", getBookNetID());
					
					ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "230", getBookNetID() + "", "3", "");
				} else {
					mMenuSeekBar.set(Menu.FIRST + 12, MENU_NIGHT,
							R.drawable.qr_menu_icon_nightmode, false);
					ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "179", getBookNetID() + "", "3", "");
				}
				mMenuSeekBar.setTheMinBrightness(getReaderApplicationContext(), false);
				nightModeHandle();
				if (mQQMsgView != null)
					mQQMsgView.initMode();
				OnlinePayPage opp = mPayPage;
				if (null != opp
						&& (opp.getPayInfo().getStatus() == 1009 || opp
								.getPayInfo().getStatus() == 1003)) {
					showBottomTips();
					Log.d("log","showBottomTips 444  " );
				}
				break;
			case Menu.FIRST + 13:
				//0X80056BF 互动点击的总次数
				ReportUtils.reportInReader("0X80056BF", getBookNetID());
				
				ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "180", getBookNetID() + "", "3", "");
				mMenuSeekBar.cancel();
				showCommentActivity(0, "readerMenu",true);
				break;
			default:
				break;
		}

		return false;

	}

    @Override
    public void onOptionsMenuClosed(Menu menu) {

        super.onOptionsMenuClosed(menu);
        if (Config.UserConfig.getReadFullScreen(getReaderApplicationContext())) {
            getInActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes by request code: 0 chapter list, 10 font list, 10001 charge, 11 chapter or book
        // purchase, 4 comments.
        if (requestCode == 0) {

            // On return from the chapter list, the online file list is rebuilt first, even when
            // the user picked nothing.
            if (mReadType == 1) {
                try {
                    this.mCurBook.initFileList(this.mOnlineProvider.getCurTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((-1 == resultCode) && data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    // Local results carry an absolute offset. Online results carry a tag whose
                    // requested chapter and last read point form the target.
                    if (mReadType == 0) {
                        long point = b.getLong("resultBookmark");
                        QTextPosition position = new QTextPosition();
                        position.setAbsoluteOffset(point);
                        if (null != mCurBook) {
                            mCurBook.mTurePageCmd = 101;
                        }
                        jumpWithPoint(position, false, false, true);
                    } else {
                        OnlineTag onlinetag = ((OnlineTag) b
                                .getParcelable("resultOnlinetag"));
                        if (onlinetag != null) {
                            onlinetag.setNeedResetPoint(false);
                            QTextPosition position = new QTextPosition();
                            position.setRelativeOffset(
                                    onlinetag.getGetChapterId(),
                                    onlinetag.getLastReadPoint());
                            jumpWithPoint(position, false, true, false);
                        }
                    }
                }
            }
        } else if (10 == requestCode) {
            if (resultCode == RESULT_OK) {
                mHandler.sendEmptyMessage(1200);
            }
        } else if (requestCode == 10001) {
            if (null != monthlyDialogForQQ) {
                monthlyDialogForQQ.dispatchActivityResult(data, 1, resultCode);
            }

            // On a successful charge the first-pay hint is turned off. Coming from the monthly
            // flow, nothing more happens. Coming from a batch (chargeFrom 100), the remembered
            // package is bought again. Otherwise the pay page returns to 1003, and message 1212
            // follows 150 ms later to buy.
            if (resultCode == ReaderPayResponseInfo.PAYRESULT_SUCC) { // 充值成功

                //首次充值，下次就不显示提示框
                mPayPage.getPayInfo().setFirstPayUser(false);

                if (mChargeFromPaymonth) {
                    mChargeFromPaymonth = false;
                } else if (chargeFrom == 100) {
                    showToast("充值成功");
                    if (mCurChapterPackage != null) {
                        doBatBuy(mCurChapterPackage);
                    }
                } else {
                    OnlinePayPage opp = mBookCore.getPayPage();
                    OnlinePayPage.PayPageInfo payInfo = opp.getPayInfo();
                    changePayPageStatus(
                            1003,
                            payInfo.getChapterId(),
                            payInfo.getUrl(),
                            payInfo.getFromBuyType(),
                            getResources().getString(R.string.paypage_purchase),
                            getResources().getString(R.string.paypage_tip_needpurchase),
                            payInfo.getClearPageIndex(),
                            "",
                            payInfo.getReadonlineResult());

                    Message msg = Message.obtain();
                    msg.what = 1212;
                    msg.obj = mPayPage.getPayInfo();
                    mHandler.sendMessageDelayed(msg, 150);
                }
            } else if (resultCode == ReaderPayResponseInfo.PAYRESULT_CANCEL) { // 充值取消
                showToast("订单已取消，未完成充值");
            } else {
                showToast("充值失败");
            }

            chargeFrom = -1;
        } else if (11 == requestCode) {
            if (resultCode == RESULT_OK) {
                boolean isPayed = data.getBooleanExtra("is_book_pay", false);
                boolean isPayedTemp = data.getBooleanExtra(
                        "is_book_pay_temp", false);

                // The chapter is read again only when the paid flag changed during the purchase
                // and the pay page is not already cleared (999).
                if (isPayed != isPayedTemp) {
                    OnlinePayPage oppPage = ((OnlinePayPage) mPayPage);
                    int pageStatus = oppPage.getStatus();
                    if (pageStatus != 999) {
                        readOnlineBook(mOnlineProvider.getCurTag(), mOnlineProvider.getCurTag().getGetChapterId());
                    }
                }

            }
        } else if (4 == requestCode) {
            if (resultCode == 0) {
                isShowingCommentDlg = false;
            }
        }

    }

    /**
     * 检测HelpView是否显示，显示时将其隐藏
     */
    private boolean checkHelpView() {
        boolean isShow = false;
        if (null != mHelpView && mHelpView.getVisibility() == View.VISIBLE) {
            mHelpView.setVisibility(View.GONE);
            isShow = true;
        }
        return isShow;
    }

    protected boolean cancelOnlineProgress() {
        // Cancels nothing; it reports whether the pay page is in the loading state 1000.
        // handleMessageImp drops online results that arrive in any other state.
        boolean reuslt = false;
        try {
            OnlinePayPage oppPage = mPayPage;
            int pageStatus = oppPage.getStatus();
            if (pageStatus == 1000) {
                reuslt = true;
            }
        } catch (Exception e) {
        }
        return reuslt;
    }

    public boolean checkIfNeedOnlineToShelf() {
        // True when the online book has a valid chapter and input, no shelf mark and no download
        // task. Every other case logs a reason and returns false.
        boolean isNeed = false;
        if (null == mOnlineProvider) {
            return isNeed;
        }
        OnlineTag tag = mOnlineProvider.getCurTag();
        if (tag != null && validChapterId() && mReaderInput != null) {
            Mark mark = BookmarkHandle.getInstance().getMarkByIdDB(tag.getId());
            if (mark == null) {
                DownloadBookTask task = null;
                if (tag.getSourceType() == 0) {
                    task = ((DownloadManagerDelegate) TaskModuleCenter.getTaskManagerDelegate(1001)).getDownloadTaskById(
                            Long.parseLong(tag.getId()));
                }
                if (task == null) {
                    isNeed = true;
                } else {
                    Log.e("ReaderPage", "task is null");
                }
            } else {
                Log.e("ReaderPage", "mark is null");
            }
        } else {
            if (tag == null) {
                Log.e("ReaderPage", "tag == null");
            } else if (!validChapterId()) {
                Log.e("ReaderPage", "validChapterId");
            } else {
                Log.e("ReaderPage", "mReaderInput");
            }
        }
        return isNeed;
    }

    private boolean validChapterId() {
        // The valid range is 1 to the total count + 1: with 300 chapters, 301 passes and 302
        // fails. No provider or no tag gives false.
        if (null == mOnlineProvider) {
            return false;
        }
        OnlineTag tag = mOnlineProvider.getCurTag();
        boolean isValid = false;
        if (tag != null) {
            int chapterId = tag.getChapterId();
            if (chapterId > 0 && chapterId <= tag.getTotalChapterCount() + 1) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * 获取下载地址
     */
    private void obtainDownloadUrl(String bookId) {
        //获取下载地址
        ObtainDownloadUrlResult result = new ObtainDownloadUrlResult(bookId);
        // The worker reports through getDownloadUrlSuccess, getDownloadUrlFailed and
        // getDownloadUrlNeedBuy, which post 1203, 1204 and 1205.
        ObtainDownloadUrlWorker worker = new ObtainDownloadUrlWorker(result);
        worker.setListener(this);
        showObtainUrlProgress();
        worker.start();
    }

    /**
     * 下载全本
     *
     * @return true:表示下载全本
     */
    public boolean downLoadWholeBook(OnlineTag tag) {
        // Only source type 0 books can download. With a known full url, the purchase activity
        // opens for request 11. Otherwise the chapter handle's book type decides: -2 shows
        // progress and keeps the handler attached, 1 fetches the url, 2 opens the purchase
        // activity, and anything else returns false.
        boolean result = false;
        if (tag.getSourceType() != 0) {
            return result;
        }

        if (tag.getAllUrl() != null && tag.getAllUrl().length() != 0) {
            try {

                Intent intent = new Intent();
                intent.putExtra("com.qq.reader.OnlineTag", tag);
                intent.putExtra("srcactivity", 1);
                intent.putExtra("is_book_download", isBookDownload(tag));
                intent.putExtra("is_book_pay", true);
                intent.setClass(IReaderPage.this,
                        ChapterPayActivity.class);
                startActivityForResult(intent, 11);
                result = true;
            } catch (NumberFormatException e) {
                Log.e("ONLINE", "downLoadWholeBook NumberFormatException : "
                        + e.toString());
            }
        } else {
            if (null == mChapterHandle) {
                mChapterHandle = new OnlineChapterHandle(getReaderApplicationContext(), tag.clone());
            }
            mChapterHandle.setHandler(mHandler);
            int downloadType = mChapterHandle.getBookType();
            if (downloadType != -2) {
                mChapterHandle.removeHandler();
            }
            switch (downloadType) {
                case -2:
                    result = true;
                    showObtainUrlProgress();
                    break;
                case 1:
                    result = true;
                    obtainDownloadUrl(tag.getId());
                    break;
                case 2:
                    result = true;
                    Intent intent = new Intent();
                    intent.putExtra("com.qq.reader.OnlineTag", tag);
                    intent.putExtra("srcactivity", 1);
                    intent.setClass(IReaderPage.this,
                            ChapterPayActivity.class);
                    startActivity(intent);
                    break;
                default:
                    result = false;
            }
        }

        return result;
    }

    public void openOnlineBook(final OnlineTag tag) {
        // Runs on the UI thread. With a provider, the tag's chapter is read and reading is marked
        // as going forward; without one, the tag is read with -12.
        getInActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != mOnlineProvider) {
                    tag.setGetChapterId(tag.getChapterId());
                    mOnlineProvider.getCurTag().setReadNext(true);
                    readOnlineBook(tag, tag.getChapterId());
                } else {
                    readOnlineBook(tag, -12);
                }
            }
        });
    }

    @Override
    protected Dialog createDialog(final int dialogID, Bundle args) {
        // Takes the AlertDialog the factory built for the id and attaches buttons. On load errors,
        // the cancel buttons finish the page when nothing is loaded yet.
        Dialog dg = null;
        String message = null;
        AlertDialog dialog = (AlertDialog) mDialogFactory.createDialog(dialogID, null);
        switch (dialogID) {
            case 301:
                dialog.setPositiveListener(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isReady()) {
                                    finish();
                                }
                            }
                        });
                break;
            case 300:
                // These ids need a non-null args bundle with a message; 500 needs read_error_type
                // and 605 the cloud keys.
                message = args.getString("message");
                dialog.setMessage(message);
                dialog.setPositiveListener(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                toVipView();
                            }
                        });
                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isReady()) {
                                    finish();
                                }
                            }
                        });
                break;
            case 304: // 添加到线上书架对话框
                dialog.setPositiveListener(R.string.dialog_add_stand_ok, // 添加到书架
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                addOnlineHistoryToShelf = true;
                                OnlineTag tag = mOnlineProvider.getCurTag();
                                if (tag != null
                                        && tag.getSourceType() == 0) {
                                    Utility.startGetBookIcon(getReaderApplicationContext(), tag);
                                }
                                // An unfinished book (complete state 0) posts 8000 to show the
                                // follow dialog instead of finishing.
                                if (tag != null
                                        && tag.getCompleteState() == 0) {
                                    mHandler.sendEmptyMessage(8000);
                                } else {
                                    finish();
                                }
                            }
                        });
                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 305:
                dialog.setPositiveListener(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // 尚未就绪且没有可用的文本输入时才退出
                                if (!isReady() && (mReaderInput == null
                                        || !(mReaderInput instanceof IReaderInput))) {
                                    finish();
                                }
                            }
                        });
                break;
            case 601:
                dialog.setNegativeListener(R.string.dialog_change_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 500: // TXT读取失败
                int errCode = args.getInt("read_error_type");
                // Falls back to the generic read-failed text when the code has no message of its
                // own.
                message = ErrorType.getErrorString(errCode);
                if (message == null) {
                    message = getResources().getString(R.string.dialog_readfailed_msg);
                }
                read_error_type = -1;
                dialog.setMessage(message);
                dialog.setNegativeListener(R.string.dialog_readfailed_but,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                judgeShouldFinish();
                            }
                        });
                break;
            case 501:
                message = args.getString("message");
                dialog.setMessage(message);
                dialog.setNegativeListener(R.string.dialog_change_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                judgeShouldFinish();
                            }
                        });
                break;
            case 600:
                dialog.setNegativeListener(R.string.dialog_readfailed_but,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 602:
                dialog.setPositiveListener(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                rebuyDrmBook();
                            }
                        });
                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 603:
                dialog.setNegativeListener(R.string.dialog_change_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                break;
            case 604:
                dialog.setPositiveListener(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                break;

            case 400:
                dialog.setNegativeListener(R.string.dialog_change_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepting a changed book deletes the old auto bookmark and its
                                // stored data, then marks the text as initialised.
                                mIsBookHasChanged = false;

                                BookmarkHandle bh = BookmarkHandle
                                        .getInstance();

                                bh.delAutoBookmark(autoBookmark.getId());
                                bh.clear(autoBookmark.getId(), false);

                                mHasInitText = true;
                            }
                        });
                break;

            case 605: {
                // The cloud position. Online books reopen a copy of the tag, or the saved tag when
                // no provider exists, at that chapter and offset. Local books convert chapter and
                // offset back to an absolute offset through mChapterMarks.
                final long bookID = args.getLong(CLOUD_SYN_TASK_RESULT_BOOKID);
                final int chapterID = args.getInt(CLOUD_SYN_TASK_RESULT_CHAPTERID);
                final int offset = args.getInt(CLOUD_SYN_TASK_RESULT_OFFSET);
                message = args.getString("message");
                dialog.setMessage(message);
                dialog.setPositiveListener(R.string.alert_dialog_cloud_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mReadType == 1) { //线上阅读
                            OnlineTag cloudTag;
                            if (IReaderPage.this.mOnlineProvider == null) {
                                cloudTag = OnlineTagHandle.getInstance().getTag(String.valueOf(bookID));
                            } else {
                                cloudTag = IReaderPage.this.mOnlineProvider.getCurTag().clone();
                            }
                            if (cloudTag != null) {
                                cloudTag.setChapterId(chapterID);
                                cloudTag.setLastReadPoint(offset);
                                cloudTag.setNeedResetPoint(false);
                                openOnlineBook(cloudTag);
                            }
                        } else if (mReadType == 0) { //本地阅读
                            // 获取云同步最新点在本地的位置
                            long jumpPoint = getCloudPointWithChapterIdAndOffset(chapterID, offset);
                            QTextPosition position = new QTextPosition();
                            position.setAbsoluteOffset(jumpPoint);
                            if (null != mCurBook) {
                                mCurBook.mTurePageCmd = 101;
                            }
                            jumpWithPoint(position, false, true, false);
                        }
                    }
                });
                dialog.setNegativeListener(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                break;
            }
            case 700: {
                message = args.getString("message");
                dialog.setMessage(message);
                // Applies the synced typeface. Both buttons end the config refresh.
                dialog.setPositiveListener("使用", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ReaderConfigEntity config = ReaderConfigServiceManager
                                .getInstance().getConfig();
                        if (null != config) {
                            TypefaceServiceManager.getInstance()
                                    .applyTypeface(config.typefaceId);

                        }
                        ReaderConfigServiceManager.getInstance()
                                .finishRefresh();

                        ReportUtils.reportDC00547InReader(mNetWorkTypeName,
                                mResolution,
                                "736",
                                "" + getBookNetID(), "3", "");
                    }
                });

                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ReaderConfigServiceManager.getInstance().finishRefresh();
                            }
                        });
                break;
            }
            case 701: {
                message = args.getString("message");
                dialog.setMessage(message);
                // Downloads and adds the synced typeface. Only the cancel button calls
                // finishRefresh here.
                dialog.setPositiveListener("下载并使用", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ReaderConfigEntity config = ReaderConfigServiceManager
                                .getInstance().getConfig();
                        if (null != config) {
                            TypefaceServiceManager
                                    .getInstance()
                                    .addTypeface(
                                            config.typefaceId,
                                            config.typefaceName);
                        }

                        ReportUtils.reportDC00547InReader(mNetWorkTypeName,
                                mResolution,
                                "737",
                                "" + getBookNetID(), "3", "");
                    }
                });

                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ReaderConfigServiceManager.getInstance().finishRefresh();
                            }
                        });
                break;
            }
            default:
                break;
        }
        dg = dialog;
        return dg;
    }

    /**
     * 回调handler消息处理
     */
    @Override
    public boolean handleMessageImp(Message msg) {
        // Central switch on msg.what, run on the UI thread. Cases that return true stop there;
        // cases that break fall through to super.handleMessageImp. Online results (12, 1110, 1111,
        // 1207, 29999) are ignored unless the pay page is loading.
        switch (msg.what) {
        case 12: { // 打开章节失败，按账户状态切换支付页
            if (!cancelOnlineProgress())
                return true;
            ReadOnline.ReadOnlineResult result = (ReadOnline.ReadOnlineResult) msg.obj;
            int chapterId = mOnlineProvider.getCurTag().getGetChapterId();
            String chapterName = result.getChapterTitle();
            mOnlineProvider.getCurTag().setChapterName(chapterName);
            PageIndex ToClearIndex = mPayPage.getPayInfo().getClearPageIndex();
            Bundle bundle = new Bundle();
            bundle.putString("message", result.getErrorMsg());
            // arg1 -5 shows the open-VIP state 1006. Otherwise the buy url gets the session id
            // appended, and the state is 1009 when cash is short or 1003 when it is enough. Both
            // pass onTagCached's direction code as the buy type.
            if (msg.arg1 == -5) {
                changePayPageStatus(1006, chapterId, "", -1,
                        getResources().getString(R.string.paypage_openvip), result.getErrorMsg(), ToClearIndex,
                        chapterName, result);
            } else {
                String url = result.getBuyChapterUrl() + "&" + ServerUrl.getSID(getInActivity().getApplicationContext());
                boolean isCashEnough = result.isCashEnough();
                if (!isCashEnough) {
                    changePayPageStatus(1009, chapterId, url, msg.arg2,
                            getResources().getString(R.string.paypage_charge),
                            getResources().getString(R.string.paypage_tip_needpurchase), ToClearIndex, chapterName,
                            result);
                } else {
                    changePayPageStatus(1003, chapterId, url, msg.arg2,
                            getResources().getString(R.string.paypage_purchase),
                            getResources().getString(R.string.paypage_tip_needpurchase), ToClearIndex, chapterName,
                            result);
                }
            }
            break;
        }
        case 1110: {
            if (!cancelOnlineProgress())
                return true;
            OnlineTag tag = (OnlineTag) msg.obj;
            boolean issuccessed = true;
            try {
                if (mReadType == 1) {
                    // inputOnlineBook returning 0 means the chapter text opened. Any other value,
                    // or an exception, shows the reget state 1001.
                    if (BookReader.inputOnlineBook(tag) == 0) {
                        issuccessed = true;
                    } else {
                        issuccessed = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("handleMessageImp", "readonline failed!", e);
                issuccessed = false;
            }
            if (!issuccessed) {
                purchaseWhenDownloadPress = true;
                changePayPageStatus(1001, tag.getChapterId(), "", -1,
                        getResources().getString(R.string.paypage_reget), "获取章节失败！", PageIndex.current, "", null);
            } else {
                mOnlineProvider.getCurTag().setChapterId(tag.getChapterId());
                mOnlineProvider.getCurTag().setChapterName(tag.getChapterName());
            }
            return true;
        }
        case 1111:
            if (!cancelOnlineProgress())
                return true;
            if (msg.obj instanceof ReadOnline.ReadOnlineResult) {
                ReadOnline.ReadOnlineResult errorResult = (ReadOnline.ReadOnlineResult) msg.obj;
                int curId = mOnlineProvider.getCurTag().getGetChapterId();
                PageIndex needClearIndex = mPayPage.getPayInfo().getClearPageIndex();
                int oldPayPageStatus = mPayPage.getOldStatus();
                boolean isCanPay = errorResult.canPay();
                if (isCanPay && oldPayPageStatus == 1003 && needClearIndex == PageIndex.current) {
                    errorResult.setPreviewStr("");
                    changePayPageStatus(1001, curId, "", -1,
                            getResources().getString(R.string.paypage_reget), errorResult.getErrorMsg(), needClearIndex,
                            "", errorResult);
                } else {
                    changePayPageStatus(1001, curId, "", -1,
                            getResources().getString(R.string.paypage_reget), errorResult.getErrorMsg(), needClearIndex,
                            "", errorResult);
                }
                // Result code -1 asks the login service to recreate the session; the reget state
                // has already been shown.
                if (errorResult.getCode() == -1 && LoginServiceHelper.getInstance().recreateSid(getReaderApplicationContext(),mHandler)) {
                    return true;
                }
            }
            return true;
        case 1114: // 切换横竖屏幕
            // Only 0 and 1 are applied.
            if (msg.arg1 == 0 || msg.arg1 == 1) {
                setMyRequestedOrientation(msg.arg1);
            }
            break;
        case 1115:
            doOnFocusChanged();
            break;
        case 1116:
            try {
                if (mIdenfityProgressDlg != null && mIdenfityProgressDlg.isShowing()) {
                    mIdenfityProgressDlg.cancel();
                }
            } catch (Exception ex) {
            }
            break;
        case 1117: {
            try {
                if (mIdenfityProgressDlg != null && mIdenfityProgressDlg.isShowing()) {
                    mIdenfityProgressDlg.cancel();
                }
            } catch (Exception ex) {
            }
            mIsSuccessReaded = false;
            Bundle b = new Bundle();
            b.putInt("read_error_type", read_error_type);
            showAlertDialog(500, b);
            break;
        }
        case 1120:
            showAlertDialog(601);
            return true;
        case 1121:
            showAlertDialog(600);
            return true;
        case 1122:
            showAlertDialog(603);
            return true;
        case 1123:
            showAlertDialog(602);
            return true;
        case 1124:
            showAlertDialog(604);
            return true;
        case 1200: // 更换字体
            if (mCurBook != null) {
                mCurBook.mTurePageCmd = 102;
            }
            getSettingDialog().setBtnSelectFontText(
                    TypefaceServiceManager.getInstance().getCurrentTypefaceEntity().typefaceName);
            mBookCore.changeFont();
            // The change is marked as not a text size change, and the config is pushed to the
            // cloud.
            ReaderConfigServiceManager.getInstance().setTextSizeChanged(false);
            ReaderConfigServiceManager.getInstance().scheduleSyncPush(getInActivity());
            break;
        case 1203: {
            if (!cancelObtainProgress()) {
                return true;
            }
            ObtainDownloadUrlResult successResult = (ObtainDownloadUrlResult) msg.obj;
            if (mOnlineProvider != null) {
                OnlineTag tag1 = mOnlineProvider.getCurTag();
                tag1.setAllUrl(successResult.getDownloadUrl());
                // The url is stored in the tag first; the purchase activity opens only if the
                // result belongs to the current book.
                if (TextUtils.equals(tag1.getId(), successResult.getBookId())) {
                    try {
                        Intent intent2 = new Intent();
                        intent2.putExtra("com.qq.reader.OnlineTag", tag1);
                        intent2.putExtra("srcactivity", 1);
                        intent2.putExtra("is_book_download", isBookDownload(tag1));
                        intent2.putExtra("is_book_pay", true);
                        intent2.setClass(this, ChapterPayActivity.class);
                        startActivityForResult(intent2, 11);
                    } catch (NumberFormatException e) {
                        Log.e("ONLINE", "downLoadWholeBook NumberFormatException : " + e.toString());
                    }
                }
            }
            break;
        }
        case 1204:
        case 20001:
            if (!cancelObtainProgress()) {
                return true;
            }
            ReaderToast.makeText(getInActivity(), "获取下载资源失败", 1000).show();
            break;
        case 1205: {
            if (!cancelObtainProgress()) {
                return true;
            }
            Intent intent = new Intent();
            intent.putExtra("com.qq.reader.OnlineTag", mOnlineProvider.getCurTag());
            intent.putExtra("srcactivity", 1);
            intent.putExtra("is_book_pay", false);
            intent.setClass(this, ChapterPayActivity.class);
            startActivityForResult(intent, 11);
            break;
        }
        case 1207:
            if (!cancelOnlineProgress())
                return true;
            // -3 marks the book finished and shows the end page; -11 shows the waiting page.
            // Comments open in every case.
            if (msg.arg1 == -3) {
                mOnlineProvider.getCurTag().setCompleteState(1);
                showToast(true);
                onlineSerialPage(true);
            } else if (msg.arg1 == -11) {
                onlineSerialPage(false);
            }
            showCommentActivity(1, "readover", true);
            break;
        case 1211:
            if (mBuyDlg != null && mBuyDlg.isShowing()) {
                mBuyDlg.cancel();
            }
            return true;
        case 1212: { // 支付页点击购买
            // The auto-pay checkbox on the pay view becomes the setting and is saved per book.
            OnlinePayOption.autoPay = OnlinePayOption.tempPayViewAutoPayCheck;
            if (getOnlineProvider() != null && getOnlineProvider().getCurTag() != null) {
                Config.UserConfig.setBookAutoPay(getInActivity(), getOnlineProvider().getCurTag().getId(),
                        OnlinePayOption.autoPay);
            }
            OnlinePayPage.PayPageInfo ppinfo = (OnlinePayPage.PayPageInfo) msg.obj;
            if (ppinfo != null) {
                ReadOnline.ReadOnlineResult tmpResult = ppinfo.getReadonlineResult();
                boolean chapterPay = false;
                if (tmpResult != null) {
                    chapterPay = tmpResult.isChapterPay();
                }
                OnlinePayPage.PayPageInfo ppi = mPayPage.getPayInfo();
                int fetchChapterId = ppi.getChapterId();
                if (chapterPay) {
                    // 单章购买：通过在线读取流程完成支付
                    OnlineTag tmpTag = mOnlineProvider.getCurTag();
                    tmpTag.setTsHelpPay(true);
                    tmpTag.setGetChapterId(fetchChapterId);
                    mClickPayBtn = true;
                    // tsHelpPay is set only for this read call and cleared right after it.
                    readOnlineBook(tmpTag, fetchChapterId);
                    ppi.setBtnMsg(getResources().getString(R.string.paypage_buying));
                    mOnlineProvider.getCurTag().setTsHelpPay(false);
                    mClickPayBtn = false;
                    break;
                }
                // 整本购买
                try {
                    BookPayWorker payWorker = new BookPayWorker(getReaderApplicationContext(),
                            mOnlineProvider.getCurTag().getId());
                    payWorker.setFromType(1);
                    payWorker.setListener(this);
                    payWorker.start();
                    String btnMsg = getResources().getString(R.string.paypage_buying);
                    // The button shows "buying" in the loading state until onPaySuccess or
                    // onPayFailed answers with 200010 or 200011.
                    changePayPageStatus(1000, fetchChapterId, "", 0, btnMsg, "", PageIndex.current, "", tmpResult);
                    ppi.setBtnMsg(btnMsg);
                } catch (Exception e) {
                }
            }
            break;
        }
        case 1224:
            cancelPullProgress();
            mIsSuccessReaded = true;
            if (msg.obj instanceof OnlineTag) {
                readOnlineBook((OnlineTag) msg.obj);
            }
            break;
        case 1225:
            mPullFailed = true;
            cancelPullProgress();
            ReaderToast.makeText(this, "打开书籍失败", 1000).show();
            break;
        case 2000: {
            CloudSynTaskResult cloudResult = (CloudSynTaskResult) msg.obj;
            Bundle cloud_undle = new Bundle();
            StringBuffer sb = new StringBuffer();
            sb.append(getResources().getString(R.string.colud_info2));
            sb.append(cloudResult.getChapterid());
            sb.append(getResources().getString(R.string.colud_info3));
            cloud_undle.putString("message", sb.toString());
            cloud_undle.putLong(CLOUD_SYN_TASK_RESULT_BOOKID, cloudResult.getBookid());
            cloud_undle.putInt(CLOUD_SYN_TASK_RESULT_CHAPTERID, cloudResult.getChapterid());
            cloud_undle.putInt(CLOUD_SYN_TASK_RESULT_OFFSET, cloudResult.getOffset());
            showAlertDialog(605, cloud_undle);
            break;
        }
        case 2001:
            // Requires login. A Mark with book id 0 is skipped; other objects go through.
            if (getAppRuntime().isLogin() && (!(msg.obj instanceof Mark) || ((Mark) msg.obj).getBookId() != 0L)) {
                doCloudSynUpdateBook(msg.obj);
            }
            break;
        case 4000:
            checkChapterUpdate((OnlineTag) msg.obj);
            break;
        case 5001:
            showMenu();
            break;
        case 6001:
            try {
                Bundle msgBundle = (Bundle) msg.obj;
                // Extras from the message broadcast: cmds[0], the click intent and the type.
                // Missing keys throw, and the exception is logged.
                String[] cmds = (String[]) msgBundle.get("cmds");
                int type = msgBundle.getInt("type");
                Intent clickIntent = (Intent) msgBundle.get("intent");
                mQQMsgView.bindPushMsg(cmds[0], clickIntent, type);
                // 0 is View.VISIBLE; 6002 later sets 4, View.INVISIBLE.
                if (mQQMsgView.getVisibility() != 0) {
                    mQQMsgView.setVisibility(0);
                }
                if (mCurBook != null) {
                    mQQMsgView.setBookName(mCurBook.getBookShortName(), mCurBook.getBookNetId());
                }
                if (mHandler.hasMessages(6002)) {
                    mHandler.removeMessages(6002);
                }
                // 6秒后隐藏消息栏
                mHandler.sendEmptyMessageDelayed(6002, 6000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 6002:
            mQQMsgView.setVisibility(4);
            break;
        case 7001:
            showMoreoptDialog();
            break;
        case 7002:
            ReaderHostFactory.getInstance().doSendBook(this,
                    getOnlineProvider(), mCurBook.getBookPath(),
                    mCurBook.getBookNetId());
            break;
        case 8000:
            ReaderHostFactory.getInstance().showPublicAccountFollowDialog(this);
            break;
        case 8007:
            if (msg.obj instanceof Integer) {
                updateCommentCount((Integer) msg.obj);
            }
            break;
        case 8008:
            hideNavigationBar();
            break;
        case 8009:
            if (mReadType == 1) {
                OnlineTag pretag = mOnlineProvider.getCurTag();
                // On the last chapter's last page, the chapter after it is read with -10 ahead of
                // time.
                if (pretag.getChapterId() == pretag.getTotalChapterCount() && mBookCore.getPageWrapper().isEnd()) {
                    readOnlineBook(pretag, -10);
                }
            }
            break;
        case 9001:
            mBookmarkRefreshView.setIfNeedPullDisable(false);
            break;
        case 9002:
            mBookmarkRefreshView.setIfNeedPullDisable(true);
            break;
        case 9003:
            mReaderRedTouchManager.clickRedTouchItem(mInterface, "769.100960.100961");
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "211", getBookNetID() + "", "3", "");
            Utility.openSelectFontPage(getInActivity());
            break;
        case 9004:
            refreshReaderStyleByCloudSyn();
            break;
        case 9005:
            if (OnlinePayOption.autoPay) {
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "733", getBookNetID() + "", "3", "");
            } else {
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "849", getBookNetID() + "", "3", "");
            }
            if (getOnlineProvider() != null && getOnlineProvider().getCurTag() != null) {
                getOnlineProvider().getCurTag().setAutoPay(OnlinePayOption.autoPay);
                Config.UserConfig.setBookAutoPay(getInActivity(), getOnlineProvider().getCurTag().getId(), OnlinePayOption.autoPay);
            }
            if (!OnlinePayOption.autoPay) {
                ReaderToastForQQ.makeText(getInActivity(), "已取消自动购买下一章", R.drawable.tips_icon_success, 0).show();
            }
            break;
        case 9006: {
            Bundle type_bundle = new Bundle();
            ReaderConfigEntity type_entity = ReaderConfigServiceManager.getInstance().getConfig();
            if (type_entity != null && !isFinishing()) {
                type_bundle.putString("message", String.format("上次阅读使用的%s字体，已经WiFi下载成功，确认继续使用？", type_entity.typefaceName));
                createDialog(700, type_bundle).show();
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "734", getBookNetID() + "", "2", "");
            }
            break;
        }
        case 9007: {
            Bundle type_bundle2 = new Bundle();
            ReaderConfigEntity type_entity2 = ReaderConfigServiceManager.getInstance().getConfig();
            if (type_entity2 != null && !isFinishing()) {
                type_bundle2.putString("message", String.format("上次阅读使用的%s字体，本次继续下载并使用？", type_entity2.typefaceName));
                createDialog(701, type_bundle2).show();
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "735", getBookNetID() + "", "2", "");
            }
            break;
        }
        case 9008:
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "731", getBookNetID() + "", "3", "");
            if (mFlipType != 0) {
                UC.setFlipMode(getInActivity(), 0);
                switchFlipMode(0);
            }
            break;
        case 9009:
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "732", getBookNetID() + "", "3", "");
            if (mFlipType != 1) {
                UC.setFlipMode(getInActivity(), 1);
                switchFlipMode(1);
            }
            break;
        case 11117:
            if (mIdenfityProgressDlg != null && mIdenfityProgressDlg.isShowing()) {
                mIdenfityProgressDlg.cancel();
            }
            if (autoBookmark != null) {
                BookReader.initChapterList(autoBookmark);
            }
            break;
        case 20000: {
            if (mOnlineProvider == null) {
                return true;
            }
            if (msg.arg1 != 3 && mReadType == 1) {
                new Thread(new Runnable() {// 缺页时候重新获取分页信息
                            @Override
                            public void run() {
                                mCurBook.initFileList(mOnlineProvider.getCurTag());
                            }
                        }).start();
            }
            OnlineBookOperator opea = (OnlineBookOperator) msg.obj;
            setResType(opea.getResType());
            int downloadType = opea.getDownloadType();
            // Download type 1 moves on to fetch the url only while the progress dialog is still
            // open. Other types require closing that dialog first; then 2 opens the purchase
            // screen and 3 shows an error.
            if (downloadType == 1) {
                if (mObtainUrlProgressDlg == null || !mObtainUrlProgressDlg.isShowing()) {
                    return true;
                } else {
                    obtainDownloadUrl(opea.getBookId());
                }
            } else {
                if (!cancelObtainProgress()) {
                    return true;
                }
                if (downloadType == 2) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("com.qq.reader.OnlineTag", mOnlineProvider.getCurTag());
                    intent1.setClass(getReaderApplicationContext(), ChapterPayActivity.class);
                    startActivity(intent1);
                } else if (downloadType == 3) {
                    ReaderToast.makeText(getInActivity(), R.string.online_download_error, 1000).show();
                }
            }
            break;
        }
        case 20004: {
            cancelBuyProgress();
            OnlinePayPage.PayPageInfo ppi = mPayPage.getPayInfo();
            // The chapter to read is the pay page's chapter, or the tag's current one when there
            // is no pay info.
            int chapterId1 = mOnlineProvider.getCurTag().getChapterId();
            if (ppi != null) {
                chapterId1 = ppi.getChapterId();
            }
            OnlineTag tag = mOnlineProvider.getCurTag();
            tag.setGetChapterId(chapterId1);
            readOnlineBook(tag, chapterId1);
            break;
        }
        case 20005: {
            cancelBuyProgress();
            ChapterPayResult sucessResult = (ChapterPayResult) msg.obj;
            Bundle bundle4 = new Bundle();
            bundle4.putString("message", sucessResult.getResultStr());
            bundle4.putSerializable("com.qq.reader.pay.ChapterPayResult", sucessResult);
            showMyDialog(1002, bundle4);
            break;
        }
        case 20006: { // 单章购买失败
            cancelBuyProgress();
            int sucessCode = -1;
            ChapterPayResult failedResult = (ChapterPayResult) msg.obj;
            sucessCode = failedResult.getCode();
            Bundle bundle4 = new Bundle();
            bundle4.putString("message", failedResult.getResultStr());
            bundle4.putSerializable("com.qq.reader.pay.ChapterPayResult", failedResult);
            switch (sucessCode) {
            case -2:
                // -2: the session is recreated; an error is shown only if that cannot start.
                if (!LoginServiceHelper.getInstance().recreateSid(getReaderApplicationContext(),getHandler())) {
                    bundle4.putString("message", "支付出现问题，请重试");
                    showMyDialog(1000, bundle4);
                }
                break;
            case -6:// 余额不足
                // -6: not enough balance. The dialog offers to charge the difference for the
                // chapters still to buy.
                bundle4.putString("pf", "qq_m_qq-1-android-1-client.duozhang");
                bundle4.putString("number", String.valueOf(failedResult.getDiffCount()));
                bundle4.putString("from", ReaderPayHelper.CHARGE_FROM_MORE_CHAPTER);
                String buyText = String.format(
                        getResources().getString(R.string.chapter_pay_dialog_buy_last),
                        Integer.valueOf(failedResult.getNeedBuyChapters().size()));
                bundle4.putString("buyText", buyText);
                showPayDialog(bundle4);
                break;
            default:
                showMyDialog(1000, bundle4);
                break;
            }
            break;
        }
        case 29999: {
            Log.e("MsfWtloginHelper", "recieve loginservice message");
            if (!cancelOnlineProgress())
                return true;
            int curId = mOnlineProvider.getCurTag().getGetChapterId();
            PageIndex needClearIndex = mPayPage.getPayInfo().getClearPageIndex();
            changePayPageStatus(1001, curId, "", -1,
                    getResources().getString(R.string.paypage_reget), "资源加载失败，请重试", needClearIndex, "", null);
            return true;
        }
        case 33001:
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "379", getBookNetID() + "", "3", "");
            break;
        case 33002:
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "380", getBookNetID() + "", "3", "");
            break;
        case 33003:
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "381", getBookNetID() + "", "3", "");
            break;
        case 33004:
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "382", getBookNetID() + "", "3", "");
            break;
        case 100002: { // 章节总数增加时更新当前书籍
            int chapterCount = msg.arg1;
            String bookId = (String) msg.obj;
            if (mOnlineProvider != null) {
                OnlineTag curTag = mOnlineProvider.getCurTag();
                int curChapterCount = curTag.getTotalChapterCount();
                String curBookId = curTag.getId();
                // Only a larger count for the current book is applied. For example, with 120 known
                // and 125 arriving, the total becomes 125 and chapter 125 is registered as a new
                // file.
                if (bookId != null && bookId.equals(curBookId) && curChapterCount < chapterCount) {
                    mOnlineProvider.getCurTag().setTotalChapterCount(chapterCount);
                    mCurBook.getMulitFile().findNewFile(chapterCount);
                }
            }
            break;
        }
        case 100012:
            reload();
            return true;
        case 100013:
            setDestUrl((String) msg.obj);
            return true;
        case 100015:
            onPayCancel();
            return true;
        case 100016:
            onPayDone(Integer.valueOf(msg.arg1), (String) msg.obj);
            return true;
        case 100017:
            openOnlineBook((OnlineTag) msg.obj);
            return true;
        case 200010: { // 整本购买成功
            BookPayResult sucessResult = (BookPayResult) msg.obj;
            int fromType1 = sucessResult.getType();
            // Type 1 results come from the pay page (set through BookPayWorker.setFromType(1) in
            // 1212). Other results need the buy progress open, or they are dropped.
            if (fromType1 == 1 || cancelBuyProgress()) {
                resumeReadForPayDone(sucessResult);
                int pageStatus = mPayPage.getStatus();
                if (pageStatus != 999) {
                    readOnlineBook(mOnlineProvider.getCurTag(), mOnlineProvider.getCurTag().getGetChapterId());
                }
                break;
            }
            return true;
        }
        case 200011: { // 整本购买失败
            BookPayResult failPayResult = (BookPayResult) msg.obj;
            int fromType = failPayResult.getType();
            if (fromType == 1) {
                int curId = mOnlineProvider.getCurTag().getGetChapterId();
                PageIndex needClearIndex = mPayPage.getPayInfo().getClearPageIndex();
                ReadOnline.ReadOnlineResult onlineResult = mPayPage.getPayInfo().getReadonlineResult();
                int failPayCode = failPayResult.getCode();
                // From the pay page, -6 (short balance) shows the charge state 1009; other
                // failures show the repay state when a result exists.
                if (failPayCode == -6) {
                    changePayPageStatus(1009, curId, "", 0, getResources().getString(R.string.paypage_charge),
                            getResources().getString(R.string.paypage_tip_needpurchase), needClearIndex, "",
                            onlineResult);
                    break;
                }
                if (onlineResult != null) {
                    onlineResult.setPreviewStr("");
                    changePayPageStatus(1001, curId, "", -1, getResources().getString(R.string.paypage_repay),
                            "购买失败", needClearIndex, "", onlineResult);
                }
                break;
            }
            if (!cancelBuyProgress()) {
                return true;
            }
            int sucessCode = failPayResult.getCode();
            Bundle bundle4 = new Bundle();
            bundle4.putString("message", failPayResult.getErrorMsg());
            switch (sucessCode) {
            case -6:// 余额不足
                bundle4.putString("pf", "qq_m_qq-1-android-1-client.zhengben");
                bundle4.putString("number", String.valueOf(failPayResult.getDiffCount()));
                bundle4.putString("from", ReaderPayHelper.CHARGE_FROM_ONE_BOOK);
                String buyText = getResources().getString(R.string.chapter_pay_dialog_buy_book);
                bundle4.putString("buyText", buyText);
                showPayDialog(bundle4);
                break;
            case -2:
                if (!LoginServiceHelper.getInstance().recreateSid(getReaderApplicationContext(),getHandler())) {
                    bundle4.putString("message", "支付出现问题，请重试");
                    showMyDialog(1000, bundle4);
                }
                break;
            default:
                showMyDialog(1000, bundle4);
                break;
            }
            break;
        }
        default:
            break;
        }
        return super.handleMessageImp(msg);
    }

	private void updateCommentCount(int n) {
		// Stores the count, redraws the visible pages and updates the interaction item's badge: id
		// 14 is Menu.FIRST + 13.
		mCommentCount = n;

		if (mManager != null) {
			mManager.invalidateVisiableView();
		}

		if (mMenuSeekBar != null) {
			try {
				mMenuSeekBar.setRedText(14, Utility.fomartComment(n));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void initPageFooterType() {
		// Both read types use footer type 2; 1 is left only for other values.
		int pageFooterType = 1;
		if (mReadType == 0) {
			pageFooterType = 2;
		} else if (mReadType == 1) {
			pageFooterType = 2;
		}
		mPageFooter.setType(pageFooterType);
	}

	private void doOnFocusChanged() {
		// Runs the one-time book load on the first focus: initBookData, footer type, then error
		// handling. A missing online tag (1008) is fetched from the server unless a pull already
		// failed. Other errors show dialog 500, with 1006 forced when no SD card exists. A changed
		// book shows dialog 400.
		if (!isInitBookData) {
			initBookData();

			initPageFooterType();
			if (!mIsSuccessReaded) {
				if (!SysUtil.hasExternalSDcard()) { // 没有sd卡
					read_error_type = 1006;
				}

				if (read_error_type == 1008
						&& !mPullFailed) {
					pullOnlineTagInfo();
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("read_error_type", read_error_type);
					showAlertDialog(500, bundle);
				}
			} else {
				if (mIsBookHasChanged) {
					showAlertDialog(400);
				} else {
					if (!mHasInitText) {
						mHasInitText = true;
					}

					mHasInitText = true;
				}
			}
			isInitBookData = true;
		}
		Log.d("IReaderPage", "doFocusChanged mReaderInput = " + mReaderInput);
	}

	private boolean cancelPullProgress() {
		// Returns true only when it closed a dialog that was showing.
		try {
			if (mPullProgress != null && mPullProgress.isShowing()
					&& !isFinishing()) {
				mPullProgress.cancel();
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	private void pullDownloadType() {
		// For online books whose download type is 0 or 1, asks the book intro service and stores
		// the returned downloadType in the tag. Errors are ignored.
		OnlineProvider op = getOnlineProvider();
		if (op == null) {
			return;
		}
		OnlineTag tag = getOnlineProvider().getCurTag();
		if (tag == null) {
			return;
		}
		if (mReadType == 0) {
			return;
		}
		if (tag.getDownloadType() == 0
				|| tag.getDownloadType() == 1) {
			String bid = getIntent().getExtras().getString("filepath");
			if (bid == null || bid.trim().length() <= 0) {
				return;
			}
			NetTask task = new QueryBookIntroTask(bid);
			task.setNetTaskListener(new ReaderNetListener() {

				@Override
				public void onConnectionRecieveData(NetTask task,
						InputStream is, int totalLen, int len) {
					try {
						String str = Http.getString(is);
						JSONObject json = new JSONObject(str);
						int downloadType = json.getInt("downloadType");
						getOnlineProvider().getCurTag().setDownloadType(
								downloadType);
					} catch (Exception e) {
						Log.i("IReaderPage", e.getMessage());
					}
				}

				@Override
				public void onConnectionError(NetTask task, Exception e) {
				}

				@Override
				public Context getContext() {
					return IReaderPage.this.getApplicationContext();
				}

			});
			task.start();
		}
	}

	/**
	 * 远程拉取最后的更新状态
	 */
	private void pullOnlineTagInfo() {
		// Only for online-bundle launches. Fetches the book intro, builds a new tag at chapter 1,
		// saves it and posts 1224 to open it; any failure posts 1225. The progress dialog is shown
		// after the task starts.
		if (mActionType == 1) {
			String bid = getIntent().getExtras().getString("filepath");
			if (bid == null || bid.trim().length() <= 0) {
				return;
			}
			NetTask task = new QueryBookIntroTask(bid);
			task.setNetTaskListener(new ReaderNetListener() {

				@Override
				public void onConnectionRecieveData(NetTask task,
						InputStream is, int totalLen, int len) {
					try {
						String str = Http.getString(is);
						JSONObject json = new JSONObject(str);

						int maxChapter = json.optInt("lastupdatechapterid");
						int drm = json.optInt("drm");
						int completeState = json.optInt("isfinished");
						String bName = json.optString("title");
						String author = json.optString("author");
						String fileFormat = json.optString("fileformat");
						String downloadUrl = json.optString("downloadUrl");
						OnlineTag tag = new OnlineTag(bid, "", 0L);
						// bid must be numeric for the icon url; otherwise the parse throws into
						// the catch and 1225 is posted.
						tag.setBookName(bName).setBookAuthor(author).setAllUrl(
								downloadUrl).setChapterId(1)
								.setChapterName("").setTotalChapterCount(
								maxChapter).setIconUrl(
								Utility.getIconUrlByBookId(Long
										.parseLong(bid))).setBookFormat(
								fileFormat).setDrmflag(drm).setCompleteState(
								completeState);

						OnlineTagHandle.getInstance().addTag(tag);
						getIntent().putExtra("com.qq.reader.OnlineTag", tag);
						Message msg = Message.obtain();
						msg.what = 1224;
						msg.obj = tag;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(1225);
					}
				}

				@Override
				public void onConnectionError(NetTask task, Exception e) {
					mHandler.sendEmptyMessage(1225);
				}

				@Override
				public Context getContext() {
					return IReaderPage.this.getApplicationContext();
				}

			});
			task.start();
			mPullProgress = ProgressDialogMe.show(this, "",
					"\u6b63\u5728\u6253\u5f00\u4e66\u7c4d...", false, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
		}
	}

	@Override
	public int lastPage(int pageType) {
		// Online only. pageType 3 reads the previous chapter with -11, and a non-zero result
		// reopens the current chapter through state 999. pageType 4 fetches chapter - 1 with the
		// previous side cleared and returns 2. Other types, and local books, return 0.
		if (mReadType == 1) {
			purchaseWhenDownloadPress = false;
			// 跳去前一章
			switch (pageType) {
			case 3: {
				if (mOnlineProvider != null) {
					int ret = readOnlineBook(mOnlineProvider.getCurTag(),
							-11);
					if (ret != 0) {
						changePayPageStatus(999,
								0, "", 0, "", "", PageIndex.previous, "", null);
					}
					return ret;
				}
			}
				break;
			case 4: {
				OnlineTag tag = mOnlineProvider.getCurTag();

				tag.setReadNext(false);
				int chapterId = tag.getChapterId() - 1;
				tag.setGetChapterId(chapterId);
				fetchOnlineChapter(tag, PageIndex.previous);
				return 2;
			}
			}
		}
		return 0;
	}

	@Override
	public int nextPage(int pageType, boolean isEndView) {
		// Online: pageType 3 at or past the last chapter opens the end comments (comment set false
		// for finished books) and returns 3. Otherwise it reads next with -10, showing the serial
		// end page for source type 0 when the result is 0. pageType 4 fetches chapter + 1 and
		// returns 2; pageType 5 opens comments. Local: pageType 3 for a downloaded book opens
		// comments.
		if (mReadType == 1) {
			purchaseWhenDownloadPress = false;
			OnlineTag tag = mOnlineProvider.getCurTag();
			// 跳去后一章
			switch (pageType) {
			case 3: {
				if (tag.getChapterId() >= tag.getTotalChapterCount()) {
					if (tag.getCompleteState() == 1)
						showCommentActivity(1, "readover", false);
					else
						showCommentActivity(1, "readover", true);

					return 3;
				} else {
					int ret = readOnlineBook(tag, -10);
					if (ret == 0) {
						if (tag.getSourceType() == 0) {
							onlineSerialPage(true);
						}
					}
					else if (2 == ret) {
						checkToShowScorllLoading(isEndView);
					}

					return ret;
				}
			}
			case 4: {
				int chapterId = tag.getChapterId() + 1;
				tag.setGetChapterId(chapterId);
				tag.setReadNext(true);
				fetchOnlineChapter(tag, PageIndex.next);

				checkToShowScorllLoading(isEndView);
				return 2;
			}
			case 5:
				showCommentActivity(1, "readover", true);
				break;
			}
		} else if (mReadType == 0) {
			DownloadBookTask task = new DownloadHandle().findTask(mCurBook
					.getBookPath());
			if (pageType == 3
					&& task != null) {
				showCommentActivity(1, false);
				return 0;
			}
		}
		return 0;
	}

	private void checkToShowScorllLoading(boolean isEndView) {
	}

	/**
	 * 显示评论。
	 */
	public void showCommentActivity(int style, boolean comment) {
		if (processBookUnpublish()) {
			return;
		}
		showCommentActivity(mCurBook.getBookNetId(), mCurBook.getBookShortName(),
				style, comment, "");
	}

	public void showCommentActivity(int style, String from, boolean comment) {
		// Returns without opening anything when processBookUnpublish reports the book off shelf.
		if (processBookUnpublish()) {
			return;
		}
		showCommentActivity(mCurBook.getBookNetId(), mCurBook.getBookShortName(),
				style, comment, from);
	}

	protected void showCommentActivity(long bookId, String BookName, int style,
										boolean comment, String from) {
		// Opens the comment browser for request 4 and blocks re-entry through isShowingCommentDlg
		// until that request returns with 0. The complete state sent is 1 for local books,
		// otherwise the tag's. style selects the entry animation.
		cancelToast();
		if (isShowingCommentDlg) {
			return;
		}
		isShowingCommentDlg = true;
		if (Config.UserConfig.getReadFullScreen(getReaderApplicationContext())) {
			getInActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		if (isFinishing()) {
			return;
		}

		Intent Commentintent = new Intent();
		Commentintent.setClass(getInActivity(),
				ReaderBrowserActivity.class);
		Commentintent.putExtra("item_type", 4);
		Bundle Commentbundle = new Bundle();
		Commentbundle.putLong("bookid", bookId);
		Commentbundle.putBoolean("night", UC.assistIsNightMode());
		Commentbundle.putBoolean("comment", comment);
		Commentbundle.putString("from", from);
		int completeState = 0;
		if (mReadType == 0) {
			completeState = 1;
		} else if (mOnlineProvider != null) {
			OnlineTag tag = mOnlineProvider.getCurTag();
			if (tag != null) {
				completeState = tag.getCompleteState();
			}
		}
		Commentbundle.putInt("CompleteState", completeState);
		Commentbundle.putInt("style", style);
		Commentintent.putExtras(Commentbundle);

		startActivityForResult(Commentintent, 4);

		switch (style) {
			case 0:
				overridePendingTransition(2130968752, 0);
				break;
			case 1:
				overridePendingTransition(2130968745, 0);
				break;
			case 2:
				overridePendingTransition(2130968746, 0);
				break;
			default:
				break;
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	private void setMyRequestedOrientation(int oricationType) {
		// Keeps the value in the shared config, so onResume applies it again and onDestroy saves
		// it.
		Config.UserConfig.oricationType = oricationType;
		getInActivity().setRequestedOrientation(oricationType);
	}

	private void toVipView() {
		Intent i = new Intent();
		i.setClass(getReaderApplicationContext(),
				ReaderBrowserActivity.class);
		i.putExtra("item_type", 5);
		i.putExtra("com.qq.reader.webbrowser.url", ServerUrl.getVIPURL(getInActivity()));
		i.putExtra("com.qq.reader.webbrowser.title", R.string.dialog_vip);
		startActivity(i);
	}

	public boolean isReady() {
		// Ready means a text input has been set through setInput.
		return mReaderInput != null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public ReaderSettingDialog getSettingDialog() {
		// Builds the settings dialog once. Zoom changes the text size and pushes the config; a
		// font change posts 1200; more fonts posts 1201; the light switch saves follow-system.
		// Closing the dialog in up-down mode shows the up-down help until it is touched once.
		if (mRSDialog == null) {
			mRSDialog = new ReaderSettingDialog(getInActivity());

			ReaderSettingDialog.ZoomListener zoomListener = new ReaderSettingDialog.ZoomListener() {
				@Override
				public void zoom(float size) {
					if (mCurBook != null) {
						mCurBook.mTurePageCmd = 102;
					}
					mManager.zoom(size);
					ReaderConfigServiceManager.getInstance().scheduleSyncPush(
							getInActivity());
				}

				@Override
				public void changFontRefresh() {
					mHandler.sendEmptyMessage(1200);
				}

				@Override
				public void moreFont() {
					mHandler.sendEmptyMessage(1201);

				}
			};

			mRSDialog.setZoomListener(zoomListener);
			mRSDialog.setOnReaderBgStyleChangedListener(this);
			mRSDialog.setLightBarListener(new ReaderSettingDialog.LightBarListener() {

				@Override
				public void onTurnLight(boolean value) {
					if (value) {
						ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "729", "" + getBookNetID(), "3", "");
					}else {
						ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "850", "" + getBookNetID(), "3", "");
					}
					UC.setFollowSys(getReaderApplicationContext(), value);
					Utility.turnLight(getInActivity());
					mRSDialog.setTheMinBrightness(getReaderApplicationContext(),false);
					ReaderConfigServiceManager.getInstance().scheduleSyncPush(
							getInActivity());
				}
			});
			mRSDialog.initFollowSysLightChb(UC.getFollowSys(getInActivity()));
			mRSDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (mFlipType == 1) {
						if (Config.UserConfig
								.isShowUpDownHelp(getInActivity())) {
							if (mHelpUpDownView != null) {
								mHelpUpDownView.setVisibility(View.VISIBLE);
								mHelpUpDownView
										.setImageResource(R.drawable.qr_guide_up_down);
							}
						}
					}
				}
			});
		}
		mRSDialog.setTheMinBrightness(getReaderApplicationContext(), true);
		return mRSDialog;
	}

	protected void rebuyDrmBook() {
	}

	/**
	 * 购买
	 *
	 * @param downloadurl
	 */
	private void buyBook(String downloadurl, int style) {
		// Cancelling the buy dialog finishes the page when nothing is loaded.
		mBuyDlg = new CommonBuyDialog(this, downloadurl, "购买");
		mBuyDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				judgeShouldFinish();
			}
		});
		if (mBuyDlg == null || mBuyDlg.isShowing()) {
			return;
		}
		if (mBuyDlg != null) {
			mBuyDlg.show(downloadurl, style);
		}
	}

	/**
	 * 判断阅读器是否要finish，加载完展示页面没有返回true，其他情况返回fasle
	 */
	public boolean judgeShouldFinish() {
		// Finishes when there is no input or the core is not ready.
		if (mReaderInput == null || !mBookCore.isReady()) {
			this.finish();
			return true;
		} else {
			return false;
		}
	}

	public void onPayDone(int type, String url) {
	}

	public void changePayPageStatus(int status, int chapterID, String url,
									int fromBuyType, String btnMsg,
									String tipMsg, PageIndex clearPageIndex,
									String firstChapterName,
									ReadOnline.ReadOnlineResult readOnlineResult) {
		OnlinePayPage opp = mPayPage;
		opp.getPayInfo().setTipMsg(tipMsg);
		opp.getPayInfo().setBtnMsg(btnMsg);
		opp.getPayInfo().setReadonlineResult(readOnlineResult);
		opp.getPayInfo().setBottomTips(getResources().getString(R.string.paypage_bottom_tip));

		mBookmarkRefreshView
				.setIfNeedPullDisable(mFlipType == 1);
		if (status != 1000) {
			mContainer.setScrollEnabled(true);
		} else {
			mContainer.setScrollEnabled(false);
		}
		switch (status) {
			case 999: {
				opp.setStatus(status);
				opp.clearPayPage();
				if (mManager != null) {
					int reopenChapterId = chapterID == 0 ? mOnlineProvider.getCurTag()
							.getChapterId() : chapterID;
					mManager.setIsUpJump(true);
					mManager.openOnlineBook(mCurBook, reopenChapterId);
				}
			}
				break;
			case 1000:
			case 1001: {
				mBookmarkRefreshView.setIfNeedPullDisable(true);
				OnlineChapter chapter = (OnlineChapter) mCurBook.getMulitFile()
						.getChapterInfo(chapterID);
				opp.getPayInfo().setClearPageIndex(clearPageIndex);
				int oldChapterID = opp.getPayInfo().getChapterId();
				// Chapter id 0 keeps the previous chapter.
				if (chapterID != 0)
					opp.getPayInfo().setChapterId(chapterID);
				if (firstChapterName != null
						&& firstChapterName.length() > 0) {
					opp.getPayInfo().setTitle(firstChapterName);
				} else {
					// Title order: the given name, the loaded chapter info, empty past the last
					// chapter, then the tag's names or a numbered label. The numbered label does
					// not replace an existing custom title for the same chapter.
					if (chapter != null) {
						opp.getPayInfo().setTitle(chapter.getChapterName());
					} else {
						if (chapterID > mOnlineProvider
								.getCurTag().getTotalChapterCount()) {
							opp.getPayInfo().setTitle("");
						} else {
							// 缺省 第X章 名称
							boolean replace = true;
							String title = "第" + chapterID + "章";
							if (oldChapterID == chapterID) {
								String orgTitle = opp.getPayInfo().getTitle();
								if (orgTitle != null
										&& orgTitle.trim().length() > 0
										&& !orgTitle.equals(title)) {
									replace = false;
								}
							}
							if (replace) {
								OnlineTag tag = mOnlineProvider
										.getCurTag();
								if (tag != null) {
									if (!TextUtils.isEmpty(tag
											.getChapterName())) {
										title = tag.getChapterName();
									} else if (!TextUtils.isEmpty(tag
											.getOnlineChapterName(chapterID))) {
										title = tag
												.getOnlineChapterName(chapterID);
									}
								}
								opp.getPayInfo().setTitle(title);
							}
						}
					}
				}
				opp.setStatus(status);
			}
				break;
			case 1003:
			case 1009: {
				opp.getPayInfo().setUrl(url);
				opp.getPayInfo().setFromBuyType(fromBuyType);
				opp.getPayInfo().setFirstPayShortText(mFirstPayShortText);

				ReadOnline.ReadOnlineResult roResult = opp.getPayInfo()
						.getReadonlineResult();
				int userType = Config.UserConfig
						.getUserType(IReaderPage.this);

				// User type 1 or -1 with not enough cash triggers one queryUserType per page.
				if ((userType == 1 || userType == -1)
						&& !mIsRequestUserType && roResult != null
						&& !roResult.isCashEnough()) {
					mIsRequestUserType = true;
					String requestBindSource = roResult.isBookPay() ? ReaderPayHelper.CHARGE_FROM_ONE_BOOK
							: ReaderPayHelper.CHARGE_FROM_CHAPTER;
					queryUserType(roResult.getDiscountPrice(),
							requestBindSource);
				}

				String curDate = Config.UserConfig
						.getUserAutoPopUpPayText(IReaderPage.this);
				String mTodayDate = Utility.getTodayDate();

				// Once per calendar day, a chapter purchase short of cash clicks the pay button by
				// itself after one second.
				if (!mTodayDate.equals(curDate) && roResult != null
						&& !ReadOnline.isBookPay(roResult.getCode())
						&& !roResult.isCashEnough()) {
					Config.UserConfig.setUserAutoPopUpPayText(
							IReaderPage.this, mTodayDate);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							opp.onClick(mPayPageBtn);
						}
					}, 1000L);
				}

				// A non-zero chapter id and a given title override what the pay info holds.
				if (chapterID != 0) {
					opp.getPayInfo().setChapterId(chapterID);
				}
				if (firstChapterName != null
						&& firstChapterName.length() > 0) {
					opp.getPayInfo().setTitle(firstChapterName);
				}
				opp.setStatus(status);
			}
				break;
			case 1004: {
				// The current state is packed before the end state is set, so the pay page can
				// keep the prior state.
				opp.packStatus();
				opp.getPayInfo().setClearPageIndex(clearPageIndex);
				opp.getPayInfo().setChapterId(chapterID);
				opp.getPayInfo().setTitle(firstChapterName);
				opp.setStatus(status);
			}
				break;
			case 1005:
				opp.getPayInfo().setClearPageIndex(clearPageIndex);
				opp.setStatus(status);
				break;
			case 1006:
				opp.getPayInfo().setClearPageIndex(clearPageIndex);
				opp.setStatus(status);
				break;
			default:
				break;
		}
	}

	public void onPayCancel()
	{
		mHandler.sendEmptyMessage(1211);
	}

	public void resumeReadForPayDone(BookPayResult bookPayResult)
	{
		// Stores the purchased book's download url in the tag and saves the tag.
		OnlineTag tag = mOnlineProvider.getCurTag();
		tag.setAllUrl(bookPayResult.getDownloadUrl());
		OnlineTagHandle.getInstance().addTag(tag);
	}

	@Override
	public void setDestUrl(String url) {
		// Both calls act only while the buy dialog is showing.
		if (mBuyDlg != null && mBuyDlg.isShowing()) {
			mBuyDlg.setDestUrl(url);
		}
	}

	@Override
	public void reload() {
		if (mBuyDlg != null && mBuyDlg.isShowing()) {
			mBuyDlg.reload();
		}
	}

	// 是否正在加载
	@Override
	public boolean isLoadingNext() {
		// True only while mLoadDialog is showing.
		return mLoadDialog != null && mLoadDialog.isShowing();
	}

	@Override
	public void showToast(boolean isLastPage) {
		// Shows the end-of-book toast when isLastPage is true.
		if (isLastPage) {
			String text = getString(isLastPage ? R.string.end_page : R.string.first_page );
			if (mToast == null)
				mToast = ReaderToast.makeText(this.getInActivity(), text, 1000);
			mToast.setText(text);
			mToast.show();
		}
	}

	private void cancelToast() {
		if (mToast != null)
			mToast.cancel();
	}

	// 取下载（购买）地址成功
	@Override
	public void getDownloadUrlSuccess(ObtainDownloadUrlResult obj) {
		// Each worker callback hands its result to the UI thread as 1203, 1204 or 1205.
		Message msg = new Message();
		msg.what = 1203;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	// 取下载（购买）地址失败
	@Override
	public void getDownloadUrlFailed(ObtainDownloadUrlResult obj) {
		Message msg = new Message();
		msg.what = 1204;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	// 取下载地址时需要购买
	@Override
	public void getDownloadUrlNeedBuy(ObtainDownloadUrlResult obj) {
		Message msg = new Message();
		msg.what = 1205;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	// 取下载（购买）地址进度条
	private void showObtainUrlProgress() {
		// Shown only when not already showing. Cancelling it detaches the chapter handle's
		// handler, so a late answer is ignored.
		if( mObtainUrlProgressDlg == null || !mObtainUrlProgressDlg.isShowing() )
		{
			mObtainUrlProgressDlg = ProgressDialogMe.show(getInActivity(), "",
					getResources().getString(R.string.get_book_music_feed_loading), true);
			mObtainUrlProgressDlg.setCancelable(true);
			mObtainUrlProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if( mChapterHandle != null )
						mChapterHandle.removeHandler();
				}
			});
		}
	}

	private boolean cancelObtainProgress() {
		// Returns true only when it closed a showing dialog; the 1203-1205 and 20000 cases drop
		// their result when it returns false.
		try {
			if (mObtainUrlProgressDlg != null && mObtainUrlProgressDlg.isShowing()) {
				mObtainUrlProgressDlg.cancel();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

    @Override
    public void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
		// A new intent for a different book saves this book's position, finishes this page and
		// starts a new one; otherwise the intent replaces the current one. The intent must carry
		// extras.
		long bookNetId = intent.getExtras().getLong( "aiobookId" );
		if(bookNetId!=0 && mCurBook!=null){
			if(mCurBook.getBookNetId()!=bookNetId){
				addAutoMark();
				finish();
				startActivity(intent);
			}
		}
		getInActivity().setIntent( intent );
    }

    public void onDismiss() {
    }

    public boolean IIsWrapContent() {
        return false;
    }

    private String getChpaterTitle(long index) {
        // Finds the chapter that holds an absolute offset in mChapterMarks: the last mark starting
        // before it, or the mark starting exactly on it. Past the last start gives the last title.
        // With starts [0, 100, 500]: 120 gives mark 1, 500 gives mark 2, and 900 gives mark 2
        // through the final check. A first mark with the fixed head-page label yields an empty
        // title.
        int nIndex = 0;
        String strPre = "";
        if (mChapterMarks != null && mChapterMarks.length>0) {
            if (mChapterMarks[0].getDescriptionStr().equalsIgnoreCase("首页")) {
                return "";
            }

            for (int i = 1; i < mChapterMarks.length; i++) {
                if (index < mChapterMarks[i].getStartPoint()) {
                    nIndex = i-1;
                    strPre = mChapterMarks[nIndex].getDescriptionStr();
                    break;
                } else if (index == mChapterMarks[i].getStartPoint()) {
                    nIndex = i;
                    strPre = mChapterMarks[nIndex].getDescriptionStr();
                    break;
                }
            }

            if (strPre.equalsIgnoreCase("") && index > mChapterMarks[mChapterMarks.length-1].getStartPoint()) {
                strPre =  mChapterMarks[mChapterMarks.length-1].getDescriptionStr();
            }
        }
        return strPre;
    }

    /** 处理多次阅读同一本书，云端版本的更新同步**/
    private void initFirstcloudTask(Object obj){
        // Builds mCloudTag once from the stored cloud tags for this book. A local Mark gives
        // chapter and offset through getCloudChapterIdAndOffsetWithPoint; an OnlineTag gives its
        // own chapter and point. When no stored tag matches, mCloudTag stays null.
        int[] curPosition = new int[] {1,0};
        if(mCloudTag == null){
            ArrayList<CloudTag> mCloudTagList = CloudTagListDBHandle.getInstance(getInActivity().getApplicationContext()).getAllCloudTags();
            if(mCloudTagList == null || mCloudTagList.size() == 0){
                /** do nothing */
            }else{
                if( obj instanceof Mark){
                    Mark bm  = (Mark)obj;
                    for(CloudTag ct: mCloudTagList){
                        if(bm.getBookId() == ct.getBookId()){
                            curPosition = getCloudChapterIdAndOffsetWithPoint(bm.getStartPoint(),false);
                            mCloudTag = new CloudTag(ct.getBookId() , ct.getUpdatetime());
                            mCloudTag.setChapterId(curPosition[0]);
                            mCloudTag.setSizeOfChapter(curPosition[1]);
                            break;
                        }
                    }
                }else if(obj instanceof OnlineTag){
                    OnlineTag ot = (OnlineTag)obj;
                    for(CloudTag ct: mCloudTagList){
                        if(ot.getId().equals(String.valueOf(ct.getBookId()))){
                            curPosition[0] = ot.getChapterId();
                            curPosition[1] = (int)ot.getLastReadPoint();
                            mCloudTag = new CloudTag(Long.valueOf(ot.getId()) , ct.getUpdatetime());
                            mCloudTag.setChapterId(curPosition[0]);
                            mCloudTag.setSizeOfChapter(curPosition[1]);
                            break;
                        }
                    }
                }
            }
        }
    }

	/**  从服务器端同步阅读进度 */
	public void doCloudSynUpdateBook(Object obj) {
        // Sends a progress-download sync only when a stored cloud tag exists. The result returns
        // to mCloudListener under this page's hash code.
        initFirstcloudTask(obj);
		if(mCloudTag != null){
            CloudSyncAction ck = new CloudProgressDownLoadAction(mCloudTag.getBookId(),
                    mCloudTag.getChapterId(),
                    mCloudTag.getSizeOfChapter(),
                    mCloudTag.getUpdatetime(),
                    mCloudTag.getIsFollow());
            //designated the listener tag
            ck.setListenerTag(IReaderPage.this.hashCode());
			CloudActionManager.getInstance(getReaderApplicationContext()).addCloudSyncTask(ck,false,mCloudListener);
        }else{
            /** do nothing */
        }
	}

	/**  提交本地数据 		 */
    public void doCloudSynCommitBook(Object obj){
        // Skipped for local books without chapter marks. Ensures mCloudTag exists (time 0 when
        // new), then uploads chapter and offset. LocalMark points are converted through the
        // chapter marks; OnlineTag values are used directly. Other Mark types build no action and
        // are logged. The stored row gets the same position.
        if(mChapterMarks != null || mReadType != 0){
            if(mCloudTag == null){
                if(obj instanceof Mark){
                    Mark bm  = (Mark)obj;
                    mCloudTag = new CloudTag(bm.getBookId() , (long)0);
                }else if(obj instanceof OnlineTag){
                    OnlineTag ot = (OnlineTag)obj;
                    mCloudTag = new CloudTag(Long.valueOf(ot.getId()) , (long)0);
                }
            }
            CloudSyncAction ck = null;
            if(obj instanceof LocalMark){
                int[] values = getCloudChapterIdAndOffsetWithPoint(((LocalMark)obj).getStartPoint(),false);
                ck = new CloudProgressUpLoadAction(mCloudTag.getBookId(),
                        values[0],
                        values[1],
                    mCloudTag.getUpdatetime(),
                    mCloudTag.getIsFollow());
            }else if(obj instanceof  OnlineTag){
                ck = new CloudProgressUpLoadAction(mCloudTag.getBookId(),
                        ((OnlineTag)obj).getChapterId(), (int)((OnlineTag)obj).getLastReadPoint(),
                        mCloudTag.getUpdatetime(),
                        mCloudTag.getIsFollow());
            }
            if(ck != null){
                ck.setListenerTag(IReaderPage.this.hashCode());
                CloudActionManager.getInstance(getReaderApplicationContext()).addCloudSyncTask(ck,false,mCloudListener);
                //更新一下数据库中的值
                CloudTag dbCt = CloudTagListDBHandle.getInstance(getInActivity().getApplicationContext()).getCloudTagByID(ck.getBookId());
                if(dbCt != null){
                    dbCt.setChapterId(ck.getChapterId());
                    dbCt.setSizeOfChapter(ck.getSizeOfChapter());
                    CloudTagListDBHandle.getInstance(getInActivity().getApplicationContext()).put(dbCt);
                }
            }else{
                Log.i("CLOUD","doCloudSynCommitBook ERROR");
            }
        }else{
            /** do nothing */
        }
    }

	public int[] getCloudChapterIdAndOffsetWithPoint(long point,boolean isJustNeedChapter){
		// Converts an absolute offset to a 1-based chapter and an offset inside it, for TXT books.
		// With starts [0, 100, 500], point 520 gives {3, 20}, or {3, 0} when isJustNeedChapter is
		// set. A point before every mark gives {1, point}. Non-TXT books, or no marks, give {1,
		// -1}.
		int[] position = new int[] {1,-1};
		if(mChapterMarks != null && mChapterMarks.length > 0 && mCurBook instanceof BookTxt){
			for(int i = mChapterMarks.length-1; i >= 0; i--){
				if( mChapterMarks[i].getStartPoint() > point){
					continue;
				}else{
					position[0] = i + 1;
                    if(isJustNeedChapter){
                        position[1] = 0 ;
                    }else{
                        position[1] = (int)(point - mChapterMarks[i].getStartPoint());
                    }
					break;
				}
			}
			if(position[1] == -1){
				position[1] = (int)point;
			}
			return position;
		}else{
			return position;
		}
	}

	public long getCloudPointWithChapterIdAndOffset(int chapterId,int offset){
		// Inverse of the above, for TXT books: chapter 3 with offset 20 and starts [0, 100, 500]
		// gives 520. A chapter past the marks uses base 0, so only the offset is returned. Non-TXT
		// books get 0.
		long point = 0;
		long base = 0;
		if(mChapterMarks != null && mChapterMarks.length > 0){
			chapterId -= 1;
			if(chapterId <= mChapterMarks.length-1){
				base = mChapterMarks[chapterId].getStartPoint();
			}
			if(mCurBook instanceof BookTxt){
				point = base+offset;
			}
		}
		return point;
	}

	@Override
	public void onPayPageEvent(int eventMsg)
	{
		// 1000 reports the auto-pay state, drops the cached pay page for the current chapter and
		// refreshes the list. 1001 opens the batch buy menu. 1002 opens the monthly plan with the
		// result's package.
		switch(eventMsg)
		{
		case 1000:

			if(OnlinePayOption.autoPay){

				ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "391", "" + getBookNetID(), "3", "");

			}else{

				ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "392", "" + getBookNetID(), "3", "");
			}

			if(mManager!=null){

				mManager.removePayPageCache( mOnlineProvider.getCurTag().getChapterId() );
		    }
			mAdapter.notifyDataSetChanged();
			break;

		case 1001:// 批量购买
		    ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "388", "" + getBookNetID(), "3", "");
			getBatBuyMenu().show();
			break;

		case 1002:// 开通包月

			Log.d("IReaderPage", " onPayPageEvent " + eventMsg);

			OnlinePayPage.PayPageInfo ppi = mPayPage.getPayInfo();
			ReadOnline.ReadOnlineResult onlineResult = ppi.getReadonlineResult();
			String packageid = onlineResult.getPackageId();
			String packagetype= onlineResult.getPackageType();

			openMonthly(packageid,packagetype);

			break;

		default:
			break;
		}
	}

	public void openMonthly(String packageid, String packagetype) {
	}

	@Override
	public void charge(String aid, String chargeamount, String origin) {
		// Starts a charge tagged 101, so a success resumes the pay page through 1003 and 1212.
		ReaderPayHelper pay = new ReaderPayHelper(this);
		pay.startCharge(aid, chargeamount, origin);
		chargeFrom = 101;

		ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "387", "" + getBookNetID(), "3", "");
	}

	@Override
	public void bookCharge(Bundle args){
		showPayDialog(args);
	}

	@Deprecated
	public void charge() {
		ReaderPayHelper charge = new ReaderPayHelper(this);
		charge.showHint("give me money");
		chargeFrom = 101;
	}

	@Override
	public void purchaseChapter() {

		// Posts 1212 with the current pay info; the handler decides between chapter and book
		// purchase.
		ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "386", "" + getBookNetID(), "3", "");

		mHandler.obtainMessage(1212, mPayPage.getPayInfo()).sendToTarget();
	}

	@Override
	public void downloadChapter() {
		// A chapter or book that needs paying goes to purchaseChapter; a free chapter is read for
		// the pay page's chapter.
		OnlinePayPage.PayPageInfo ppi = mPayPage.getPayInfo();

		ReadOnline.ReadOnlineResult onlineResult = ppi.getReadonlineResult();
		boolean isChapterPay = false;
		boolean isBookPay = false;
		if( onlineResult != null )
		{
			isChapterPay = onlineResult.isChapterPay();
			isBookPay = onlineResult.isBookPay();
		}
		if( isChapterPay || isBookPay )
		{
			this.purchaseChapter();
		}
		else
		{
			int chapterId = ppi.getChapterId();
			OnlineTag tag = mOnlineProvider.getCurTag();
			tag.setGetChapterId( chapterId );
			readOnlineBook( tag, chapterId );
		}
	}

	public void resumereadforOpenMonthly(){
		// Reads the pay page's chapter again, for example after a monthly plan is opened.
		OnlinePayPage.PayPageInfo ppi = mPayPage.getPayInfo();
		ppi.getReadonlineResult();

		int chapterId = ppi.getChapterId();
		OnlineTag tag = mOnlineProvider.getCurTag();
		tag.setGetChapterId( chapterId );
		readOnlineBook( tag, chapterId );
	}

	@Override
	public void onSerial() {
		// Opens comments with style 2 when a provider exists.
		if (mOnlineProvider != null) {
			OnlineTag tag = mOnlineProvider.getCurTag();
			long bookId = Long.parseLong(mOnlineProvider.getCurTag().getId());
			String bookName = mOnlineProvider.getCurTag().getBookName();
			showCommentActivity(2, true);
		}
	}

	@Override
	public void onLogin() {
	}

	@Override
	public void onOpenVip() {
		// Opens VIP through the pay helper, then puts the pay page back to get-chapter (1001) for
		// its chapter, keeping the title.
		ReaderPayHelper pay = new ReaderPayHelper(this);
		pay.openVip("client.andriod.read.kaitong");
		purchaseWhenDownloadPress = true;
		final OnlinePayPage.PayPageInfo info  = mPayPage.getPayInfo();
		changePayPageStatus(1001, info.getChapterId(), "", 0, getResources().getString(R.string.paypage_getchapter), "",info.getClearPageIndex(),info.getTitle(),null);
	}

	@Override
	public void downloadVeltaDex(){
		showToast("已开始下载QQ阅读");
	}

	@Override
	public void loadingCancelled() {
		// Cancelling the loading puts back the get-chapter state for the current chapter.
		purchaseWhenDownloadPress = true;
		changePayPageStatus(1001, mOnlineProvider.getCurTag().getChapterId(), "", -1, getResources().getString(R.string.paypage_getchapter), "",PageIndex.current,"",null);
	}

	@Override
	public void payPageStatusChanged() {
		OnlinePayPage opp = mPayPage;
		OnlinePayPage.PayPageInfo ppi = opp.getPayInfo();
		final int status = ppi.getStatus();
		Log.d("IReaderPage", "payPageStatusChanged status = " + status);
		Log.d("IReaderPage", "payPageStatusChanged chapterId = " + ppi.getChapterId());
		Log.d("IReaderPage", "payPageStatusChanged chapterId = " + mOnlineProvider.getCurTag().getChapterId());
		if (status != 1000 && !ppi.getBtnMsg().contains("加载")) {
			int chapterId = mOnlineProvider.getCurTag().getChapterId();
			mManager.removePayPageCache(chapterId);
			mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
			mContainer.onPageLoadingFinished();

			//删除非本章支付页
			mManager.removeOhterPayChapter();

		}


		switch (status) {
		case 999:
			hidePayPageProgressView();
			hidePayPageButton();
			hideBottomTips();
			break;
		case 1000:
		{
			String btnMsg = opp.getPayInfo().getBtnMsg();
			// In slide mode the loading label appears only after the page move finished; in
			// up-down mode it also appears while the container is in its initial state. Other
			// labels, such as buying, show at once.
			if (mManager.isSlideMode()) {
				if (!btnMsg.contains("加载") || mManager.isMoveFinished()) {
					showPayPageProgressView(btnMsg);
				}
			} else {
				if (!btnMsg.contains("加载") || mContainer.getScreenState() == ContainerState.INIT || mManager.isMoveFinished()) {
				showPayPageProgressView(btnMsg);
				}
			}
			hidePayPageButton();

			boolean isExist = mManager.openPayPage(mOnlineProvider.getCurTag().getChapterId());

			Log.d("IReaderPage", "payPageStatusChanged isExist = " + isExist);

			break;
		}
		case 1001:
		{
			ReadOnline.ReadOnlineResult result = ppi.getReadonlineResult();
			hidePayPageProgressView();
			// Result -102, the code processBookUnpublish treats as off shelf, hides the button.
			if ((result != null) && (result.getCode() == -102)) {
				hidePayPageButton();
				break;
			}
			showPayPageBtn();
			break;
		}
		case 1003:
			hidePayPageProgressView();
			showPayPageBtn();
			showBottomTips();
			break;
		case 1004:
			hidePayPageProgressView();
			break;
		case 1005:
			hidePayPageProgressView();
			showPayPageBtn();
			break;
		case 1006:
			hidePayPageProgressView();
			showPayPageBtn();
			break;
		case 1008:
			hidePayPageButton();
			break;
		case 1009:
			hidePayPageProgressView();
			showPayPageBtn();
			showBottomTips();
			break;
		default:
			break;
		}
		// 当前章不是支付页时隐藏所有支付页控件
		if (mAdapter != null && !mAdapter.isPayPresenter(mManager.getCurrentChapterId()))
		{
			hidePayPageProgressView();
			hidePayPageButton();
			hideBottomTips();
		}
	}

	private void onlineSerialPage( boolean isLastPage ) {
		// isLastPage true shows the end page (1004) for the current chapter with the next side
		// cleared. false opens the comments and then calls lastPage().
		OnlineTag curTag = mOnlineProvider.getCurTag();
		int chapterId = curTag.getChapterId();
		int pagecount = mCurBook.getFileCount();
		if (isLastPage)// 最后一页
		{
			String title = getResources().getString(R.string.paypage_title_endpage);
			changePayPageStatus(1004, chapterId, "", -1, getResources().getString(R.string.paypage_comment), "",PageIndex.next,title,null);
		} else {
			String title = getResources().getString(R.string.paypage_title_wait);
			showCommentActivity(1, "readover", true);
			lastPage();
		}
	}

	@Override
	public int addToShelf() {
		if (mReadType == 1 && mOnlineProvider != null) {
			OnlineTag tag = mOnlineProvider.getCurTag();
			Mark m = BookmarkHandle.getInstance().getMarkByNetIdDB(Long.parseLong(tag.getId()));
			if (m == null) {
				if (addMarkToShelf(mOnlineProvider.getCurTag()) == true) {
					autoBookmark = BookmarkHandle.getInstance().getAutoBookMark(tag.getId(), true);
					delHistory(tag.getId());
					return 0;
				} else {
					return -1;
				}
			} else {
				return 1;
			}
		}
		return -1;
	}

    private void hideQQMessageView() {
        // Cancels the pending 6002 hide and hides the banner at once.
        if( mHandler.hasMessages( 6002 ) )
            mHandler.removeMessages( 6002 );
        if( mQQMsgView.getVisibility() == View.VISIBLE )
            mQQMsgView.setVisibility( View.INVISIBLE );
    }

	/**
	 * 若该书尚未记录渠道，则从渠道库取出并设为当前渠道
	 * @param bookid
	 */
	public void initCurChannel(String bookid){
		String curChannel = "";
		// The stored channel is made current only when no channel is configured for the book.
		curChannel = ChannelConfig.get(bookid);
		if(curChannel.length() == 0){
			Channel cObj = ChannelHandler.getInstance().getBookChannelByBookId(bookid);
			if(cObj != null){
				ChannelConfig.setCurChannel(new Channel(bookid,cObj.getChannel()));
			}
		}
	}

    private void checkChapterUpdate(OnlineTag bookTag) {
        // Fetches the chapter list through the shared chapter handle; this page's handler receives
        // the result.
        if (mChapterHandle == null) {
            mChapterHandle = new OnlineChapterHandle(getReaderApplicationContext(),
                    bookTag.clone());
        }
        mChapterHandle.setHandler(mHandler);
        mChapterHandle.getChapterList(true);
    }

    protected void showMyDialog(int type, final Bundle bundle) {
        // Closes any open dialog of this kind first. The new one is not shown while the page is
        // finishing.
        String msg = bundle.getString("message");

        if (myDlg != null && myDlg.isShowing()) {
            myDlg.cancel();
            myDlg = null;
        }

        switch (type) {
            case 1000:
                myDlg = new AlertDialog.Builder(getInActivity())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.dialog_shortcut_title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.alert_dialog_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        /* User clicked OK */
                                    }
                                }).create();
                break;

            case 1001:
                myDlg = new AlertDialog.Builder(getInActivity())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.dialog_shortcut_title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.charge,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        String price = bundle.getString("pf");
                                        String number = bundle.getString("number");
                                        String from = bundle.getString("from");
                                        gotoCharge(price, number, from);
                                    }
                                })
                        .setNegativeButton(R.string.alert_dialog_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        /* User clicked Cancel */
                                    }
                                }).create();
                break;

            case 1002:
                // 连续批量购买
                final ChapterPayResult confirmResult =
                        (ChapterPayResult) bundle
                                .getSerializable("com.qq.reader.pay.ChapterPayResult");

                int confirmbtn = R.string.confirm_go_on;
                myDlg = new AlertDialog.Builder(getInActivity())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.dialog_shortcut_title)
                        .setMessage(msg)
                        .setPositiveButton(confirmbtn,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // For code -5, posts 20004 and starts the batch download.
                                        // Otherwise it buys the listed chapters at the real cost
                                        // and shows the buy progress.
                                        if (confirmResult.getCode() == -5) {
                                            mHandler.obtainMessage(20004,
                                                    null).sendToTarget();
                                            mChapterBatHandle.doBatDownload();
                                        } else {
                                            mChapterBatHandle.doBatBuy(
                                                    confirmResult.getNeedBuyChapters(),
                                                    confirmResult.getRealCost());
                                            showBuyProgress();
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.alert_dialog_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        /* User clicked Cancel */
                                    }
                                }).create();
                break;

            default:
        }

        if (myDlg != null && !isFinishing()) {
            myDlg.show();
        }
    }

    public LinearBaseMenu getBatBuyMenu() {

        final List<OnlineChapterPackage> packageList =
                OnlineChapterPackgeBuilder.buildPackageList(mCurBook, mOnlineProvider.getCurTag());
        mBatBuyPackageList = packageList;

        if (mBatBuyMenu == null) {
            mBatBuyMenu = new LinearMenuOfBottom(getInActivity());
            mBatBuyMenu.getCancelView().setVisibility(View.VISIBLE);
            mBatBuyMenu.getCancelView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "390", ""
                            + getBookNetID(), "3", "");
                    mBatBuyMenu.cancel();
                }
            });

            mBatBuyMenu.setMenuListener(new LinearBaseMenu.OnLinearMenuListener() {
                @Override
                public boolean onMenuItemSelected(int id, Bundle b) {
                    ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "389", ""
                            + getBookNetID(), "3", "");
                    doBatBuy(mBatBuyPackageList.get(id));
                    return true;
                }
            });

            mBatBuyMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getInActivity().getWindow().closeAllPanels();
                }
            });
        }

        mBatBuyMenu.clear();

        OnlineChapterPackage chapterPack;
        for (int i = 0; i < packageList.size(); i++) {
            chapterPack = packageList.get(i);
            int discount = chapterPack.getDiscount();

            final StringBuilder priceSB = new StringBuilder();
            priceSB.append(chapterPack.getRemark());
            if (chapterPack.getPayAmount() > 0) {
                priceSB.append("(");
                if (discount < 100) {
                    priceSB.append("折后价");
                }
                priceSB.append(chapterPack.getPayAmount());
                priceSB.append("书币)");
            }

            mBatBuyMenu.add(i, priceSB.toString(), null);
        }

        return mBatBuyMenu;
    }

    private void doBatBuy(OnlineChapterPackage chapterPackage) {

        if (mChapterBatHandle == null) {
            mChapterBatHandle =
                    new ChapterBatHandle(mOnlineProvider.getCurTag(), getReaderApplicationContext());
        }
        this.mCurChapterPackage = chapterPackage;
        mChapterBatHandle.setListener(this);

        List<Integer> chapterIds = chapterPackage.getChapterIds();
        int shubi = chapterPackage.getPayAmount();

        // 前6章以外的章节另行批量下载
        int size = chapterIds.size();
        int min = Math.min(size, 6);
        List<Integer> needDownloadChapterList = new ArrayList<Integer>(size);
        needDownloadChapterList.addAll(chapterIds);
        for (int i = 0; i < min; i++) {
            needDownloadChapterList.remove(0);
        }
        if (needDownloadChapterList.size() > 0) {
            mChapterBatHandle.setNeedDownloadChapters(needDownloadChapterList);
        }
        mChapterBatHandle.doBatBuy(chapterIds, shubi);

        showBuyProgress();
    }

    @Override
    public void onChapterPaySuccess(final ChapterPayResult result) {
        Log.e("VeltaDex", "onChapterPaySuccess");
        mHandler.obtainMessage(20004, result).sendToTarget();
    }

    @Override
    public void onChapterPayConfirm(final ChapterPayResult result) {
        Log.e("VeltaDex", "onChapterPayConfirm");
        mHandler.obtainMessage(20005, result).sendToTarget();
    }

    @Override
    public void onChapterPayFailed(final ChapterPayResult result) {
        Log.e("VeltaDex", "onChapterPayFailed");
        mHandler.obtainMessage(20006, result).sendToTarget();
    }

    @Override
    public void onChapterDownloadBegin() {
    }

    @Override
    public void onRefresh() {
        Log.i("RefreshView", "onRefresh mIsMarkPage=" + mIsMarkPage);
        mNeedActionMark = true;
    }

    @Override
    public void onFirstPull() {
        mIsMarkPage = checkIsBookMarkPage();
        mBookmarkRefreshView.setIsNeedAddBookmark(!mIsMarkPage);
        if (!mIsMarkPage) {
            mMarkIconView.setVisibility(View.INVISIBLE);
        } else {
            mMarkIconView.setVisibility(View.VISIBLE);
            mContainer.invalidateBookMark(false);
        }
    }

    @Override
    public void onPullMessage() {
        if (!mIsMarkPage) {
            mMarkIconView.setVisibility(View.INVISIBLE);
        } else {
            mMarkIconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReleaseMessage() {
        if (!mIsMarkPage) {
            mMarkIconView.setVisibility(View.VISIBLE);
        } else {
            mMarkIconView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackFinish() {
        mMarkIconView.setVisibility(View.GONE);
        if (mNeedActionMark) {
            topbarActionAddMark(1);
            mNeedActionMark = false;
        }
        refreshBookMarkIcon(checkIsBookMarkPage());
    }

    /**
     * 询问是否加入书架，之后关闭阅读页.
     */
    public void showBookShelfDialog() {
        // Asks whether to add the book to the shelf and finishes either way. Yes sets
        // addOnlineHistoryToShelf, so addAutoMark writes the shelf mark during pause.
        Activity activity = getInActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "1228",
                Long.toString(mCurBook.getBookNetId()), "2",
                mChannelId, mChannelSrc2 == null ? "" : mChannelSrc2,
                mChannelSrc3 == null ? "" : mChannelSrc3);
        BookShelfDialog dialog = new BookShelfDialog(getInActivity());
        dialog.setAdd2ShelfListener(new BookShelfDialog.Add2ShelfCallback() {

            @Override
            public void add2Shelf(boolean add) {
                if (add) {
                    addOnlineHistoryToShelf = true;
                    OnlineTag tag = mOnlineProvider.getCurTag();
                    if (tag != null) {
                        if (tag.getSourceType() == 0) {
                            Utility.startGetBookIcon(getReaderApplicationContext(), tag);
                            Intent i = new Intent();
                            i.putExtra("bookId", tag.getId());
                            IReaderPage.this.setResult(RESULT_OK, i);
                            Utility.notifyQQBrowserAddBookshelf(IReaderPage.this.getOutActivity(),
                                    tag.getId());
                        }

                    }
                    ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "246", Long
                            .toString(mCurBook.getBookNetId()), "3",
                            ReaderBaseActivity.mChannelId,
                            mChannelSrc2 == null ? "" : mChannelSrc2,
                            mChannelSrc3 == null ? "" : mChannelSrc3);
                } else {
                    ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "247", Long
                            .toString(mCurBook.getBookNetId()), "3",
                            ReaderBaseActivity.mChannelId,
                            mChannelSrc2 == null ? "" : mChannelSrc2,
                            mChannelSrc3 == null ? "" : mChannelSrc3);
                }
                IReaderPage.this.finish();

            }
        });
        dialog.show();
    }

    /**
     * 显示书币购买的Dialog.
     */
    public void showPayDialog(final Bundle bundle) {
        // Shows the coin purchase dialog. Its pay button starts a charge from the bundle's pf,
        // number and from values, tagged 100 through gotoCharge.
        Activity activity = getInActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ChapterPayDialog dialog = new ChapterPayDialog(activity);
        dialog.setData(bundle);
        dialog.setBuyListener(new ChapterPayDialog.ChapterBuyListener() {
            @Override
            public void doPay() {
                if (bundle != null) {
                    String price = bundle.getString("pf");
                    String number = bundle.getString("number");
                    String from = bundle.getString("from");
                    gotoCharge(price, number, from);
                }
            }
        });
        dialog.show();
    }

    private void gotoCharge(String pf, String number, String from) {
        // Tags the charge 100, so a success buys the remembered batch package again.
        ReaderPayHelper payHelper = new ReaderPayHelper(this);
        payHelper.startCharge(pf, number, from);
        chargeFrom = 100;
    }

    @Override
    public void onPaySuccess(BookPayResult result) {
        if (result != null) {
            Message msg = Message.obtain();
            msg.what = 200010;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onPayFailed(BookPayResult result) {
        Message msg = Message.obtain();
        msg.what = 200011;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onStyleChange(int styleId) {

        // Choosing a background style leaves night mode, applies the style to the core, storage,
        // menus and dialogs, repaints and pushes the config.
        UC.assistIsNightMode(false);
        UC.setNightMode(IReaderPage.this.getInActivity(), UC.assistIsNightMode());
        Utility.setButtonLight(IReaderPage.this, true);
        Utility.turnLight(IReaderPage.this);
        mBookCore.initStyle(styleId);
        UC.setReaderStyle(getContext(), styleId);
        ViewStyleManager.getInstance().setCurrentStyle(styleId);
        mManager.repaint();
        if (mMenuSeekBar != null) {
            mMenuSeekBar.initStyle(styleId);
            // 13 here is the day/night item's id, Menu.FIRST + 12.
            mMenuSeekBar.set(13, MENU_NIGHT, R.drawable.qr_menu_icon_nightmode, false);
        }
        if (mTopbarDlg != null) {
            mTopbarDlg.initStyle(styleId);
        }
        if (mRSDialog != null) {
            mRSDialog.initStyle(styleId);
        }

        switch (styleId) {
            case 1:
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "376", ""
                        + getBookNetID(), "3", "");
                break;
            case 2:
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "378", ""
                        + getBookNetID(), "3", "");
                break;
            case 0:
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "368", ""
                        + getBookNetID(), "3", "");
                break;
            case 3:
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "377", ""
                        + getBookNetID(), "3", "");
                break;
            default:
                break;
        }
        ReaderConfigServiceManager.getInstance().scheduleSyncPush(getInActivity());
    }

    public void refreshReaderStyleByCloudSyn() {
        // Applies cloud config (message 9004): flip mode, reader style unless night mode is on,
        // brightness unless it follows the system, the text size if it changed, then the typeface.
        if (isFinishing()) {
            return;
        }
        ReaderConfigEntity entity = ReaderConfigServiceManager.getInstance().getConfig();
        if (entity == null) {
            return;
        }

        if (mFlipType != entity.flipMode) {
            switchFlipMode(entity.flipMode);
        }

        if (!UC.assistIsNightMode()) {
            entity.readerStyle = ViewStyleConfig.checkStyleValue(entity.readerStyle);
            onStyleChange(entity.readerStyle);
        }

        if (!entity.isLightFollowSys) {
            UC.assistLightOfDay(entity.lightOfDay);
            UC.assistLightOfNight(entity.lightOfNight);
        }
        getSettingDialog().handleLight(entity.isLightFollowSys);

        if (ReaderConfigServiceManager.getInstance().isTextSizeChanged()) {
            mManager.zoom(UC.getTextSize(getInActivity()));
            getSettingDialog().resetZoomBtn();
        }
        ReaderToastForQQ.makeText(getInActivity(), "已同步云端设置", 2000).show();

        // Typeface sync needs both a non-empty id and a non-empty name. finishRefresh runs
        // only in the branch where no typeface is synced.
        if (ReaderConfigServiceManager.getInstance().isTypefaceMissing()
                && !TextUtils.isEmpty(entity.typefaceId)
                && !TextUtils.isEmpty(entity.typefaceName)) {
            boolean isWifiEnabled = Utility.isWifiEnabled(IReaderPage.this.getInActivity());
            // 网络环境为WIFI，无提示预加载字体文件
            if (isWifiEnabled) {
                TypefaceServiceManager.getInstance().addTypeface(entity.typefaceId,
                        entity.typefaceName);
            } else {
                // 非WIFI环境下交给Handler处理字体同步
                mHandler.sendEmptyMessage(9007);
            }
        } else {
            ReaderConfigServiceManager.getInstance().finishRefresh();
        }
    }

    /**
     * 得到当前书籍的网络ID.
     *
     * @return
     */
    public long getBookNetID() {
        // Local: the download task's id for the book path, or 0 without a task. Online: the tag id
        // parsed as a long, or 0 when it is missing or not numeric.
        long bookId = 0;
        if (mReadType == 0 && mCurBook != null) {
            DownloadBookTask downloadBookTask = new DownloadHandle()
                    .findTask(mCurBook.getBookPath());
            if (downloadBookTask != null) {
                bookId = downloadBookTask.getId();
            }
        } else {
            if (mOnlineProvider != null) {
                OnlineTag onlineTag = mOnlineProvider.getCurTag();
                if (onlineTag != null
                        && !TextUtils.isEmpty(onlineTag.getId())) {
                    try {
                        bookId = Long.parseLong(onlineTag.getId());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bookId;
    }

    public int getReadType() {
        return mReadType;
    }

    protected Mark getAutoBookMark() {
        return autoBookmark;
    }

    /**
     * 通知阅读进度
     */
    public void notifyReadProgress(Object obj) {
    }

    /**
     * 查询用户的类型
     *
     * @param price
     * @param from
     */
    public void queryUserType(int price, String from) {
        // Asks the charge-list service for the user type. Code 0 saves the type and first-pay
        // text; type 1 also puts them on the pay info. Then 8005 is posted.
        QueryChargeListTask task = new QueryChargeListTask(null, IReaderPage.this,
                price, from);
        task.setPriority(4);
        task.registerNetTaskListener(new ReaderNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, InputStream is,
                                                long totalLen) {
                try {
                    String jsonresponse = Http.getString(is);
                    final JSONObject jsObj = new JSONObject(jsonresponse);
                    final int code = jsObj.optInt("ecode", 0);
                    if (code == 0) {
                        JSONObject jsonData = jsObj.getJSONObject("data");
                        final int userType = jsonData.optInt("userType", -1);
                        final String text = jsonData.optString("userFirstPayText");
                        Config.UserConfig.setUserType(IReaderPage.this, userType);
                        Config.UserConfig.setUserFirstPayText(IReaderPage.this, text);

                        if (userType == 1) {
                            mPayPage.getPayInfo().setFirstPayUser(true);
                            mPayPage.getPayInfo().setFirstPayText(text);
                            mFirstPayShortText = jsonData.optString("userFirstPayShortText");
                            mPayPage.getPayInfo().setFirstPayShortText(
                                    mFirstPayShortText);
                        }

                        Log.d("IReaderPage", "queryUserType  type = " + userType);
                        IReaderPage.this.mHandler.sendEmptyMessage(8005);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {

            }

        });
        ReaderTaskHandler.getInstance().addTask(task);
    }

	public void returnToQQMessage()
	{
		// Clears the message red dot, sends command 6 with the book to the host, then brings the
		// host's main activity to the front on tab 0.
		if (mTopbarDlg != null && isShowQQMessageRed)
		{
			isShowQQMessageRed = false;
			mTopbarDlg.hideRedtouchQQ();
		}
		ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "365", "" + getBookNetID(), "3", "");
		Bundle b = new Bundle();
		b.putInt("CommondType", 6);
		b.putString("bookName", mCurBook.getBookShortName());
		b.putLong("bookId", mCurBook.getBookNetId());
		mInterface.transfer("veltadex_plugin_cmd", b);
		Intent i = new Intent();
		i.setClass(getOutActivity(), com.tencent.mobileqq.activity.SplashActivity.class);
		i.setAction("com.tencent.mobileqq.action.MAINACTIVITY");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("tab_index", 0);
		startActivity(i);
	}

	public boolean isShowDownload()
	{
		// Download shows only for a ready online book that isInternalSendBook rejects. With no
		// book it is hidden.
		boolean ready = mBookCore.isReady();
		boolean isInternalSendBook = true;
		if (mCurBook != null)
		{
			isInternalSendBook = Utility.isInternalSendBook(getInActivity(), mCurBook.getBookNetId());
		}
		return ready && mReadType == 1 && !isInternalSendBook;
	}

	public boolean isHasSquareRes()
	{
		// True when message 20000 reported resource type 1.
		return mResType == 1;
	}

	public void setResType(int ret)
	{
		this.mResType = ret;
	}

	/**
	 * A null tag yields false. Only results 2 and 4 from checkDownloadState count as downloaded.
	 */
	public boolean isBookDownload(OnlineTag tag)
	{
		// Result 2 or 4 from checkDownloadState means the whole book is already downloaded.
		boolean isBookDown = false;
		if (tag != null)
		{
			int res = ReaderDownloadHelper.checkDownloadState(
					(DownloadManagerDelegate) TaskModuleCenter.getTaskManagerDelegate(1001),
					tag.getBookName(), tag.getTotalChapterCount(), tag.getBookFormat());
			isBookDown = (res == 4 || res == 2);
		}
		return isBookDown;
	}

	public boolean processBookUnpublish()
	{
		// Returns true when the book is off shelf, opening the off-shelf page once. Off shelf
		// means pay result -102 or a stored unpublish flag of 1. After the page has opened, it
		// returns true without checking until onResume resets the flag.
		boolean unPublish = true;
		if (!mIsShowUnpublishWeb)
		{
			unPublish = false;
			OnlinePayPage opp = mPayPage;
			if (opp != null)
			{
				OnlinePayPage.PayPageInfo payPageInfo = opp.getPayInfo();
				if (payPageInfo != null)
				{
					ReadOnline.ReadOnlineResult result = payPageInfo.getReadonlineResult();
					// -102: the book has been taken off the shelf
					if (result != null && result.getCode() == -102)
					{
						unPublish = true;
					}
				}
			}
			if (!unPublish)
			{
				long bookId = getBookNetID();
				if (bookId != 0)
				{
					int ret = BookmarkHandle.getInstance().getUnPublishByBookId(bookId);
					unPublish = ret == 1;
				}
			}
			if (unPublish)
			{
				Intent i = new Intent();
				i.setClass(getInActivity(), ReaderBrowserActivity.class);
				i.putExtra("item_type", 2);
				String url = ReaderUrlHelper.getUrlWithBid("veltadexOffShelf");
				i.putExtra("com.qq.reader.WebContent", url);
				i.putExtra("params_remote_connect_at_launch", true);
				getInActivity().startActivity(i);
				mIsShowUnpublishWeb = true;
			}
		}
		return unPublish;
	}

	@Override
	public OnlinePayPage getPayPage()
	{
		return mPayPage;
	}

	public void initPayViewUI(View rootview)
	{

		// Binds the pay widgets from the root view. The button forwards clicks to the pay page.
		// The bottom tips open the monthly plan when tips text exists, and otherwise call
		// onClickBottom. While pressed, the button shows a label for the status, which is cleared
		// on release.
		mPayPageProgressView = (RelativeLayout) rootview.findViewById(R.id.online_paypage_progress);
		mPayPageProgressText = (TextView) rootview.findViewById(R.id.online_paypage_progress_text);
		mPayPageBtn = (TextView) rootview.findViewById(R.id.online_paypage_btn);

		mPayBottomText = (TextView) rootview.findViewById(R.id.bottom_text);
		mPayBottomImageInner = (ImageView) rootview.findViewById(R.id.bottom_img_inner);
		mPayBottomBg = rootview.findViewById(R.id.bottom_bg);

		mPayPageBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mPayPage != null)
				{
					mPayPage.onClick(mPayPageBtn);
				}
			}
		});

		View.OnClickListener tipslistener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				OnlinePayPage opp = mPayPage;
				if (shouldShowPayMonthTips())
				{
					ReadOnline.ReadOnlineResult onlineResult = opp.getPayInfo().getReadonlineResult();
					openMonthly(onlineResult.getPackageId(), onlineResult.getPackageType());
				}
				else
				{
					if (v instanceof TextView)
					{
						if (((TextView) v).getText() != null)
						{
							String text = ((TextView) v).getText().toString();
							String mBookVip_tips = getInActivity().getResources().getString(R.string.bookvip);
							if (!TextUtils.isEmpty(text) && text.contains(mBookVip_tips))
							{
							}
						}
					}
					if (opp != null)
					{
						opp.onClickBottom();
					}
				}
			}
		};
		mPayBottomText.setOnClickListener(tipslistener);

		mPayPageBtn.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				OnlinePayPage opp = mPayPage;
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						switch (opp.getPayInfo().getStatus())
						{
							case 1001:
							case 1004:
							case 1005:
							case 1006:
								mPayPageBtn.setText(opp.getPayInfo().getBtnMsg());
								break;

							case 1003:
							case 1009:
								// Pressing while cash is short shows the recharge-and-buy label,
								// with gift wording for first-pay users.
								if (!opp.getPayInfo().getReadonlineResult().isCashEnough())
								{
									String btnMsg = v.getContext().getResources()
											.getString(R.string.paypage_recharge_and_buy);
									if (Config.UserConfig.getUserType(v.getContext()) == 1
											|| opp.getPayInfo().isFirstPayUser())
									{
										btnMsg = v.getContext().getResources()
												.getString(R.string.paypage_recharge_and_buy_with_gift);
									}
									mPayPageBtn.setText(btnMsg);
									return false;
								}
								mPayPageBtn.setText(opp.getPayInfo().getBtnMsg());
								break;

							default:
								return false;

						}
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// On release the label is cleared.
						mPayPageBtn.setText(null);
						break;

					default:
						break;
				}
				return false;
			}
		});
	}

	@Override
	public void resetPayPageBtn()
	{
		// Night and day get different button backgrounds and text colours.
		if (UC.assistIsNightMode())
		{
			mPayPageBtn.setBackgroundResource(R.drawable.qr_online_paypage_night_btn_style);
			mPayPageBtn.setTextColor(getResources().getColorStateList(R.color.qr_new_btn_night_color));
		}
		else
		{
			mPayPageBtn.setBackgroundResource(R.drawable.qr_online_paypage_btn_style);
			mPayPageBtn.setTextColor(getResources().getColorStateList(R.color.qr_blue_btn_text_color));
		}
	}

	@Override
	public void showPayPageBtn()
	{
		// The colours are reset before showing, so the button matches the current mode.
		resetPayPageBtn();
		mPayPageBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void hidePayPageButton()
	{
		mPayPageBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showBottomTips()
	{
		// Only when the pay info has tips text. Colours follow night mode. Package type 11
		// highlights spans inside the server's tips; other packages use a fixed text with spans at
		// fixed offsets.
		if (shouldShowPayMonthTips())
		{
			ColorStateList bottomColorStateList = null;
			int textSize = Utility.sp2px(getInActivity(), 19.0F);
			XmlResourceParser xpp = null;
			if (UC.assistIsNightMode())
			{
				mPayBottomImageInner.setImageResource(R.drawable.qr_openmonth_book_night);
				mPayBottomBg.setBackgroundResource(R.drawable.qr_bottom_tips_bg_night);
				mPayBottomText.setTextColor(
						getInActivity().getResources().getColor(R.color.qr_paypage_bottom_tips_textcolor_night));
				xpp = getInActivity().getResources().getXml(R.color.qr_openmonth_highlight_night_color);
			}
			else
			{
				mPayBottomImageInner.setImageResource(R.drawable.qr_openmonth_book);
				mPayBottomBg.setBackgroundResource(R.drawable.qr_bottom_tips_bg);
				mPayBottomText.setTextColor(
						getInActivity().getResources().getColor(R.color.qr_paypage_bottom_tips_textcolor));
				xpp = getInActivity().getResources().getXml(R.color.qr_openmonth_highlight_color);
			}
			try
			{
				bottomColorStateList = ColorStateList.createFromXml(getInActivity().getResources(), xpp);
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				xpp.close();
			}
			OnlinePayPage.PayPageInfo ppi = mPayPage.getPayInfo();
			String packageType = ppi.getPackageType();
			if ("11".equals(packageType))
			{
				String tips = ppi.getPayPageTips();
				mPayBottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
				TextAppearanceSpan ta = new TextAppearanceSpan("monospace", Typeface.NORMAL, textSize,
						bottomColorStateList, bottomColorStateList);
				TextAppearanceSpan ta_tail = new TextAppearanceSpan("monospace", Typeface.NORMAL, textSize,
						bottomColorStateList, bottomColorStateList);
				SpannableStringBuilder ss = new SpannableStringBuilder(tips);
				// Highlights the first price phrase (3 characters) and the free phrase (2
				// characters) when each is found.
				int first = tips.indexOf("1分钱");
				int second = tips.indexOf("免费");
				if (first == -1)
				{
					first = tips.indexOf("2元钱");
				}
				if (first != -1)
				{
					ss.setSpan(ta, first, first + 3,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
				if (second != -1)
				{
					ss.setSpan(ta_tail, second, second + 2,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
				mPayBottomText.setText(ss);
			}
			else
			{
				String tips = "开通超值2元包,免费阅读本书";
				mPayBottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
				TextAppearanceSpan ta = new TextAppearanceSpan("monospace", Typeface.NORMAL, textSize,
						bottomColorStateList, bottomColorStateList);
				TextAppearanceSpan ta_tail = new TextAppearanceSpan("monospace", Typeface.NORMAL, textSize,
						bottomColorStateList, bottomColorStateList);
				SpannableStringBuilder ss = new SpannableStringBuilder(tips);
				ss.setSpan(ta, 4, 5,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ss.setSpan(ta_tail, 8, 10,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				mPayBottomText.setText(ss);
			}
			mPayBottomText.setVisibility(View.VISIBLE);
			mPayBottomImageInner.setVisibility(View.VISIBLE);
			mPayBottomBg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideBottomTips()
	{
		mPayBottomBg.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showPayPageProgressView(String progressText)
	{
		if (UC.assistIsNightMode())
		{
			mPayPageProgressView.setBackgroundResource(R.drawable.qr_new_btn_normal_night);
			mPayPageProgressText.setTextColor(getResources().getColor(R.color.qr_new_btn_night_color));
		}
		else
		{
			mPayPageProgressView.setBackgroundResource(R.drawable.qr_paypage_btn_normal);
			mPayPageProgressText.setTextColor(getResources().getColor(R.color.qr_blue_btn_text_color));
		}
		mPayPageProgressView.setVisibility(View.VISIBLE);
		// An empty text falls back to a fixed loading label.
		if (!TextUtils.isEmpty(progressText))
		{
			mPayPageProgressText.setText(progressText);
		}
		else
		{
			mPayPageProgressText.setText("加载中...");
		}
	}

	@Override
	public void hidePayPageProgressView()
	{
		mPayPageProgressView.setVisibility(View.INVISIBLE);
	}

	private boolean shouldShowPayMonthTips()
	{
		// Tips text present means the monthly tips are shown.
		String paypagetips = mPayPage.getPayInfo().getPayPageTips();
		return !TextUtils.isEmpty(paypagetips);
	}

	@Override
	public void addPagePresenter(List<QRPagePresenter> pagePresenter)
	{
		// IReaderUIWindow members that forward to the adapter, which owns the list of page
		// presenters.
		mAdapter.addItemList(pagePresenter);
	}

	@Override
	public void addPagePresenter(QRPagePresenter pagePresenter)
	{
		mAdapter.addItem(pagePresenter);
	}

	@Override
	public boolean isInPresenterList(int chapterIndex)
	{
		return mAdapter.isInPresenterList(chapterIndex);
	}

	@Override
	public boolean isPayPresenter(int chapterIndex)
	{
		return mAdapter.isPayPresenter(chapterIndex);
	}

	@Override
	public int getCurrentChapterId()
	{
		// Returns 0; payPageStatusChanged asks mManager for the current chapter instead.
		return 0;
	}

	@Override
	public IReaderPageContainer getReaderPageContainer()
	{
		return mContainer;
	}

	@Override
	public int getWidth()
	{
		return rootview.getWidth();
	}

	@Override
	public int getHeight()
	{
		return rootview.getHeight();
	}

	@Override
	public void repaint()
	{
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public int findPageByPoint(int chapterIndex, long charindex)
	{
		return mAdapter.findPageByPoint(chapterIndex, charindex);
	}

	@Override
	public void removePayPage(int chapterid)
	{
		mAdapter.removePayPage(chapterid);
	}

	@Override
	public QTextPosition getCurReadPosition(int first, int last)
	{
		return mAdapter.getCurReadPosition(first, last);
	}

	@Override
	public QRPagePresenter getFirstPresenterInChapter(int first, int last)
	{
		return mAdapter.getFirstPresenterInChapter(first, last);
	}

	@Override
	public void clear()
	{
		mAdapter.clear();
	}

	@Override
	public void showLoading(String text)
	{
		showPayPageProgressView(text);
	}

	@Override
	public ReaderPageAdapter getAdapter()
	{
		return mAdapter;
	}

	@Override
	public Handler getHandler()
	{
		return mHandler;
	}

	@Override
	public void hideView()
	{
		hideBottomTips();
		hidePayPageButton();
		hidePayPageProgressView();
	}

	@Override
	public void setCurrentChapterId(int chapterId)
	{
		// Called as the visible chapter changes. It updates the online tag and records the chapter
		// once in the reading flow.
		if (mReadType == 1 && mOnlineProvider != null)
		{
			mOnlineProvider.getCurTag().setChapterId(chapterId);
		}
		if (!mReaderFlowEntityArray.contains(chapterId))
		{
			mReaderFlowEntityArray.add(new ReaderFlowEntity(chapterId));
		}
	}

	@Override
	public void switchUpDownView()
	{
		if (mContainer.getVisibility() == View.GONE || mContainer.getVisibility() == View.INVISIBLE)
		{
			mContainer.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public int getUIHeight()
	{
		return rootview.getHeight();
	}

	@Override
	public int getUIWidth()
	{
		return rootview.getWidth();
	}

	@Override
	public void showProgressDialog(String progressTitle)
	{
		// Shown only while not finishing and not already showing.
		if (!isFinishing())
		{
			if (mProgressBar == null || !mProgressBar.isShowing())
			{
				mProgressBar = ProgressDialogMe.show(this, "", progressTitle, false, false, null);
			}
		}
	}

	@Override
	public void hideProgressDialog()
	{
		if (mProgressBar != null && mProgressBar.isShowing() && !isFinishing())
		{
			try {
				mProgressBar.dismiss();
				mProgressBar = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setCurrentPostion(QTextPosition p)
	{
		CurrentPostion = p;
	}

	public int getFlipType()
	{
		return mFlipType;
	}

	@Override
	public boolean isSwitching()
	{
		return mIsSwitching;
	}

	@Override
	public void setIsSwitching(boolean isSwitching)
	{
		Log.d("IReaderPage", "setIsSwitching isSwitching = " + isSwitching);
		mIsSwitching = isSwitching;
		if (!isSwitching)
		{// Switching Finished;
			switchFlipModeFinished();
		}
		if (!isSwitching && mFlipType == 1)
		{
			hideProgressDialog();
			ReaderToast.makeText(getInActivity(), "成功切换为上下翻页", 3000).show();
		}
	}

	@Override
	public void updateRedTouch()
	{
		// On a worker, loads red-dot info for the paths. It runs after the plugin interface is
		// ready.
		ThreadManager.postImmediately(new Runnable()
		{

			@Override
			public void run()
			{
				if (mRedTouchPathList == null)
				{
					initRedTouchPath();
				}

				if (mReaderRedTouchManager == null)
				{
					mReaderRedTouchManager = (ReaderRedTouchManager) ReaderPluginManager.getInstance().getRuntime()
							.getManager(1000);
				}
				Map<String, RedAppInfo> map = mReaderRedTouchManager
						.getRedAppInfoByPathList(mInterface, mRedTouchPathList);
				if (map == null)
				{
					Log.e("IReaderPage", "RedAppInfoByPathList get map is null");
				}
			}
		}, null, false);
	}

	@Override
	public boolean isSlideMode()
	{
		// Slide mode is mFlipType 0.
		return 0 == mFlipType;
	}

	/**
	 * Captures the reading position before the manager is reset, so the new flip mode reopens at
	 * the same place. Online reading writes the chapter and offset into the tag and disables point
	 * reset. Local reading moves the auto bookmark to the absolute offset; the book's shelf row is
	 * written first (as on leaving), so a book read for the first time has its auto bookmark too.
	 */
	private void prepareForSwitch()
	{
		QTextPosition pos = mBookCore.getCurReadPosition();
		addAutoMark();
		mManager.reset();
		mManager.clear();
		if (pos != null)
		{
			// No chapter is current after the clear, so the reopen loads the chapter again.
			mManager.setCurrentChapterId(-1);
		}
		if (mReadType == 1)
		{
			OnlineTag tag = mOnlineProvider.getCurTag();
			if (pos != null)
			{
				tag.setChapterId(pos.getChapterIndex());
				tag.setLastReadPoint(pos.getChapterOffset());
				tag.setNeedResetPoint(false);
			}
		}
		else if (autoBookmark != null && pos != null)
		{
			autoBookmark.setStartPoint(pos.getAbsoluteOffset());
		}
	}

	private void openChapterAfterSwitch()
	{
		// Reopens the chapter saved by prepareForSwitch: through the tag for online books, or the
		// local chapter otherwise.
		if (mReadType == 1)
		{
			readOnlineBook(mOnlineProvider.getCurTag());
		}
		else
		{
			BookReader.readLocalChapter();
		}
	}

	private void switchFlipModeFinished()
	{
		// slide mode lays pages out horizontally, up-down mode vertically
		if (mFlipType == 0)
		{
			mLinearLayoutManager = new CustomLinearLayoutManager(getInActivity(),
					0, false);
		}
		else
		{
			mLinearLayoutManager = new CustomLinearLayoutManager(getInActivity(),
					1, false);
		}
		mContainer.setLayoutManager(mLinearLayoutManager);
	}

	private void setPaddingByMode()
	{
		// Up-down mode gets 40dp top and bottom padding; slide mode gets none.
		if (mFlipType == 1)
			mContainer.setPadding(mContainer.getPaddingLeft(), Utility.dip2px(getContext(), 40.0f), mContainer.getPaddingRight(), Utility.dip2px(getContext(), 40.0f));
		else
			mContainer.setPadding(mContainer.getPaddingLeft(), 0, mContainer.getPaddingRight(), 0);
	}

    public void createAutoBookMark(OnlineTag onlineTag) {
        // Loads or creates the online auto bookmark for the tag's id.
        autoBookmark = BookmarkHandle.getInstance().getAutoBookMark(onlineTag.getId(), true);
    }

    public void createAutoBookMark(String bookId, boolean isOnline) {
        autoBookmark = BookmarkHandle.getInstance().getAutoBookMark(bookId, isOnline);
    }

    public void addReadFlowEntity() {
        // Adds the current chapter even when it is already recorded, unlike setCurrentChapterId.
        if (mOnlineProvider.getCurTag() != null)
            mReaderFlowEntityArray.add(new ReaderFlowEntity(mOnlineProvider.getCurTag().getChapterId()));
    }

    public void setFootInfo(int jumpNum) {
        mPageFooter.setFootInfo(jumpNum);
    }

    public void setChapterMarks(Mark[] chapterMarks) {
        mChapterMarks = chapterMarks;
    }

    public Mark[] getChapterMarks() {
        return mChapterMarks;
    }

    public void setTextInited() {
        mHasInitText = true;
    }

    public boolean isTextInited() {
        return mHasInitText;
    }

    public String getHeaderPageFlag() {
        return mHeadpageFlag;
    }

    public QBookCore getBookCore() {
        return mBookCore;
    }

    public Mark getAutoBookmark() {
        return autoBookmark;
    }

    public void setBookHasChanged() {
        mIsBookHasChanged = true;
    }

    public ISource getInput() {
        return mReaderInput;
    }

    public void setInput(ISource readerInputNew) {
        mReaderInput = readerInputNew;
    }

    public QRReaderManager getReaderManager() {
        return mManager;
    }

    private ReaderUserAvatarLoader mUserAvatarLoader;

    /**
     * The user's avatar file, asked of the host (the share poster shows it).
     */
    public ReaderUserAvatarLoader getUserAvatarFactory() {
        if (mUserAvatarLoader == null) {
            mUserAvatarLoader = new ReaderUserAvatarLoader(this);
        }
        return mUserAvatarLoader;
    }

    public boolean isFromWebChapter() {
        return mIsOnlineTagFormWebChapter;
    }

    public void setReadError(int error) {
        // 0 means success; any other code marks the read as failed for doOnFocusChanged.
        this.read_error_type = error;
        mIsSuccessReaded = read_error_type == 0;
    }

    public void setNoteType(int type) {
        mNoteType = type;
    }

    @Override
    public QRPagePresenter getLastPresenterInChapter(int position, int chapterId) {
        return mAdapter.getLastPresenterInChapter(position, chapterId);
    }

    @Override
    public void addPresenterInChapter(List<QRPagePresenter> presenters) {
        mAdapter.addPresenterInChapter(presenters);
    }

    @Override
    public QRPagePresenter getPagePresenter(int position) {
        return mAdapter.getPagePresenter(position);
    }

    @Override
    public QRPagePresenter getPagePresenter(int indexPositon, int chapterId) {
        return mAdapter.getPagePresenter(indexPositon, chapterId);
    }

    @Override
    public QRPagePresenter getPagePresenterInChapter(int chapterId, int pagePosition) {
        return mAdapter.getPagePresenterInChapter(chapterId, pagePosition);
    }

    @Override
    public void removeChapterPresenterAfterIndex(int position, int chapterId) {
        mAdapter.removeChapterPresenterAfterIndex(position, chapterId);
    }

    @Override
    public void removeChapterPresenterBeforeIndex(int position, int chapterId) {
        mAdapter.removeChapterPresenterBeforeIndex(position, chapterId);
    }

    @Override
    public boolean isPayPresenterWithPosition(int position) {
        return mAdapter.isPayPresenterWithPosition(position);
    }

    @Override
    public void setIfNeedPullDisable(boolean isPullDisable) {
        mBookmarkRefreshView.setIfNeedPullDisable(isPullDisable);
    }

    public class MenuSeekBarOnCancelListener implements DialogInterface.OnCancelListener {
        /**
         * Holds the activity through a WeakReference, so this listener does not keep it reachable.
         * When the bottom menu closes, it also closes the top bar, drops the forced status bar,
         * hides navigation again, and runs back(false) if Back closed the menu on KitKat or newer.
         */
        WeakReference<Activity> mAcPtr = null;

        MenuSeekBarOnCancelListener(Activity ac) {
            mAcPtr = new WeakReference<>(ac);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mAcPtr.get() != null) {
                IReaderPage rAc = ((IReaderPage) mAcPtr.get());
                if (rAc != null) {
                    if (rAc.getTopbarDialog() != null && rAc.getTopbarDialog().isShowing()) {
                        rAc.getTopbarDialog().cancel();
                    }
                }

                if (Config.UserConfig.getReadFullScreen(((IReaderPage) mAcPtr.get()).getReaderApplicationContext())) {
                    mAcPtr.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
                rAc.getWindow().closeAllPanels();
                rAc.hideNavigationBar();
                if (rAc.mIsCloseActivity) {
                    rAc.back(false);
                }
            }
        }
    }

    /**
     * Host-specific actions supplied by subclasses. The top bar and the signature option call
     * doClickForQQMoreState; the share option calls doSendBook.
     */
    public abstract void doClickForQQMoreState();

    public abstract void giftShowFromChat();

    public abstract void doSendBook();

    public abstract void showPublicAccountFollowDialog();

    public abstract void onDownloadStarted();
}
