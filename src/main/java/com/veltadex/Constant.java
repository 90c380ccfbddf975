/*
 * Holds the app's shared constants and process-wide mutable settings as static fields: intent
 * extra and preference keys, broadcast action names, message and status codes, plugin metadata
 * tables, and file-system paths. Loading the class runs a static initializer that fills the path
 * fields through initPath with the default account "0" and records device traits read from
 * android.os.Build. Final fields derived from ROOTPATH, such as the offline cache directories, are
 * fixed at that moment, so a later initPath call for another account changes only the non-final
 * path fields. Screen metrics, font sizes and the many boolean flags start at defaults, and this
 * class never assigns them.
 */
package com.veltadex;

import android.os.Build;

import com.veltadex.utils.SysUtil;

/**
 * 常量信息
 */
public class Constant {

    /**
     * Identifier in package-name form; many action, class and extra strings below begin with the
     * same dotted prefix, but each repeats it as a literal instead of building on this field, so
     * changing this value changes none of them.
     */
    public static final String APPNAME = "com.qq.reader";

    /**
     * Keys naming one-time markers; FIRST_DEFAULT is the int 0 kept in the same group, and nothing
     * in this class ties the two together.
     */
    public static final String FIRST_KEY_RUN = "first_run";
    public static final String FIRST_KEY_TRANSFER_ONLINE = "first_trans_online";
    public static final String FIRST_KEY_RUN_STAND = "first_run_stand";
    public static final String FIRST_KEY_READ = "first_read";// 是否阅读过前三章最后一页标记
    public static final String FIRST_KEY_CHECK_DB_UPDATE = "first_check_db_update";// 是否已经更新过数据库的标志
    public static final String FIRST_KEY_OPEN_NETDISK = "first_go_netdisk";// 是否打开过腾讯微云页面
    public static final int FIRST_DEFAULT = 0;
    /**
     * Same text as the row-id column name that Android's BaseColumns._ID uses.
     */
    public static final String ID = "_id";

    /**
     * User-facing Chinese messages for a failed plugin download: a network connection failure, a
     * server error, and a plain download failure; the first two ask the user to retry later.
     */
    public static final String STRING_ERROR_PLUGIN_NET = "网络连接失败，请稍后再试。";
    public static final String STRING_ERROR_PLUGIN_SERVER = "服务器错误，请稍后再试。";
    public static final String STRING_ERROR_PLUGIN_CLIENT = "下载失败。";

    /**
     * BOOK_ID and BOOK_PATH_ID are different keys whose literal values do not match their names
     * ("bookrealid" versus "book_id"), so always reference the field rather than typing the
     * string.
     */
    public static final String END_CHAPTER = "end_chapter";
    public static final String BOOK_ID = "bookrealid";
    public static final String BOOK_NAME = "book_name";
    public static final String BOOK_PATH_ID = "book_id";
    public static final String BOOK_DATE = "book_date";
    public static final String CHAPTER_ID = "chapterid";

    /**
     * Fully qualified class name held as a string, so the class is looked up by name at run time
     * (for example with Class.forName) rather than referenced at compile time.
     */
    public static final String CLASS_DICTIONARY_NATIVEKIT = "com.qq.reader.plugin.dictionary.nativekit.DictNativeKit";

    public static final String ACTION_PLUGIN = "plugin";
    /**
     * Keys that carry a text selection between screens: start and end points, start chapter, start
     * and end offsets, remarks and the selected text.
     */
    public static final String START_POINT = "start_point";
    public static final String END_POINT = "end_point";
    public static final String START_CHAPTER = "start_chapter";
    public static final String START_OFFSET = "start_offset";
    public static final String END_OFFSET = "end_offset";
    public static final String REMARKS = "remarks";
    public static final String SELECT_TEXT = "select_text";
    public static final String ALREADY_ADD_TO_SHELF = "alreadyaddtoshelf";

    public static final String WEBCONTENT = "com.qq.reader.WebContent";
    public static final String WEBCONTENT_TYPE = "com.qq.reader.WebContent.bookshelf";
    public static final String ONLIETAG = "com.qq.reader.OnlineTag";

    public static final String ONLINE_CHAPTER_ACTIVITY_FROM_WEB = "onlineChapterActivityFromWeb";
    /**
     * Page-type codes in the 100000 range, compared as plain ints.
     */
    public static final int WEB_PAEE_TYPE_SHELF = 100000;
    public static final int WEB_PAGE_TYPE_MORE_STATUS = 100001;

    public static final int WEB_PAGE_TYPE_INFO = 100003;

    public static final String ONLIETAG_FROM_WEB_CHAPTER = "com.qq.reader.OnlineTag.web.chapter";

    /** 书城跳转需要用到的常量 */
    public final static String ONLINETAG_FLAG = "com.qq.reader.fromonline";
    public final static String ONLINETAG_HEAD_PAGE = "com.qq.reader.inheadpage";

    // 定义跳转书城需要的常量
    public final static String QQ_JUMP_SPLASH_ACTIVITY_WITHUIN = "com.tencent.ChooseBookActivity";
    // 定义跳转书城需要的常量
    public final static String QQ_JUMP_SPLASH_ACTIVITY_WITHOUTUIN = "com.tencent.UserguideActivity";

    // 定义跳转书城所传递参数的key常量
    public static final String QQ_DESTINATION_PAGE = "destinationPage";

    /**
     * Short keys for book fields passed in jump parameters; the field name, not the literal, tells
     * what each holds, e.g. QQ_KEY_VERSION maps to "tchap" and QQ_KEY_COMPLETE_STATE to "over".
     */
    public final static String QQ_KEY_ID = "id";
    public final static String QQ_KEY_TITLE = "name";
    public final static String QQ_KEY_AUTHOR = "auth";
    public final static String QQ_KEY_FILE_FORMAT = "fileformat";
    public final static String QQ_KEY_COVER_URL = "coverurl";
    public final static String QQ_KEY_VERSION = "tchap";
    public final static String QQ_KEY_COMPLETE_STATE = "over";
    public final static String QQ_KEY_DRM_FLAG = "drm";
    public final static String QQ_KEY_DOWNLOAD_URL = "downloadurl";
    public final static String QQ_KEY_INTER_BOOK = "qrbook";// 类型为line,跳转内部书籍
    public final static String QQ_KEY_CUR_CHAPTER = "cid";// 当前章节id
    public final static String QQ_KEY_CUR_CHAPTER_TITLE = "ctit";// 当前章节标题
    public final static String QQ_KEY_SEND_NAME = "sname";// 赠送人昵称
    public final static String QQ_KEY_RECEIVER_NAME = "rname";// 接受人昵称
    public final static String QQ_KEY_READ_TYPE = "readtype";// 阅读类型0：正常渠道 1:qq传送
    public final static String QQ_KEY_SEND_NUM = "snum";// 发送人QQ号
    public final static String QQ_KEY_RECEIVER_NUM = "toUin";// 接收人QQ号
    public final static String QQ_KEY_SEND_MSG = "msg";// 赠送人留言内容

    /** 页面跳转来源 */
    public static final String IS_FROM_CONVERSATION = "is_from_conversation";
    public static final String IS_FROM_SPLASHACTIVITY = "is_from_splashactivity";

    public static final String SPLASH_ACTIVITY_TO_CLOSE_QRBRIDGE = "isFromSplashActivityToCloseQRbridge";

    public static final String QQ_SHARE_FLAG = "is_share_flag";

    /* 阅读器与AIO的交互数据 */
    public static final String AIO_FROM_BOOK_ID = "aiobookId";
    public static final String AIO_GO_BOOK_ID = "bookid";

    /** 书赠送相关 */
    public static final String BOOK_PAY_RESULT = "com.veltadex.pay.book.BookPayResult";
    public static final String CHAPTER_PAY_RESULT = "com.qq.reader.pay.ChapterPayResult";
    public static final String CHAPTER_DOWNLOAD_RESULT = "com.qq.reader.chapter.DownloadResult";
    public static final String CHAPTER_PAY_ORIENTATION_VERTICAL = "chaper_pay_orientation_vertical";

    public static final String QQ_PLUGIN_DATA = "plugin_data";
    /**
     * Three membership levels as ints: 0 for normal, and 1 and 2 for the two higher tiers named by
     * the fields.
     */
    public final static int QQ_VIP = 1;
    public final static int QQ_SVIP = 2;
    public final static int QQ_NORMAL = 0;

    /**
     * Has no initializer, so it starts at 0, and this class never assigns it.
     */
    public static int SCREEN_OFF_TIME;
    public static final int QQ_MORE_ACTION = 100005;

    /**
     * static final primitives and String literals are compile-time constants that javac copies
     * into every class reading them, so changing one needs those classes recompiled; the non-final
     * fields in this class are read at run time instead.
     */
    public static final boolean ISPORT = true;// 默认： 正式端口false，测试端口 true
    // 网络模式
    public static final boolean ISMOBILE = true;

    /**
     * Asset URL that a WebView can load from the APK's assets; its last segment matches
     * OFFLINE_ASSET_PATH, which names the same folder without the scheme or the trailing slash.
     */
    public static final String OFFLINE_ASSET_ABSOLUTE_PATH = "file:///android_asset/bookstore/";

    public static final String WEB_BROWSER_TITLE = "com.qq.reader.webbrowser.title";

    public static final String WEB_BROWSER_URL = "com.qq.reader.webbrowser.url";

    public static final int SHARE_BOOK_QUERYDONE = 100003;
    public static final int SHARE_BOOK_QUERYERROR = 100004;

    /**
     * Assigned once by the static initializer from android.os.Build and not reassigned anywhere in
     * this class.
     */
    public static boolean IS_S3_S4_DEVICE;
    public static boolean IS_GTI8558_DEVICE;

    public static boolean isShowFingerGuide = false;

    public static final String KEY_BACK = "k_back";
    public static final String NEW_USER = "newclient";

    public static final String MAIN_TAB_TAG = "main_tab_tag";

    // 版本标示
    public static final String CHANNEL_ID_FILE_NAME = "channel.ini";
    public static final String CIBIAO_FILE_NAME = "ci";

    // 阅读器文本字体size
    public static int TEXT_NORMAL_SCREEN_DEFAULT_SIZE = -1;
    public static int TEXT_SIZE_MIN_SCREEN = -1;
    public static int TEXT_SIZE_MAX_SCREEN = -1;
    /**
     * Stays null until something allocates it; this class never does, so readers must check for
     * null.
     */
    public static float[] TITLE_SIZE_ARRAY;

    public static int SIZE_LEVEL = -1;

    // 书签、书签文字大小
    public static final int TEXT_SIZE_BOOKMARK = 16;
    public static final int BOOK_STAND_CUT = 10;
    public static final int BOOK_STAND_MAX = 1000;
    public static final int BOOK_MARK_MAX = 500;
    public static final int ALARM_CHAPTER_COUNTS = 5;
    public static final int DAY_OF_ALARM = 15;
    public static final int ALARM_HOUR = 19;
    /**
     * 1000 × 60 × 5 = 300,000 ms; the hour value below is 3,600,000 ms, and both products fit
     * easily in an int.
     */
    public static final int SHUTDOWN_SCREEN_OF_NORMAL = 1000 * 60 * 5;//5分钟的屏幕休眠时间
    public static final int SHUTDOWN_SCREEN_OF_AUTO = 1000 * 60 * 60;//一个小时不操作设备自动关闭屏幕
    public static final int BOKK_MARK_CUT = 10;
    /**
     * These path fields have no initializers, so the static initializer's initPath call fills them
     * during class loading and no later field initializer overwrites them.
     */
    public static String DBROOTPATH;// 数据库根目录
    public static String DBUSERROOTPATH;// 数据库用户目录
    public static String ROOTPATH;// 内站程序的存储卡的跟目录
    public static String USERROOTPATH;// 内站程序的存储卡的用户目录
    public static String PROFILE_PATH;// 配置文件的路径
    public static String MAINAPKPATH;// 升级主包的路径
    public static String LAST_READ;
    /**
     * 排版风格
     */
    public static int FORMAT_STYLE = -1;
    public static int FILE_VERSION = 0;
    public static String CONFIG_VERSION;
    public static String CONFIG_ACCOUNT;
    public static String CONFIG_USER_TID;
    public static String CONFIG_RECORD;
    public static String CONFIG_MSG;
    public static String AUTO_BOOKMARK_OLD;
    public static String AUTO_BOOKMARK;
    public static String CHAPTER_PATH;// 章节文件的路径
    public static String BOOKCOVE_PATH;// 图书封面的路径

    public static String DB_IP_LIST;// 域名IP数据路径

    public static String BOOKS_DOWNLOAD_BOOK_PATH;
    public static String CHANNEL_DB_NAME;
    public static String BOOKS_ONLINE_PATH;
    public static String BOOKS_ONLINE_HISTORY_PATH_NEW;
    public static final String BOOKS_ONLINE_BOOK_FILE_TAG = "book.q";
    public static final String BOOKS_ONLINE_CHAPTER_FILE_TAG = "chapter.q";
    public static String CLOUD_LIST_DB;
    public static String CLOUD_VERSION_FILE;

    public static String BOOKS_DOWNLOAD_TASK_LIST_NEW;

    public static String BOOKS_LIMITFREE_DB_NAME;
    public static String BOOKS_CHAPTERINFO_DB_NAME;

    public static String CHAPTER_PAYED_DB;
    public static String READER_HISTORY;// 阅读历史

    /**
     * All start false and this class never sets them; being public static fields, every part of
     * the process sees and changes the same value.
     */
    public static boolean ISNEED_GET_ADV = false;
    public static boolean ISNEEDSHOW_SHOTCUT = false;        //  是否已经安装快捷方式
    public static boolean ISNEEDSHOW_NEWVERSION_HELP = false;    //  是否已经显示过新版本功能点的帮助
    public static boolean ISNEEDSHOW_HELP_READERPAGE = false;    //  是否已经显示过阅读页的帮助
    public static boolean ISNEEDHSOW_NEW_BAG = false;
    public static boolean ISNEEDSHOW_CITY_TIP = false;        //  是否已经显示过所在城市TIP
    public static boolean ISNEEDSHOW_NIGHTMODE_TIP = false;        //  是否已经显示过夜间模式的TIP
    public static boolean ISNEEDSHOW_HELP_FOR_FIRST_INSTALL = false; // 是否要显示web的help
    public static boolean ISNEED_UPDATE_COVER = false;

    /**
     * PLATFORM and PLATFORM_ID copy the reference held by PLATFORM_PARAM when the class loads;
     * assigning PLATFORM_PARAM later leaves both unchanged, so each must be set on its own.
     */
    public static String PLATFORM_PARAM = "mqqandroid";
    public static String PLATFORM = PLATFORM_PARAM;
    public static String PLATFORM_ID = PLATFORM_PARAM;

    // 章节池下载
    public static final byte CHAPTER_BAT_DOWNLOAD_SUCCESS = 25;
    public static final byte CHAPTER_BAT_DOWNLOAD_FAILED = 26;

    /**
     * Broadcast action strings kept in non-final fields, so they are read at run time and can be
     * reassigned.
     */
    public static String CHAPTERS_DOWNLOAD_SUCCESS = "com.veltadex.chapter.DownloadSucess";
    public static String CHAPTERS_DOWNLOAD_FAILED = "com.veltadex.chapter.DownloadFailed";
    public static String CHAPTERS_DOWNLOAD_START = "com.veltadex.chapter.DownloadStart";
    public static String CHAPTER_COUNT_UPDATE = "com.veltadex.chapter.updatecount";
    public static String CHAPTER_FILE_LIST_UPDATE = "com.veltadex.chapter.updatefilelist";
    /**
     * The aliases take the same String object as the fields above when the class loads;
     * reassigning either side afterwards separates them.
     */
    public static String ACTION_BOOK_MAX_CHAPTER = CHAPTER_COUNT_UPDATE;
    public static String ACTION_CHAPTER_FILE_LIST = CHAPTER_FILE_LIST_UPDATE;

    // 订阅提醒的间隔时间
    public static final long ALARM_ORDER_INTERVAL_TIME = 2 * 60 * 60 * 1000;

    /**
     * The leading and trailing slashes let initPath append this directly to the SD card path and
     * then append a user folder; reassigning it affects only later initPath calls, never the final
     * offline paths already built from ROOTPATH.
     */
    public static String BASE_DIRECTORY = "/Tencent/ReaderZone/";

    /**
     * 系统变量
     */
    //是否是ANDROID4及以上平台
    public static boolean ANDROID4;
    //是否是索尼公司的手机
    public static boolean IS_SONY_DEVICE;
    //是否是API 14到15的版本
    public static boolean ANDROID_ICE_CREAM_SANDWICH;
    /**
     * Holds manufacturer and model joined by "_", filled in by the static initializer.
     */
    public static String DEVICE_FLAG; // 机型

    static {
        // 路径须在离线路径前缀计算之前初始化
        initPath("0");
        // Build.VERSION.SDK is the API level as a String; it is parsed and compared with 14, so
        // "15" gives true. Integer.valueOf throws NumberFormatException on non-numeric text, and
        // an exception here makes the whole class fail to initialize.
        ANDROID4 = Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK).intValue() >= 14;
        // Checks the half-open range 14 ≤ level < 16: "14" and "15" give true, while "16" gives
        // false.
        ANDROID_ICE_CREAM_SANDWICH = Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK).intValue() >= 14
                && Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK).intValue() < 16;
        // Uppercasing first makes the "LT" prefix test case-insensitive, so a device name
        // beginning with "lt" matches too.
        IS_SONY_DEVICE = Build.DEVICE != null && Build.DEVICE.toUpperCase().startsWith("LT");
        // True when the uppercased model starts with either of the two prefixes; uppercasing makes
        // each prefix test case-insensitive.
        IS_S3_S4_DEVICE = (Build.DEVICE != null && Build.MODEL.toUpperCase().startsWith("GT-I950"))
                || Build.MODEL.toUpperCase().startsWith("GT-I930");
        // Exact model match that ignores case.
        IS_GTI8558_DEVICE = Build.MODEL.equalsIgnoreCase("GT-I8558");
        // Example: manufacturer "Acme" and model "X1" give "Acme_X1"; a null part would appear as
        // the text "null", because string concatenation does not throw on null.
        DEVICE_FLAG = Build.MANUFACTURER + "_" + Build.MODEL;
    }

    /**
     * This class never measures the screen; until something assigns these fields, readers get 0
     * for each size and 2.0f for the density.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    public static String screenResolution = "";

    public static int text_size_ad = 0;
    public static int footpage_ad = 0;
    public static int foot_bottom = 0;
    public static int screen_dpi = 0;
    public static float screen_density = 2;
    public static int statusBarHeight = 0;
    public static int coverWidth = 0;
    public static int coverHeight = 0;

    // define the broadcastreceiver's string
    public static String BROADCASTRECEIVER_RED_POINT_COUNT_CHANGE = "com.veltadex.redpoint_change";

    public static String BROADCASTRECEIVER_APP_CATEGORY_GOTO_ALL = "com.qq.reader.mark.appcategorygotoallreceiver";

    public static String BROADCASTRECEIVER_CATEGORY_GOTO_ALL = "com.qq.reader.category.goto.all";

    public static String BROADCASTRECEIVER_MSG = "com.qq.reader.msg";

    public static String BROADCASTRECEIVER_HELP_DISAPPEAR = "com.qq.reader.disappear";

    public static String BROADCASTRECEIVER_NEW_USER_HELP_DISAPPEAR = "com.qq.reader.newuser";

    public static String BROADCASTRECEIVER_ICON_PER_ISON = "isOn";

    public static String BROADCASTRECEIVER_ICON_PER_PATH = "path";

    // 通知当前为web页面，切换城市
    public static String BROADCASTRECEIVER_SWITCH_CITY = "com.qq.reader.toWeb";


    public static String BROADCASTRECEIVER_MUSIC_UNINSTALL = "com.qq.reader.musicuninstall";

    public static String BROADCASTRECEIVER_UPDATE_ALL_ADV = "com.qq.reader.all.adv";

    public static String BROADCASTRECEIVER_AVATAR_GOT_IT = "com.qq.reader.avatar";

    public static String BROADCASTRECTIVER_CLOUD_SYNC = "com.qq.read.cloud";
    public static final String BROADCAST_NEW_MESSAGE_NOFITY = "com.tencent.msg.newmessage";
    // 书架接收的广播
    public static final String BROADCAST_BOOK_UPDATE_NOFITY = "com.veltadex.bookupdate";
    public static final int MESSAGE_INIT_FOLLOW_INFO = 200001;
    public static final int MESSAGE_FOLLOW_PUBLIC_ACCOUNT = 200002;
    public static final int MEESAGE_BOOK_UPDATE = 100002;

    public static final String ACTION_FOLLOW_PUBLIC_ACCOUNT = "com.veltadex.follow.publicaccount";

    public static final String BROADCAST_ACTION_WX_REGISTER_FAILED = "com.qq.readerBROADCAST_ACTION_WX_REGISTER_FAILED";
    public static final String BROADCAST_ACTION_WX_REGISTER_NOT_INSTALLED = "com.qq.readerBROADCAST_ACTION_WX_REGISTER_NOT_INSTALLED";
    public static final String BROADCAST_ACTION_WX_REGISTER_SDK_NOT_MATCH = "com.qq.readerBROADCAST_ACTION_WX_REGISTER_SDK_NOT_MATCH";
    public static final String BROADCAST_ACTION_WX_REGISTER_SUCCESS = "com.qq.readerBROADCAST_ACTION_WX_REGISTER_SUCCESS";

    public static final String PUBLIC_ACCOUNT_UIN = "10000001";
    public static final String PUBLIC_ACCOUNT_UIN_TEST = "10000002";// 测试账号
    public static final String FOLLOW_PUBLIC_ACCOUNT_STATUS = "follow_public_account_status";
    public static final String NOTIFY_TAG = "notification_tag";
    public static final String FORWARD_TYPE = "forward_type";

    // <-----------离线处理-----------
    public static final String OFFLINE_ASSET_PATH = "bookstore";

    public static String WEB_URL_DEFAULT = "book_url";

    public static String WEB_TAB = "tab_index";

    public static final int HOUR_OF_ADV_PULL = 3;

    /**
     * 1000 × 60 × 60 = 3,600,000 ms; the next two are 20,000 ms and 1000 × 60 × 10 = 600,000 ms.
     */
    public static final int ADV_ONLINE_DELAY_GET_TIME = 1000 * 60 * 60;
    public static final int ADV_ONLINE_DELAY_CANCEL_TIME = 1000 * 20;
    public static final int ADV_NOTIFY_DELAY_GET_TIME = 1000 * 60 * 10;

    public static final int QQ_GROUP_FROM_TYPE = 13;

    public static final byte NOTIFICATION_ALARM = 11;
    public static final byte NOTIFICATION_BOOK_ORDER_ALARM_READPAGE = 22;//阅读页收藏内的每周收藏推荐
    public static final byte NOTIFICATION_BOOK_ORDER_ALARM_BOOKSTAND = 23;//书架收藏内的每周收藏推荐
    public static final byte NOTIFICATION_BOOK_ORDER_ALARM = 24;

    // 离线相关变量
    public static final String OFFLINE_LOCAL_PATH_PREFIX = ROOTPATH + ".offline/";
    public static final String OFFLINE_LOCAL_ERROR = "error.html";
    public static final String OFFLINE_LOCAL_WEB_ERROR = "web_error.html";
    public static final String OFFLINE_LOCAL_POP_ERROR = "pop_window_error.html";
    public static final String OFFLINE_LOCAL_WEB_INDEX = "index.html";
    public static final String OFFLINE_LOCAL_WEB_RECOMMENT = "readover.html";
    public static final String OFFLINE_LOCAL_WEB_SEARCH = "searchIndex.html";
    public static final String OFFLINE_LOCAL_WEB_RANK = "rankIndex.html";
    public static final String OFFLINE_LOCAL_WEB_COMMENT = "comment.html";
    public static final String OFFLINE_LOCAL_WEB_CHAPTER_COMMENT = "chaptercomment.html";
    public static final String OFFLINE_LOCAL_WEB_DETAIL = "bookDetails";
    public static final String OFFLINE_LOCAL_WEB_SORT = "category.html";
    public static final String OFFLINE_LOCAL_USER_BOOKSEHLF = "bookShelf_index.html";
    public static final String OFFLINE_LOCAL_USER_BOOKBUYED = "bookShelf_buy.html";
    public static final String OFFLINE_LOCAL_FOLLOW = "bookShelf_follow.html";
    public static final String OFFLINE_LOCAL_USER_ACCOUNT = "account.html";
    public static final String OFFLINE_LOCAL_WEB_BOOKFRIEND = "fyrank.html";
    public static final String OFFLINE_LOCAL_WEB_TRIBE = "tribe.html";
    public static final String OFFLINE_LOCAL_WEB_MORE = "more.html";
    public static final String OFFLINE_LOCAL_WEB_SEARCH_RESULT = "searchResult.html";
    public static final String OFFLINE_LOCAL_NEW_USER = "bag.html";
    public static final String OFFLINE_LOCAL_DELBOOKS = "bookShelf_delete.html";

    /**
     * Built from the prefix during class loading, e.g. "/sd/base/.offline/data_cache/"; the two
     * "s" fields below point at the same String objects, and later initPath calls update none of
     * them.
     */
    public static final String OFFLINE_LOCAL_APP_CACHE_PATH = OFFLINE_LOCAL_PATH_PREFIX + "data_cache/";
    public static final String OFFLINE_LOCAL_IMAGE_CACHE_PATH = OFFLINE_LOCAL_PATH_PREFIX + "img_cache/";
    public static final String OFFLINE_LOCAL_VERSION_PATH = OFFLINE_LOCAL_PATH_PREFIX + "bc.txt";
    /** 离线请求的数据与图片缓存目录 (OfflineRequestManager 的叫法) */
    public static final String sOfflineDataCacheDir = OFFLINE_LOCAL_APP_CACHE_PATH;
    public static final String sOfflineImgCacheDir = OFFLINE_LOCAL_IMAGE_CACHE_PATH;
    /**
     * Start as empty strings and are never assigned in this class.
     */
    public static String OFFLINE_LOCAL_ZIP_FILEPATH = "";
    public static String OFFLINE_LOCAL_COPY_LOCK = "";
    public static String OFFLINE_LOCAL_UPDATE_LOCK = "";
    public static String OFFLINE_LOCAL_WEB_PATH = "";
    public static String OFFLINE_LOCAL_WEB_PATH_TEMP = "";
    public static String OFFLINE_LOCAL_WEB_PATH_DELETE = "";

    /**
     * Offline-flow message codes numbered from 1001, compared as int values.
     */
    public static final int OFFLINE_CHECK_VERSION = 1001; // 检查版本号并选择更新路径
    public static final int OFFLINE_DOWNLOAD_UPDATE = 1002; // 开始下载离线更新包
    public static final int OFFLINE_CHECK_MD5 = 1003; // MD5校验更新包
    public static final int OFFLINE_WEBVIEW_DISPLAY = 1004; // 展示WEBVIENW
    public static final int OFFLINE_PREPARE_COMPLETE = 1005; // 准备类结束，准备进入离线更新中
    public static final int OFFLINE_COPY_ASSETS = 1006;// 将ASSETS中的离线包复制到SD卡中
    public static final int OFFLINE_DELETE_FILE = 1007; // 删除数据包中原有文件,没有加锁
    public static final int OFFLINE_DLE_BOOK_START = 1007;
    public static final int OFFLINE_DLE_BOOK_END = 1008;
    public static final int OFFLINE_MESSAGE_SHOW = 1009; // 当有离线包时，需要删除所有缓存的信息
    public static final int OFFLINE_RETURN_TO_MORE_STATUS_QQ = 1010;// 当加载QQ登陆出错时，返回到更多页面
    public static final int OFFLINE_BOOKSHELF_REFRESH = 1006;// 刷新书架页面
    public static final int OFFLINE_BOOKSHELF_REFRESH_TITLE = 1011;// 刷新书架页面tile的更新状态
    public static final int OFFLINE_FOLLOW_BOOK_START = 1012; // 加入QQ相关的书架start
    public static final int OFFLINE_FOLLOW_BOOK_END = 1013;// 加入QQ相关的书架 end

    /**
     * File-name suffixes that include the leading dot, so they are appended directly to a base
     * name.
     */
    public static final String POSTFIX_PIC_PNG = ".png";
    public static final String POSTFIX_PIC_JPG = ".jpg";
    public static final String POSTFIX_PIC_EPUB = ".p";
    public static final String POSTFIX_PIC_DEFAULT = ".p";
    public static final String POSTFIX_MARK = ".m";
    public static final String POSTFIX_AUTO_MARK = ".db";

    public static final String PIC_PATH_SUFFIX_FX = "fx";

    /**
     * isShelfAlreadyUploadRed is public and mutable, while isFinish below is private and reached
     * only through its two accessors.
     */
    public static boolean isShelfAlreadyUploadRed = false;
    public static final int MAX_CATAGORY_NUM = 20;//最多分类数目
    private static boolean isFinish = false;// 记录程序退出状态

    /**
     * Origin codes: 0, 1 and 2.
     */
    public static final int FROM_WEB = 1;
    public static final int FROM_LEBA = 0;
    public static final int FROM_OTHER = 2;
    public static final String QQ_SHARE_APP_NAME = "app_name";
    public static final String QQ_SHARE_PKG_NAME = "pkg_name";
    public static final String QQ_SHARE_REQ_TYPE = "req_type";
    public static final String QQ_SHARE_REQ_SHARE_ID = "req_share_id";
    public static final String QQ_CONTENT_GIFT = "content_gift";

    /**
     * All three request codes are non-negative, which startActivityForResult requires for a result
     * to be delivered back.
     */
    public static final int SENDBOOK_REQUEST_CODE = 1000;
    public static final int SUMMARY_SHARE_REQUEST_CODE = 1001;
    public static final int FORRESULT_REQUEST_CODE = 0;
    //qq分享开始&findbook相关
    public static final String QQ_SHARE_TITLE = "title";
    //qq分享开始
    public static final String QQ_SHARE_DESC = "desc";
    public static final String QQ_SHARE_IMAGE_URL = "image_url_remote";
    public static final String QQ_SHARE_DETAIL_URL = "detail_url";


    /**
     * 结构化分享的需要的字段
     */
    public static final String STRUCT_SHARE_KEY_CONTENT_ACTION = "struct_share_key_content_action";
    public static final String STRUCT_SHARE_KEY_CONTENT_ACTION_DATA = "struct_share_key_content_action_DATA";
    public static final String STRUCT_SHARE_KEY_CONTENT_A_ACTION_DATA = "struct_share_key_content_a_action_DATA";
    public static final String STRUCT_SHARE_KEY_CONTENT_I_ACTION_DATA = "struct_share_key_content_i_action_DATA";
    public static final String STRUCT_SHARE_KEY_SHARE_URL = "share_url";
    public static final String STRUCT_SHARE_KEY_SOURCE_ACTION = "struct_share_key_source_action";
    public static final String STRUCT_SHARE_KEY_SOURCE_ACTION_DATA = "struct_share_key_source_action_data";
    public static final String STRUCT_SHARE_KEY_SOURCE_URL = "struct_share_key_source_url";
    public static final String STRUCT_SHARE_KEY_SOURCE_ICON = "struct_share_key_source_icon";
    /**
     * SHARE_UBOOK_URL is the same page address followed by a query parameter, so a book id is
     * appended straight onto it: id "42" gives the address ending in "?bid=42".
     */
    public static final String STRUCT_SHARE_SHARE_URL_PIX = "http://images.example/club/client/read/ios/rel/book_outDetail.html";
    public static final String SHARE_UBOOK_URL = "http://images.example/club/client/read/ios/rel/book_outDetail.html?bid=";
    public static final String SHARE_REQ_TYPE = "req_type";
    /**
     * A note share is built as start tag + note text + end string; the end string begins with a
     * space, which keeps the appended address separate from the note.
     */
    public static final String SHARE_NOTE_START_STRING = "#QQ阅读笔记#";
    public static final String SHARE_NOTE_END_STRING = " http://share.example/";
    public static final String SHARE_BRIEF = "brief_key";

    //新浪分享内容
    public static final String SHARE_BOOK_START_STRING = "#QQ阅读好书分享#我正在用QQ阅读看一本好书#《";
    public static final String SHARE_BOOK_END_STRING = "》#，觉得不错，与大家一起分享。 http://share.example/";

    public static final String PLUGIN_IMAGE_URL_BASE = "http://plugins.example/plugin/";

    // 插件相关
    public static final String PLUGIN_ACTION_DATA_PREFIX = "mqqapi://readingcenter/open?src_type=internal&version=1&";
    public static final String PLUGIN_ALL_VERSION = "plugin_all_version";
    /**
     * Int codes for whether a plugin can be downloaded: 0 means it can and 1 means it cannot;
     * PLUGIN_CAN_DOWNLOAD is a separate key string.
     */
    public static final int PLUGIN_CANDOWNLOAD = 0;
    public static final int PLUGIN_NOT_CANDOWNLOAD = 1;
    public static final String PLUGIN_CAN_DOWNLOAD = "plugin_can_download";
    public static final long PLUGIN_DEFAULT_MAX = 0L;
    /**
     * Byte status codes for plugin download, install and refresh, numbered 4 through 15 in
     * sequence.
     */
    public static final byte PLUGIN_SET_MAX_PROGRESS = 4;
    public static final byte PLUGIN_UPDATE_PROGRESS = 5;
    public static final byte PLUGIN_DOWNLOAD_START = 6;
    public static final byte PLUGIN_DOWNLOAD_STOP = 7;
    public static final byte PLUGIN_DOWNLOAD_FINISH = 8;
    public static final byte PLUGIN_DOWNLOAD_FAILED = 9;
    public static final byte PLUGIN_UNINSTALL_FINISH = 10;
    public static final byte PLUGIN_REFURBISH = 11;
    public static final byte PLUGIN_NEED_LONGIN = 12;
    public static final byte PLUGIN_NEED_BUY = 13;
    public static final byte PLUGIN_REFRESHED_FAILED = 14;
    public static final byte PLUGIN_INSTALL_FAILED = 15;
    public static final String PLUGIN_DOWNLOAD_STATUS = "plugin_download_status";
    public static final String PLUGIN_ENABLE = "plugin_enable";
    /**
     * Flag polarity differs between the two pairs: enabled uses "1" for yes, but free uses "0" for
     * yes and "1" for no, so compare against these fields rather than assuming "1" means true.
     */
    public static final String PLUGIN_ENABLE_NO = "0";
    public static final String PLUGIN_ENABLE_YES = "1";
    public static final String PLUGIN_FREE_NO = "1";
    public static final String PLUGIN_FREE_YES = "0";
    public static final String PLUGIN_ICON_URL = "icon_url";
    public static final String PLUGIN_ID = "plugin_id";
    public static final String PLUGIN_IMAGE_FIX = ".png";
    public static final String PLUGIN_IMAGE_URL = "image_url";
    public static final String PLUGIN_INFO = "plugin_info";
    public static final String PLUGIN_INTERNAL_SP = "internalplugin";
    public static final String PLUGIN_IS_FREE = "plugin_free";
    public static final String PLUGIN_LATEST_VERSION = "plugin_latest_version";
    public static final String PLUGIN_MAX_SIZE = "plugin_max_size";
    public static final String PLUGIN_NAME = "plugin_name";
    public static final String PLUGIN_NONE = "";
    public static final String PLUGIN_POSTFIX_APK = ".apk";
    public static final String PLUGIN_POSTFIX_SO = ".so";
    public static final String PLUGIN_POSTFIX_ZIP = ".zip";
    public static final String PLUGIN_PRICE = "plugin_price";
    public static final String PLUGIN_STR_SIZE = "plugin_str_size";
    public static final String PLUGIN_TABLE_NAME = "plugin_table_name";
    public static final String PLUGIN_TYPE_ID = "plugin_type_id";
    public static final String PLUGIN_VERSION = "plugin_version";

    // 插件网络数据字段
    public static final String PLUGIN_NET_ALL_VERSION = "plugin_all_version";
    public static final String PLUGIN_NET_C_DESC = "cdesc";
    public static final String PLUGIN_NET_C_ID = "cid";
    public static final String PLUGIN_NET_C_NAME = "cname";
    public static final String PLUGIN_NET_DESC = "desc";
    public static final String PLUGIN_NET_ENABLE = "enable";
    public static final String PLUGIN_NET_FREE = "free";
    public static final String PLUGIN_NET_ICON = "icon";
    public static final String PLUGIN_NET_ID = "id";
    public static final String PLUGIN_NET_IMG = "img";
    public static final String PLUGIN_NET_LATEST_VERSION = "plugin_latest_version";
    public static final String PLUGIN_NET_NAME = "name";
    public static final String PLUGIN_NET_PRICE = "price";
    public static final String PLUGIN_NET_SIZE = "size";
    public static final String PLUGIN_NET_VERSION = "version";

    // 插件id
    public static final String PLUGIN_ID_PDF = "1";
    public static final String PLUGIN_ID_FZLTHYS = "2";
    public static final String PLUGIN_ID_FZSTYS = "3";
    public static final String PLUGIN_ID_FZBWKSK = "4";
    public static final String PLUGIN_ID_FZHH = "5";
    public static final String PLUGIN_ID_FZKATK = "6";
    public static final String PLUGIN_ID_FZJLJW = "7";
    public static final String PLUGIN_ID_FZQTK = "8";
    public static final String PLUGIN_ID_FZY3K = "9";
    public static final String PLUGIN_ID_FZBYSFW = "10";
    public static final String PLUGIN_ID_DICTIONARY = "11";
    public static final String PLUGIN_ID_LBOOK = "12";
    public static final String PLUGIN_ID_ARCHIVE = "14";
    public static final String PLUGIN_ID_FZKANGK = "15";
    public static final String PLUGIN_ID_FZLSK = "16";
    public static final String PLUGIN_ID_FZMWFONT = "17";
    public static final String PLUGIN_ID_FZSEK = "18";
    public static final String PLUGIN_ID_FZTJLSK = "19";
    public static final String PLUGIN_ID_FZWBK = "20";
    public static final String PLUGIN_ID_FZYDZHK = "21";
    public static final String PLUGIN_ID_FZZHYK = "22";
    public static final String PLUGIN_ID_FZZQK = "23";
    public static final String PLUGIN_ID_FZZYSK1 = "24";
    public static final String PLUGIN_ID_OFFICE = "25";

    // 插件名称
    public static final String PLUGIN_NAME_ARCHIVE = "Zip和Rar支持";
    public static final String PLUGIN_NAME_DICTIONARY = "QQ词典";
    public static final String PLUGIN_NAME_FZBWKSK = "北魏楷体";
    public static final String PLUGIN_NAME_FZBYSFW = "博雅宋繁体";
    public static final String PLUGIN_NAME_FZHH = "方正行黑";
    public static final String PLUGIN_NAME_FZJLJW = "方正静蕾体";
    public static final String PLUGIN_NAME_FZKANGK = "方正康体";
    public static final String PLUGIN_NAME_FZKATK = "方正卡通";
    public static final String PLUGIN_NAME_FZLSK = "方正隶书";
    public static final String PLUGIN_NAME_FZLTHYS = "方正兰亭黑";
    public static final String PLUGIN_NAME_FZMWFONT = "方正喵呜体";
    public static final String PLUGIN_NAME_FZQTK = "方正启体";
    public static final String PLUGIN_NAME_FZSEK = "方正少儿";
    public static final String PLUGIN_NAME_FZSTYS = "方正宋体";
    public static final String PLUGIN_NAME_FZTJLSK = "方正铁筋隶书";
    public static final String PLUGIN_NAME_FZWBK = "方正魏碑";
    public static final String PLUGIN_NAME_FZY3K = "方正准圆";
    public static final String PLUGIN_NAME_FZYDZHK = "方正韵动中黑";
    public static final String PLUGIN_NAME_FZZHYK = "方正稚艺";
    public static final String PLUGIN_NAME_FZZQK = "方正中倩";
    public static final String PLUGIN_NAME_FZZYSK1 = "方正中雅宋";
    public static final String PLUGIN_NAME_LBOOK = "QQ听书";
    public static final String PLUGIN_NAME_OFFICE = "Office格式支持";
    public static final String PLUGIN_NAME_PDF = "PDF格式支持";

    // 插件大小
    public static final String PLUGIN_SIZE_ARCHIVE = "";
    public static final String PLUGIN_SIZE_DICTIONARY = "3.1M";
    public static final String PLUGIN_SIZE_FZBWKSK = "6M";
    public static final String PLUGIN_SIZE_FZBYSFW = "3.1M";
    public static final String PLUGIN_SIZE_FZHH = "3.7M";
    public static final String PLUGIN_SIZE_FZJLJW = "6.9M";
    public static final String PLUGIN_SIZE_FZKANGK = "6.1M";
    public static final String PLUGIN_SIZE_FZKATK = "3.9M";
    public static final String PLUGIN_SIZE_FZLSK = "13.5M";
    public static final String PLUGIN_SIZE_FZLTHYS = "2.5M";
    public static final String PLUGIN_SIZE_FZMWFONT = "5.5M";
    public static final String PLUGIN_SIZE_FZQTK = "8.9M";
    public static final String PLUGIN_SIZE_FZSEK = "5.1M";
    public static final String PLUGIN_SIZE_FZSTYS = "3.3M";
    public static final String PLUGIN_SIZE_FZTJLSK = "5.5M";
    public static final String PLUGIN_SIZE_FZWBK = "16M";
    public static final String PLUGIN_SIZE_FZY3K = "9.5M";
    public static final String PLUGIN_SIZE_FZYDZHK = "7.9M";
    public static final String PLUGIN_SIZE_FZZHYK = "4.4M";
    public static final String PLUGIN_SIZE_FZZQK = "4.2M";
    public static final String PLUGIN_SIZE_FZZYSK1 = "11M";
    public static final String PLUGIN_SIZE_LBOOK = "";
    public static final String PLUGIN_SIZE_OFFICE = "10M";
    public static final String PLUGIN_SIZE_PDF = "3.6M";

    // 插件类型
    public static final String PLUGIN_TYPE_ID_PDF = "1";
    public static final String PLUGIN_TYPE_ID_FONT = "2";
    public static final String PLUGIN_TYPE_ID_DICTIONARY = "3";
    public static final String PLUGIN_TYPE_ID_LBOOK = "4";
    public static final String PLUGIN_TYPE_ID_ARCHIVE = "5";
    public static final String PLUGIN_TYPE_ID_OFFICE = "6";
    public static final String PLUGIN_TYPE_NAME_ARCHIVE = "Zip和Rar支持";
    public static final String PLUGIN_TYPE_NAME_DIC = "QQ词典";
    public static final String PLUGIN_TYPE_NAME_FONT = "字体";
    public static final String PLUGIN_TYPE_NAME_LBOOK = "QQ听书";
    public static final String PLUGIN_TYPE_NAME_OFFICE = "Office格式支持";
    public static final String PLUGIN_TYPE_NAME_PDF = "PDF格式支持";

    // 插件版本
    public static final String PLUGIN_VERSION_ARCHIVE = "android_plugin_archive_1.0";
    public static final String PLUGIN_VERSION_DICTIONARY = "android_plugin_dictionary_1.0";
    public static final String PLUGIN_VERSION_FZBWKSK = "android_plugin_font_bwkt_1.0";
    public static final String PLUGIN_VERSION_FZBYSFW = "android_plugin_font_bysft_1.0";
    public static final String PLUGIN_VERSION_FZHH = "android_plugin_font_fzhh_1.0";
    public static final String PLUGIN_VERSION_FZJLJW = "android_plugin_font_fzjl_1.0";
    public static final String PLUGIN_VERSION_FZKANGK = "android_plugin_font_fzkangk_1.0";
    public static final String PLUGIN_VERSION_FZKATK = "android_plugin_font_fzkt_1.0";
    public static final String PLUGIN_VERSION_FZLSK = "android_plugin_font_fzlsk_1.0";
    public static final String PLUGIN_VERSION_FZLTHYS = "android_plugin_font_fzlth_1.0";
    public static final String PLUGIN_VERSION_FZMWFONT = "android_plugin_font_fzmwfont_1.0";
    public static final String PLUGIN_VERSION_FZQTK = "android_plugin_font_fzqt_1.0";
    public static final String PLUGIN_VERSION_FZSEK = "android_plugin_font_fzsek_1.0";
    public static final String PLUGIN_VERSION_FZSTYS = "android_plugin_font_fzst_1.0";
    public static final String PLUGIN_VERSION_FZTJLSK = "android_plugin_font_fztjlsk_1.0";
    public static final String PLUGIN_VERSION_FZWBK = "android_plugin_font_fzwbk_1.0";
    public static final String PLUGIN_VERSION_FZY3K = "android_plugin_font_fzzy_1.0";
    public static final String PLUGIN_VERSION_FZYDZHK = "android_plugin_font_fzydzhk_1.0";
    public static final String PLUGIN_VERSION_FZZHYK = "android_plugin_font_fzzhyk_1.0";
    public static final String PLUGIN_VERSION_FZZQK = "android_plugin_font_fzzqk_1.0";
    public static final String PLUGIN_VERSION_FZZYSK1 = "android_plugin_font_fzzysk1_1.0";
    public static final String PLUGIN_VERSION_LBOOK = "android_plugin_lbook_1.0";
    public static final String PLUGIN_VERSION_OFFICE = "android_plugin_office_1.0";
    public static final String PLUGIN_VERSION_PDF = "android_plugin_pdf_1.0";

    // 书赠送和阅读器页面回调返回码
    public final static int RESULT_CODE_LOGIN_OUT_OF_DATE = 100;

    public static final byte PUSH_MESSAGE_NOTIFICATION = 12;

    /**
     * One above Integer.MIN_VALUE, so negating it stays in int range (giving 2147483647), unlike
     * negating MIN_VALUE itself, which overflows back to MIN_VALUE.
     */
    public static final int DEFAULT_TRUEPAGE_KEY = Integer.MIN_VALUE + 1;// 排版缓存文件SD卡保存的排版key，为-2147483647
    /** qqdisk 的业务常量 */
    public static final byte QQDISK_TASK_FINISHED = 20;
    public static final byte QQDISK_TASK_FINISHED_STAND = 21;
    public static final int REQUEST_CODE_QQDISK = 101;

    public static final int CACTH_MAX_COUNT = 5;
    public static final String DIALOG_TYPE = "emoInputType";
    public static final int INPUT_EDIT_TYPE_NULL = 0;
    public static final int INPUT_EDIT_TYPE_SYSTEM_EMOTICON = 1;
    public static final long DOWNLOAD_BOOK_UPDATE_DURINGTIME = 500L;

    // 文件加密类型
    public static final int ENCRYPED_TYPE_DRM = 0;
    public static final int ENCRYPED_TYPE_SIMPLE = 1;
    public static final int ENCRYPED_TYPE_NONE = 2;
    /**
     * Equals 15 × 1024 × 1024.
     */
    public static final int EPUB_MAX_LENGTH = 15728640;

    /**
     * Event kinds as bytes numbered 0 through 3.
     */
    public static final byte EVENT_TYPE_START = 0;
    public static final byte EVENT_TYPE_END = 1;
    public static final byte EVENT_TYPE_END_PAGE = 2;
    public static final byte EVENT_TYPE_END_STAND = 3;

    // 文件信息字段
    public static final String FILEAUTHOR = "fileauthor";
    public static final String FILEENCODE = "fileencode";
    public static final String FILEENCRYPT = "fileencrypt";
    public static final String FILEENTRIES = "fileentries";
    public static final String FILEID = "fileid";
    public static final String FILEMARKTYPE = "marktype";
    public static final String FILENAME = "filename";
    public static final String FILEONLINEID = "fileonlineid";
    public static final String FILEPATH = "filepath";
    public static final String FONT_FILE_SUFFIX = ".ttf";

    public static final String GIFT_FROM_TAG = "com.qq.reader.MainActivity.gift";
    public static final String USER_CALM_ALARM_FROM_TAG = "com.qq.reader.SplashActivity.alarm";
    /**
     * Written as a manufacturer and a model joined by "_", the same shape DEVICE_FLAG takes, so
     * the two can be compared with equals.
     */
    public static final String MX2 = "Meizu_M040";

    // 笔记相关字段
    public static final String NOTE_CHANGE_TIME = "timestamp";
    public static final String NOTE_CLOUD_VERSION = "version";
    public static final String NOTE_TABLE_BOOK = "note_table_book";
    public static final String NOTE_TABLE_NAME = "note_table_name";
    public static final String NOTE_TYPE = "note_type";

    public static final String OPENBOOK_WITHOUT_TAG = "openbookwithouttag";
    public static final String OUT_PACKAGE_NAME = "com.tencent.mobileqq";
    public static final String READ_PROGRESS_FLAG = "readprogressflag";
    public static final String SCROLL_DOWNLOAD = "scroll_download";
    public static final String SP_CONFIG = "config";
    public static final String SP_TAB_LIST = "tab_list";
    public static final String WXSENDTARGETNAME = "WXSENDTARGETNAME";
    public static final String WXTRANSACTION = "WXTRANSACTION";

    /**
     * 初始化路径数据文件存储目录等信息
     *
     * @param qqnum 当前登陆的
     */
    public static void initPath(String qqnum) {
        // A null or empty account leaves every path field untouched, keeping whatever an earlier
        // call set, or null if there has been no call yet. The static initializer calls this with
        // "0", so after class loading the fields are already set.
        if (qqnum == null || qqnum.length() <= 0) {
            return;
        }
        // ROOTPATH depends only on the SD card path and BASE_DIRECTORY, never on the account, so
        // it stays the same for every account that calls this method.
        ROOTPATH = SysUtil.getSDcardPath() + BASE_DIRECTORY;
        DBROOTPATH = SysUtil.getDBRootPath();
        // Example: account "123" gives USERROOTPATH = ROOTPATH + "123/" and DBUSERROOTPATH =
        // DBROOTPATH + "123/"; DBROOTPATH is taken as returned by SysUtil, so it must end with a
        // separator for these joined paths to be valid.
        USERROOTPATH = ROOTPATH + qqnum + "/";
        DBUSERROOTPATH = DBROOTPATH + qqnum + "/";
        MAINAPKPATH = ROOTPATH + ("VeltaDex.APK");
        LAST_READ = DBUSERROOTPATH + "reading.db";
        AUTO_BOOKMARK_OLD = DBUSERROOTPATH + "bkd/default.db";
        AUTO_BOOKMARK = DBUSERROOTPATH + "bkd/bookmark.db";
        // Files under DBROOTPATH (config, record, adv, iplist and channel) are shared by all
        // accounts, while those under DBUSERROOTPATH change with each call.
        CONFIG_VERSION = DBROOTPATH + "config.db";
        CONFIG_ACCOUNT = DBUSERROOTPATH + "account.db";
        CONFIG_USER_TID = DBUSERROOTPATH + "tid.db";
        CONFIG_RECORD = DBROOTPATH + "record.db";
        CONFIG_MSG = DBROOTPATH + "adv.db";

        // CHAPTER_PATH and BOOKCOVE_PATH end with "/", but the download and online directories
        // below do not, so callers joining a file name onto those must add the separator.
        CHAPTER_PATH = USERROOTPATH + "cha/";
        BOOKCOVE_PATH = USERROOTPATH + "cover/";
        // PROFILE_PATH is the same string as ROOTPATH.
        PROFILE_PATH = ROOTPATH;
        DB_IP_LIST = DBROOTPATH + "iplist.db";

        BOOKS_DOWNLOAD_BOOK_PATH = USERROOTPATH + "Download/Books";
        // The download list database sits in a "Download" subfolder of the per-user database
        // folder, one level deeper than most other per-user databases, as do the two "Online"
        // databases below.
        BOOKS_DOWNLOAD_TASK_LIST_NEW = DBUSERROOTPATH + "Download/download.db";

        BOOKS_ONLINE_PATH = USERROOTPATH + "Online";
        BOOKS_ONLINE_HISTORY_PATH_NEW = DBUSERROOTPATH + "Online/online.db";
        CLOUD_LIST_DB = DBUSERROOTPATH + "cloudlist.db";
        CLOUD_VERSION_FILE = DBUSERROOTPATH + "cloudgitfversion.db";
        CHANNEL_DB_NAME = DBROOTPATH + "channel.db";
        BOOKS_LIMITFREE_DB_NAME = DBUSERROOTPATH + "booklimitfree.db";
        BOOKS_CHAPTERINFO_DB_NAME = DBUSERROOTPATH + "Online/bookchapterinfo.db";
        CHAPTER_PAYED_DB = DBUSERROOTPATH + "chapter_payed.db";
        READER_HISTORY = DBUSERROOTPATH + "reader_history.db";
    }

    /**
     * Process-wide exit flag; being static, it returns to false only when setFinish(false) is
     * called or the process restarts.
     */
    public static boolean isFinish() {
        return isFinish;
    }

    public static void setFinish(boolean isFinish) {
        // The parameter hides the field, so the assignment names the class; a bare isFinish =
        // isFinish would assign the parameter to itself and leave the flag unchanged.
        Constant.isFinish = isFinish;
    }

    protected boolean mInitedPath = false;
}
