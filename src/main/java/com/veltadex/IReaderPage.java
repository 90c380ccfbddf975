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
import com.veltadex.pluginterface.Toast;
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

public abstract class IReaderPage extends ReaderBaseActivity implements
        ReaderSettingDialog.OnReaderBgStyleChangedListener,
        TurnPageListener, ILoginListener, ObtainDownloadUrlListener, OnlinePayPage.PayPageListener,
        GiftDialog.GiftDlgInterface, ChapterBatListener, BookPayListener, CustomScrollView.OnRefreshListener,
        IReaderPayRender, IReaderUIWindow, IReaderWindow {

    public static final int ACTION_AUTOREAD = 1118;
    public static final int ACTION_OPEN_BOOK_FAILED = 1117;
    /**
     * This value differs from ACTION_OPEN_BOOK_FAILED only by an extra digit, so both can arrive
     * on the same handler without clashing.
     */
    public static final int ACTION_OPEN_BOOK_SUCCESS = 11117;
    public static final int ACTION_UPDATE_PAGEVIEW = 1116;
    private static final int ACTION_VIEW_INVALIDATE = 1119;
    public static final int DIALG_PAY_FAILED = 1000;
    public static final int DIALG_PAY_NEED_CHARGE = 1001;
    public static final int DIALG_PAY_NEED_CONFIRM = 1002;
    private static final int FORCOMMENTLIST = 4;
    private static final int FORFONTLIST = 10;
    public static final int MARKACTION_CLIECK = 0;
    public static final int MARKACTION_FRESH = 1;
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
    public static final int MESSAGE_BUY_CHAPTER_CANCEL = 1211;
    public static final int MESSAGE_BUY_ONLINE_CHAPTER = 1212;
    public static final int MESSAGE_CHANGEFONT_REFRESH = 1200;
    public static final int MESSAGE_CHANGE_ONLINE_AUTO_PAY = 9005;
    public static final int MESSAGE_CLOUD_DOWNLOAD_OK = 2000;
    public static final int MESSAGE_CLOUD_PREPARE_CHAPTER_OK = 2001;
    public static final int MESSAGE_DIALOG_NOWIFI_FONT_DOWNLOAD_USED = 9007;
    public static final int MESSAGE_DIALOG_WIFI_FONT_CHANGE = 9006;
    public static final int MESSAGE_DISABLE_REFRESHVIEW = 9002;
    public static final int MESSAGE_DOWNLOAD_CHAPTER = 8001;
    public static final int MESSAGE_ENABLE_REFRESHVIEW = 9001;
    public static final int MESSAGE_FILE_PROGRESS = 1206;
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
    private static final int MESSAGE_OBTAIN_BOOK_DOWNLOAD_URL_FAILED = 1204;
    private static final int MESSAGE_OBTAIN_BOOK_DOWNLOAD_URL_PAY = 1205;
    private static final int MESSAGE_OBTAIN_BOOK_DOWNLOAD_URL_SUCCESS = 1203;
    public static final int MESSAGE_ONLINE_CHAPTER_UPDATE = 1207;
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
     * The more-option ids start at 15, right after the highest MENU_ID value of 14. The two sets
     * never share a value.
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
    private static final int REQUEST_BOOK_BUY = 11;
    public static final int TOPBAR_ACTION_COMMENT = 1000;
    public static final int TOPBAR_ACTION_DOWNLOAD = 1003;
    public static final int TOPBAR_ACTION_RECOMMEND = 1002;
    public static final int TOPBAR_ACTION_SHARE = 1001;

    public static final String TAG = "IReaderPage";

    private final String LOG = "ReaderPage";

    public static boolean READER_PAGE_SHOW = false;

    public static IReaderPage G_READER_PAGE = null;
    public EntityManager em;
    protected volatile boolean isShowingCommentDlg;//阅读器正则显示评论列表。
    public IBook mCurBook;
    public AbsBook mAbsBook;
    private QBookCore mBookCore;
    private ReaderPageAdapter mAdapter;
    public OnlineProvider mOnlineProvider;
    public boolean mIsRequestUserType = false;
    private ReaderPageContainer mContainer;
    private CustomLinearLayoutManager mLinearLayoutManager;
    private final int ACTION_ORIENTATION = 1114;
    private final int ACTION_VIEW_FOCUS_CHANGE = 1115;

    public final static int MESSAGE_ONLINE_UPDATE_CHAPTERCOUNT = 100002;

    private ProgressDialogMe mLoadDialog;

    private ProgressDialogMe mProgressBar;

    private ProgressDialogMe mPullProgress;
    public boolean mNeedActionMark = false;
    public boolean mIsMarkPage = false;
    public boolean isJumpOk = false;

    private int read_error_type = -1;

    private View rootview;

    private ReaderRefreshView mBookmarkRefreshView = null;
    private boolean mIsSuccessReaded = true;

    private boolean mHasInitText = false;
    private boolean mIsBookHasChanged = false;

    protected Mark autoBookmark = null;

    private QRReaderManager mManager;

    private boolean isShowQQMessageRed = false;

    private int mNoteType = 0;
    public boolean mIsCloseActivity = false;

    volatile boolean isCanExcuse = false;
    /**
     * It starts at 0, which equals ACTION_LOCAL, so the page counts as local until this is set to
     * ACTION_ONLINE or ACTION_EXTERNAL.
     */
    private int mActionType = 0;
    private final int ACTION_LOCAL = 0;
    private final int ACTION_ONLINE = 1;
    private final int ACTION_EXTERNAL = 2;
    private boolean addOnlineHistoryToShelf = false;
    private boolean isReady2Show = false;
    private boolean mIsNeedAdd2Bookshelf = false;

    private volatile ISource mReaderInput;
    private boolean mIsNeedShowInitHelpForReturnQQ = false;
    private CloudActionListener mCloudListener = null;
    private boolean isSynUpdateOK = false;
    protected ReaderPageDialogFactory mDialogFactory = null;

    public int mReadType = 0;

    private String MENU_NIGHT = "夜间";
    private String MENU_DAY = "日间";

    public PluginInterface mInterface = null;
    private boolean mPullFailed = false;
    private QTextPosition lastPostion = null;
    private QTextPosition CurrentPostion = null;//当前位置信息

    private int mResType;
    private int mCommentCount;
    public  String mFirstPayShortText= "";
    private boolean mIsReadRecord = false;
    private ReadTimeReportManager sReadTimeReporterMgr = ReadTimeReportManager.get();

    private boolean mIsActivityStopped = false;
    /**
     * This is the same value as View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, which the platform provides
     * only from API level 19.
     */
    public static final int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = 0x00001000;

    private LinearMenuOfBottom mBatBuyMenu;
    private BroadcastReceiver mBatteryInfoReceiver;
    private CommonBuyDialog mBuyDlg;
    private ChapterBatHandle mChapterBatHandle;
    private BroadcastReceiver mChapterCountReceiver;
    private OnlineChapterHandle mChapterHandle;
    private boolean mClickPayBtn;
    private CloudTag mCloudTag;
    private OnlineChapterPackage mCurChapterPackage;
    private Handler mHandler;
    private ImageView mHelpUpDownView;
    private ImageView mHelpView;
    private ProgressDialogMe mIdenfityProgressDlg;
    private IntentFilter mIntentFilter;
    public boolean mIsContentGift;
    public boolean mIsNeedFuckProductManager;
    private ImageView mMarkIconView;
    ReaderToastForQQ mMarkTeachToast;
    private ReaderMenuSeekBar mMenuSeekBar;
    private VipReaderMoreOptDialog mMoreoptDialog;
    private ProgressDialogMe mObtainUrlProgressDlg;
    private OnlineListener mOnlineListener;
    private DialogInterface.OnKeyListener mOnlineProgressKeyListener;
    private PageFooter mPageFooter;
    private OnlinePayPage mPayPage;
    private IntentFilter mQQMessageIntentFilter;
    private BroadcastReceiver mQQMessageReceiver;
    private PageAdvertismentView mQQMsgView;
    private ReaderSettingDialog mRSDialog;
    private ReaderFlowEntityArray mReaderFlowEntityArray;
    private ArrayList<String> mRedTouchPathList;
    private ReadPageTopDialog mTopbarDlg;
    protected OpenMonthlyDialogForQQ monthlyDialogForQQ;
    private int myAnimationFlag;
    private int myFullScreenFlag;

    /**
     * The continue-read callbacks only defer to the base observer. Read-time report results are
     * ignored here.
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
        public void onReadTimeReportOK(Object data) {
        }

        @Override
        public void onReadTimeReportFailed(Object data) {
        }
    };
    private int mFlipType = 0;
    public String mChannelSrc2 = null;
    public String mChannelSrc3 = null;
    private volatile boolean mIsSwitching = false;
    private boolean isAlreadyAddToShelfInTribe = false;
    private boolean mIsOnlineTagFormWebChapter = false;
    private String mHeadpageFlag = null;
    private boolean purchaseWhenDownloadPress = false;
    private Toast mToast = null;
    /**
     * These keys are instance fields, not constants. Each page holds its own copy of the same
     * strings.
     */
    public String CLOUD_SYN_TASK_RESULT_BOOKID = "CLOUD_SYN_TASK_RESULT_BOOKID";
    public String CLOUD_SYN_TASK_RESULT_CHAPTERID = "CLOUD_SYN_TASK_RESULT_CHAPTERID";
    public String CLOUD_SYN_TASK_RESULT_OFFSET = "CLOUD_SYN_TASK_RESULT_OFFSET";
    private boolean isInitBookData = false;
    private Mark[] mChapterMarks = null;
    private int chargeFrom = -1;
    protected boolean mChargeFromPaymonth = false;
    protected Dialog myDlg = null;
    public boolean mIsShowUnpublishWeb = false;
    private TextView mPayPageBtn = null;
    private RelativeLayout mPayPageProgressView = null;
    private TextView mPayPageProgressText = null;
    private TextView mPayBottomText = null;
    private ImageView mPayBottomImageInner = null;
    private View mPayBottomBg = null;

    /**
     * Each call replaces the list with a new one holding these three entries in this order.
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
     * Returns the page whose initData ran most recently, or null if none has run yet.
     */
    public static IReaderPage getInstance() {
        return G_READER_PAGE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initView();

        // Created with no Looper, so it is bound to the thread running onCreate, and every message
        // goes to handleMessageImp. It is assigned only after initData and initView, so nothing in
        // those two may use mHandler, which is still null there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMessageImp(msg);
            }
        };
        TypefaceServiceManager.getInstance().init(getInActivity(), mHandler);
        initBookCore(false);

        initFromUserConfig();

        if (!ReaderSSOManager.getInstace().containObsever(mReaderUiObserver, false)) { //防止重复添加
            ReaderSSOManager.getInstace().addObserver(mReaderUiObserver);
        }
        this.mReaderFlowEntityArray = new ReaderFlowEntityArray();

        // 获得src-id
        Intent intent = getIntent();
        // Either extra may be absent and come back null. The report below sends "" in that case.
        mChannelSrc2 = intent.getStringExtra("ChannelSrc2");
        mChannelSrc3 = intent.getStringExtra("ChannelSrc3");
        ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "0", "", "1",
                mChannelId, mChannelSrc2 == null ? "" : mChannelSrc2, mChannelSrc3 == null ? "" : mChannelSrc3);

        showGiftAndStatusBar();

        initReceiver();

        // Only the filter is built here. Registering a receiver with it happens outside onCreate.
        mQQMessageIntentFilter = new IntentFilter("com.tencent.msg.newmessage");

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering with this filter also
        // returns the last battery state right away.
        mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        initListener();

        mDialogFactory = new ReaderPageDialogFactory(getInActivity());
        // This dereferences mBookCore, so initBookCore above must have set it. The handler
        // registered here is the one built earlier in this method.
        this.mBookCore.registerHandler(mHandler);

        // getExtras returns null when the intent has no extras, so this guard is needed.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            boolean isFromConversation = bundle.getBoolean("is_from_conversation");
            // getLong returns 0 when the key is absent, so a missing id skips the report below.
            long aio_bookId = bundle.getLong("aiobookId");
            if (isFromConversation && aio_bookId != 0) {
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "383",
                        "" + aio_bookId, "3", "");
            }
        }

        // The context and handler must be set before pullReaderConfig, and the handler must
        // already exist. That is why these calls come after mHandler is created.
        ReaderConfigServiceManager.getInstance().setContext(getInActivity());
        ReaderConfigServiceManager.getInstance().setHandler(mHandler);
        ReaderConfigServiceManager.getInstance().pullReaderConfig(getInActivity());

        // The read-time reporter is told last, after the handler, receivers and config pull are
        // set up.
        sReadTimeReporterMgr.onCreate(this);
    }



    /**
     * This sets the static page state and reads the stored user settings. It runs at the start of
     * onCreate, before initView builds the views.
     */
    public void initData() {
        READER_PAGE_SHOW = true;
        // This is a static reference to the most recently created page. getInstance returns it.
        G_READER_PAGE = this;
        isReady2Show = false;
        // autoPay is static, so it is reset whenever a page is created. A value from an earlier
        // page never carries over.
        OnlinePayOption.autoPay = false;
        Constant.isShowFingerGuide = Config.UserConfig.isShowFingerGuide(getReaderApplicationContext());
        boolean fullScreenFlag = Config.UserConfig.getReadFullScreen(getReaderApplicationContext());
        // FLAG_LAYOUT_NO_LIMITS is added only when full screen is on and the device is not marked
        // IS_S3_S4_DEVICE. setFullscreen below still gets the flag either way.
        if (fullScreenFlag && !Constant.IS_S3_S4_DEVICE) {
            getInActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setMyRequestedOrientation(Config.UserConfig.getOritationType(getReaderApplicationContext()));
        setFullscreen(fullScreenFlag);
        myAnimationFlag = Config.UserConfig.getAnimMode(getReaderApplicationContext());
        // The scale is the screen density, for example 2.0 on a 320 dpi screen. Styles use it to
        // turn dp sizes into pixels.
        ViewStyleManager.getInstance().setScale(getResources().getDisplayMetrics().density);
        boolean isNight = UC.getNightMode(getReaderApplicationContext());
        if (isNight) {

            // -1 selects the night style
            ViewStyleManager.getInstance().setCurrentStyle(-1);
        } else {

            // The stored style applies only when night mode is off. Night mode always overrides it
            // with -1.
            int style = UC.getReaderStyle(getReaderApplicationContext());
            ViewStyleManager.getInstance().setCurrentStyle(style);
        }

        // Each page creates its own EntityManager from the plugin runtime.
        em = ReaderPluginManager.getInstance().getRuntime().
                getEntityManagerFactory().createEntityManager();

        // The pay page reports back to this activity through OnlinePayPage.PayPageListener.
        mPayPage = new OnlinePayPage();
        mPayPage.setListener(this);

        // The flip mode is read with the activity context, while the settings above use the
        // application context.
        mFlipType = UC.getFlipMode(getInActivity());

    }




}
