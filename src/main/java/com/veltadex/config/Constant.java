/*
 * Holds app-wide mutable static state: storage and database paths, broadcast action and intent key
 * strings, and device and OS flags. Loading the class runs the static block, which builds a
 * default path set through initPaths("0", null), computes the version and device flags from Build,
 * and then clears styleDirPath. initPaths can be called again with a login id and a Context to
 * rebuild the per-user paths. Offline and cache paths are rebuilt on every call, and the image
 * cache directory is created each time.
 */
package com.veltadex.config;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.veltadex.ReaderFileUtils;
import com.veltadex.utils.SysUtil;

import java.io.File;

/**
 * 常量类
 */
public class Constant
{

    /** 默认数据库路径 * */
    public static String defaultDbPath = null;

    /** 书签数据库路径 * */
    public static String bookmarkDbPath = null;

    /** 阅读数据库路径 * */
    public static String readingDbPath = null;

    /** 在线数据库路径 * */
    public static String onlineDbPath = null;

    /** APK下载路径 * */
    public static String apkPath = null;

    /** 根目录 * */
    public static String rootDirPath = null;
    /**
     * initPaths sets this to appRootPath + "style" only for a non-empty login id, but the static
     * block empties it after its own call, so it stays "" until initPaths is called again with a
     * login id.
     */
    public static String styleDirPath = null;

    /** 阅读记录相关路径 * */
    public static String recordDbPath;

    /** 广告数据库路径 * */
    public static String advDbPath;

    /** 登录帐号路径 * */
    public static String accountDbPath;

    /** 云同步列表 * */
    public static String cloudListDbPath;

    /** 同步tid的路径 * */
    public static String tidDbPath;

    /** 书架最新版本号记录路径 * */
    public static String bookshelfVersionDbPath;

    /** 渠道信息 * */
    public static String channelDbPath;

    /** 限免书数据库路径 * */
    public static String freeBookLimitDbPath;

    /** 章节的相关路径 * */
    public static String chapterDirPath;

    /** 封面图相关路径 ***/
    public static String coverDirPath;

    /** ip列表数据库 */
    public static String ipListDbPath;

    /** 书籍章节信息路径 **/
    public static String bookChapterInfoDbPath;

    /** 已付费章节数据库路径 **/
    public static String payedChapterDbPath;

    /** 阅读记录数据库路径 **/
    public static String readerHistoryDbPath;

    /** 缓存目录 * */
    public static String imageCachePath;
    /**
     * Sits under offlineRootPath, but unlike imageCachePath this directory is not created by
     * initPaths.
     */
    public static String dataCachePath;

    public static boolean featureEnabled = false;
    public static String offlineRootPath;
    public static String offlineBcFilePath;

    public static String downloadBooksPath;
    public static String downloadDbPath;

    public static String onlinePath;
    public static String configDbPath;

    /** 所有目录路径 * */
    public static String appRootPath = null;
    public static String dbRootPath = null;
    public static String userDbRootPath = null;
    public static String userRootPath = null;

    public static int unusedIntF;
    public static int unusedIntG;
    public static boolean unusedFlagG3 = false;
    public static int unusedIntH;
    public static boolean unusedFlagH3 = false;
    public static int unusedIntI;
    public static boolean unusedFlagI3 = false;
    public static int unusedIntJ;
    public static int unusedIntK;
    public static int unusedIntL;

    /**
     * These start at -1, and nothing in this class assigns them afterwards.
     */
    public static int stateIdleA = -1;
    public static int stateIdleB = -1;
    public static int stateIdleC = -1;
    public static int stateIdleD = -1;
    public static int stateIdleE = -1;

    /**
     * Broadcast action strings for chapter download events. Senders and receivers must use the
     * same literal value.
     */
    public static String downloadSuccessAction = "com.veltadex.chapter.DownloadSucess";
    public static String downloadFailedAction = "com.veltadex.chapter.DownloadFailed";
    public static String downloadStartAction = "com.veltadex.chapter.DownloadStart";
    public static String updateCountAction = "com.veltadex.chapter.updatecount";
    public static String updateFileListAction = "com.veltadex.chapter.updatefilelist";
    public static String appChannelTag = "mqqandroid";
    /**
     * Copies the reference held by appChannelTag when the class initializes, so a later
     * reassignment of appChannelTag does not change PLATFORM.
     */
    public static String PLATFORM = appChannelTag;

    /** 阅读器存储目录 * */
    public static String zoneDirName = "/Tencent/ReaderZone/";

    /**
     * Starts false and is only read through isReady.
     */
    private static boolean ready = false;

    /** 当前系统版本是否大于等于4.0 */
    public static boolean apiAtLeast14 = false;
    public static boolean apiLevel14To15 = false;
    /** 设备名是否以LT开头 */
    public static boolean isLtDevice = false;
    /** 是否是GT-I950/GT-I930型号 */
    public static boolean isGtI950OrI930Device = false;
    /** 是否是GT-I8558 */
    public static boolean isGtI8558Device = false;
    /** 设备厂商和型号 */
    public static String deviceId = Build.MANUFACTURER + "_" + Build.MODEL;

    /**
     * Field initializers declared above run before this block. Fields declared after it, such as
     * scaleFactor and the action strings, are initialized afterwards in textual order, which is
     * safe because initPaths does not read them.
     */
    static
    {
        // "0" is non-empty, so the per-user branch runs and every user path is built under a "0/"
        // subdirectory.
        initPaths("0", null);

        // Build.VERSION.SDK is a string parsed with Integer.valueOf. A non-numeric value would
        // throw NumberFormatException during class initialization.
        apiAtLeast14 = (Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK) >= 14);
        // True only for API 14 and 15. For example, "15" gives true and "16" gives false.
        apiLevel14To15 = (Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK) >= 14 && Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK) < 16);
        // Upper-casing makes the prefix check case-insensitive. For example, "lt26i" becomes
        // "LT26I" and matches.
        isLtDevice = (Build.DEVICE != null && Build.DEVICE.toUpperCase().startsWith("LT"));
        // This is a prefix match on MODEL, so "GT-I9300" matches the "GT-I930" prefix and
        // "GT-I9505" matches "GT-I950".
        isGtI950OrI930Device = ((Build.DEVICE != null && Build.MODEL.toUpperCase().startsWith("GT-I950")) || Build.MODEL.toUpperCase().startsWith("GT-I930"));
        // This is an exact model match that ignores case, not a prefix match.
        isGtI8558Device = Build.MODEL.equalsIgnoreCase("GT-I8558");
        deviceId = Build.MANUFACTURER + "_" + Build.MODEL;
        // 初始化后样式目录被重置为空
        styleDirPath = "";

    }


    /**
     * 初始化所有目录路径
     * 
     * @param loginuin
     */
    public static void initPaths(String loginuin, Context context)
    {
        // zoneDirName starts and ends with "/", so the names appended below need no separator.
        appRootPath = SysUtil.getStorageRootPath() + Constant.zoneDirName;
        dbRootPath = SysUtil.getDbRootPath(context);
        Log.d("Constant", "initPath: dbRoot " + dbRootPath);
        // A null or empty login id skips this branch and leaves the per-user fields with whatever
        // values they held before.
        if (loginuin != null && loginuin.length() > 0)
        {
            // For login "12345", userRootPath becomes appRootPath + "12345/" and chapterDirPath
            // becomes appRootPath + "12345/cha/".
            userRootPath = appRootPath + loginuin + "/";
            userDbRootPath = dbRootPath + loginuin + "/";
            apkPath = appRootPath + "VeltaDex.APK";
            readingDbPath = userDbRootPath + "reading.db";
            defaultDbPath = userDbRootPath + "bkd/default.db";
            bookmarkDbPath = userDbRootPath + "bkd/bookmark.db"; // 书签用的数据库
            // configDbPath, recordDbPath, advDbPath, ipListDbPath and channelDbPath sit directly
            // under dbRootPath. They are shared across logins even though they are assigned only
            // inside this branch.
            configDbPath = dbRootPath+ "config.db";
            accountDbPath = userDbRootPath + "account.db"; // 账户用的数据库路径
            tidDbPath = userDbRootPath + "tid.db"; // 同步tid用的数据库路径
            recordDbPath = dbRootPath + "record.db";
            advDbPath = dbRootPath + "adv.db";
            chapterDirPath = userRootPath + "cha/";
            coverDirPath = userRootPath + "cover/";
            rootDirPath = appRootPath;
            ipListDbPath = dbRootPath + "iplist.db";
            downloadBooksPath = userRootPath + "Download/Books";
            // Files go under userRootPath, while their databases go under userDbRootPath, which
            // derives from SysUtil.getDbRootPath rather than from appRootPath.
            downloadDbPath = userDbRootPath + "Download/download.db";

            onlinePath = userRootPath + "Online";
            onlineDbPath = userDbRootPath + "Online/online.db";

            cloudListDbPath = userDbRootPath + "cloudlist.db";

            bookshelfVersionDbPath = userDbRootPath + "bookshelfversion.db";

            channelDbPath = dbRootPath + "channel.db";

            freeBookLimitDbPath = userDbRootPath + "booklimitfree.db";

            bookChapterInfoDbPath = userDbRootPath + "Online/bookchapterinfo.db";

            payedChapterDbPath = userDbRootPath + "chapter_payed.db";

            readerHistoryDbPath = userDbRootPath + "reader_history.db";

            styleDirPath = appRootPath + "style";
        }

        // These paths are rebuilt on every call regardless of the login id, under a ".offline/"
        // directory in appRootPath.
        offlineRootPath = appRootPath + ".offline/";
        imageCachePath = offlineRootPath + "img_cache/";
        dataCachePath = offlineRootPath + "data_cache/";
        offlineBcFilePath = offlineRootPath + "bc.txt";
        // Only the image cache directory is ensured to exist here.
        File f = new File(imageCachePath);
        ReaderFileUtils.mkdirsIfNotExit(f);
    }

    public static boolean isReady()
    {
        return ready;
    }

    /** 空字符串常量 * */
    public static String blankText = "";

    /**
     * Defaults to 2. Nothing in this class changes it.
     */
    public static float scaleFactor = 2;

    /** 红点变化的广播 **/
    public static String redPointChangeAction = "com.veltadex.redpoint_change";
    public static String appCategoryGotoAction = "com.qq.reader.mark.appcategorygotoallreceiver";
    /** 下载任务有变化 (书架的下载分类去刷新): 与 appCategoryGotoAction 是同一个广播 */
    public static String ACTION_DOWNLOAD_CHANGED = appCategoryGotoAction;
    public static String categoryGotoAllAction = "com.qq.reader.category.goto.all";
    public static String messageAction = "com.qq.reader.msg";
    /** 消失广播 **/
    public static String disappearAction = "com.qq.reader.disappear";
    /** 新用户广播 **/
    public static String newUserAction = "com.qq.reader.newuser";
    /** 开关键名 **/
    public static String isOnKey = "isOn";
    /** 要到的页面的标识 **/
    public static String pathKey = "path";
    /** 跳转到web广播 **/
    public static String toWebAction = "com.qq.reader.toWeb";
    /** 音乐卸载广播 **/
    public static String musicUninstallAction = "com.qq.reader.musicuninstall";
    /** 所有广告的广播 **/
    public static String allAdvAction = "com.qq.reader.all.adv";
    /** 头像的广播 **/
    public static String avatarAction = "com.qq.reader.avatar";
    /** 云读广播 **/
    public static String cloudReadAction = "com.qq.read.cloud";
    /** 书籍url键名 **/
    public static String bookUrlKey = "book_url";
    /** 要打开的页面地址的 intent 键名, 与 SplashActivity / Utility.openSelectFontPage 放的相同 **/
    public static final String START_URL = "com.qq.reader.WebContent";
    /** 书架红点状态(第3项)已上报成功 (ReaderConfigCallback 置位, RedPointStatusUpload 读) **/
    public static boolean isReportSuccess = false;
    /** tab索引键名 **/
    public static String tabIndexKey = "tab_index";
    /** url参数**/
    public static String urlParamsKey = "url_params";
    /**
     * Like PLATFORM, these copy the key strings' references at initialization time.
     */
    public static String TAB_INDEX = tabIndexKey;
    public static String URL_PARAM = urlParamsKey;
    /** 网页对话框是否等待显示 **/
    public static boolean dialogPending = false;

    public static String blankTextAc = "";
    public static String blankTextAd = "";
    public static String blankTextAe = "";
    public static String blankTextAf = "";
    public static String blankTextAg = "";
    public static String blankTextAh = "";

}
