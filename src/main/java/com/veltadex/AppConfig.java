/*
 * Holds the app's global settings as mutable statics: storage paths for databases and folders,
 * broadcast action names, screen and device facts, badge counts and UI flags. Class initialization
 * runs the field initializers in textual order and then the static block. That block picks the
 * directory suffix and download action names by appType, calls initPaths("0") to fill default
 * paths, and derives the offline cache paths. A later initPaths call with a real account re-points
 * the per-account paths, while the offline paths stay fixed as finals.
 */
package com.veltadex;

import android.os.Environment;

public final class AppConfig 
{
    public static String configDbPath;
    public static String recordDbPath;
    public static String bookmarkDbPath;
    public static String defaultBookDbPath;
    public static String advDbPath;
    public static String readingDbPath;
    public static String accountDbPath;
    public static String tidDbPath;
    public static String rootAdvDbPath;
    public static String storageRootPath;
    public static String readerDataDir;
    public static String chapterDir;
    public static String coverDir;
    public static String rootDir;
    public static int defaultPageCount;
    public static String ipListDbPath;
    public static String apkPath;
    // 1000 与 1001 使用不同的存储目录和广播前缀
    public static int appType = 1000;
    public static String cloudListDbPath;
    public static String cloudGiftVersionDbPath;
    public static String channelDbPath;
    public static String downloadBooksDir;
    public static String downloadDbPath;
    public static String onlineDir;
    public static String onlineDbPath;
    public static String bookLimitFreeDbPath;
    public static String bookChapterInfoDbPath; 
    
    public static int loadCount = 0;

    public static boolean debugEnabled = false;
    
    public static int firstHomeType = -1;
    public static int secondHomeType = -1;
    public static int thirdHomeType = -1;
    
    /**
     * These defaults match appType 1000; the static block assigns them again, and replaces them
     * with the appbox names when appType is 1001.
     */
    public static String downloadSuccessAction = "com.veltadex.chapter.DownloadSucess";
    public static String downloadFailedAction = "com.veltadex.chapter.DownloadFailed";
    public static String downloadStartAction = "com.veltadex.chapter.DownloadStart";
    public static String updateCountAction = "com.veltadex.chapter.updatecount";
    public static String updateFileListAction = "com.veltadex.chapter.updatefilelist";

    
    private static boolean loadedFlag = false;
    
    public static boolean getLoadedFlag() {
        return loadedFlag;
    }
    public static boolean firstSceneFlag = false;
    public static boolean secondSceneFlag = false;
    public static boolean thirdSceneFlag = false;
    public static boolean fourthSceneFlag = false;
    public static boolean fifthSceneFlag = false;
    public static boolean sixthSceneFlag = false;
    public static boolean seventhSceneFlag = false;    
    public static boolean eighthSceneFlag = false;    
    public static boolean ninthSceneFlag = false;    
    

    /**
     * initPaths appends this to the external storage root, so keep the leading and trailing
     * slashes, since file names are concatenated directly after it.
     */
    public static String appDirSuffix = "/Tencent/ReaderZone/";
    public static String platformName = "mqqandroid";
    public static int friendCircleUnreadCount = 0;
    public static int coinUnreadCount = 0;
    public static int subscriptionUnreadCount = 0;
    public static int bookshelfBadgeCount = 0;
    public static int dailySignUnreadCount = 0;
    public static int welfareUnreadCount = 0;
    public static float scaleFactor = 2;
    // 屏幕信息, 由 ReaderBaseActivity.onCreate 设置
    public static int screenWidth;
    public static int screenHeight;
    public static int densityDpi;
    public static int statusBarHeight = 0;
    public static int chapterFontSize;
    public static int defaultFontSize;
    public static boolean padMode = false;
    public static boolean padLayout = false;
    public static boolean yearMember = false;
    public static boolean webDialogPending = false;
    // 书城离线页面目录, 由 ReaderBaseActivity.onCreate 在应用私有目录下设置; 各名称指向同一路径
    public static String tempZipPath;
    public static String updateZipPath;
    public static String copyLockDir;
    public static String installFlagPath;
    public static String updateLockPath;
    public static String webContentDir;
    public static String bookstoreDir;
    public static String webRootPath;
    public static String webResPath;
    public static String tmpDir;
    public static String unzipDir;
    public static String deleteDir;
    public static String backupDir;
    public static int firstGuideState = 0;
    public static int secondGuideState = 0;
    public static int thirdGuideState = 0;
    public static String redPointChangeAction = "com.veltadex.redpoint_change";
    public static String appCategoryGotoAllAction = "com.qq.reader.mark.appcategorygotoallreceiver";
    public static String categoryGotoAllAction ="com.qq.reader.category.goto.all";
    public static String msgAction = "com.qq.reader.msg";
    public static String disappearAction = "com.qq.reader.disappear";
    public static String newUserAction = "com.qq.reader.newuser";
    public static String isOnKey = "isOn";
    public static String pathKey = "path";    
    public static String toWebAction = "com.qq.reader.toWeb";
    public static String firstEmptyText = "";
    public static String secondEmptyText = "";
    public static String thirdEmptyText = "";
    public static String fourthEmptyText = "";
    public static String fifthEmptyText = "";
    public static String sixthEmptyText = "";
    public static String musicUninstallAction = "com.qq.reader.musicuninstall";
    public static String allAdvAction = "com.qq.reader.all.adv";
    public static String avatarAction = "com.qq.reader.avatar";
    public static String cloudAction = "com.qq.read.cloud";
    public static String bookUrlKey = "book_url";
    public static String tabIndexKey = "tab_index";
    
    /**
     * Build.VERSION.SDK is the API level as a string; it is parsed once here at class load, so
     * true means API 14 or newer.
     */
    public static boolean isApi14Plus = (android.os.Build.VERSION.SDK != null && Integer                                                                                                                                                                         
            .valueOf(android.os.Build.VERSION.SDK).intValue() >= 14);
    /**
     * True only for API 14 and 15, that is at least 14 and below 16.
     */
    public static boolean isApi14To15 = ((android.os.Build.VERSION.SDK != null && Integer
            .valueOf(android.os.Build.VERSION.SDK).intValue() >= 14) && (android.os.Build.VERSION.SDK != null && Integer
            .valueOf(android.os.Build.VERSION.SDK).intValue() < 16));
    
    /**
     * Matches devices whose Build.DEVICE starts with LT in any letter case; a null device name
     * yields false.
     */
    public static boolean isLtDevice = (android.os.Build.DEVICE != null && android.os.Build.DEVICE
            .toUpperCase().startsWith("LT"));

    //是否为三星I950 
    public static boolean isGalaxyDevice = 
            (android.os.Build.DEVICE != null
             && android.os.Build.MODEL.toUpperCase().startsWith("GT-I950"))
             || android.os.Build.MODEL.toUpperCase().startsWith("GT-I930");
    
    /**
     * Manufacturer and model joined by an underscore, e.g. maker X and model Y give X_Y.
     */
    public static String deviceModel = android.os.Build.MANUFACTURER + "_"
            + android.os.Build.MODEL;
    /**
     * These four are assigned exactly once, in the static block after initPaths("0"), so they
     * always sit under the storage root computed at class initialization.
     */
    public static final String offlineDirPath;
    public static final String dataCacheDir;
    public static final String imgCacheDir;
    public static final String bookCacheIndexPath;
    
    /**
     * Recomputes the storage paths for the given account; a null or empty uin changes nothing and
     * leaves the previous paths in place. Example with appType 1000, the default suffix and uin
     * "12345": readerDataDir becomes external storage + /Tencent/ReaderZone/12345/, and
     * readingDbPath is that folder + reading.db.
     */
    public static void initPaths(String uin) 
    {
        if (uin != null && uin.length() > 0) {
            storageRootPath = Environment.getExternalStorageDirectory().getPath() + appDirSuffix;
            // appType is read on each call, so with 1001 every account shares the storage root,
            // and with any other value each account gets its own subfolder.
            if (appType == 1001) {
                readerDataDir = storageRootPath;
            } else {
                readerDataDir = storageRootPath + uin + "/";
            }
            // The APK and the config, record, adv, iplist and channel databases sit in the shared
            // root, so they are the same files for every account.
            apkPath = storageRootPath + "VeltaDex.APK";
            readingDbPath = readerDataDir + "reading.db";
            defaultBookDbPath = readerDataDir + "bkd/default.db";
            bookmarkDbPath = readerDataDir + "bkd/bookmark.db";
            configDbPath = storageRootPath + "config.db";
            accountDbPath = readerDataDir + "account.db";
            tidDbPath = readerDataDir + "tid.db";
            recordDbPath = storageRootPath + "record.db";
            rootAdvDbPath = storageRootPath + "adv.db";
            chapterDir = readerDataDir + "cha/";
            coverDir = readerDataDir + "cover/";
            rootDir = storageRootPath;
            ipListDbPath = storageRootPath + "iplist.db";
            downloadBooksDir = readerDataDir + "Download/Books";
            downloadDbPath = readerDataDir + "Download/download.db";
            // onlineDir must be set before onlineDbPath and bookChapterInfoDbPath, which are built
            // from it; moving it below them would concatenate onto the previous value, or onto
            // null on the first call.
            onlineDir = readerDataDir + "Online";
            onlineDbPath = onlineDir + "/online.db";
            // Same file as rootAdvDbPath: both resolve to adv.db in the storage root.
            advDbPath = storageRootPath + "adv.db";
            cloudListDbPath = readerDataDir + "cloudlist.db";
            cloudGiftVersionDbPath = readerDataDir + "cloudgitfversion.db";
            channelDbPath = storageRootPath + "channel.db";
            bookLimitFreeDbPath = readerDataDir + "booklimitfree.db";
            bookChapterInfoDbPath = onlineDir + "/bookchapterinfo.db";
            // The other two path tables follow the same account, so the shelf and cloud
            // databases they name are this account's files too.
            Constant.initPath(uin);
            com.veltadex.config.Constant.initPaths(uin, null);
        }
        
       
    }


    public static boolean initialized = false;
    static {
        // The branch follows appType's value when the class is initialized; changing appType
        // afterwards does not re-run this block, so the suffix and action names keep what it set
        // here.
        if (AppConfig.appType == 1000) {
            AppConfig.appDirSuffix = "/Tencent/ReaderZone/";
            AppConfig.downloadSuccessAction = "com.veltadex.chapter.DownloadSucess";
            AppConfig.downloadFailedAction = "com.veltadex.chapter.DownloadFailed";
            AppConfig.downloadStartAction = "com.veltadex.chapter.DownloadStart";
            AppConfig.updateCountAction = "com.veltadex.chapter.updatecount";
            AppConfig.updateFileListAction = "com.veltadex.chapter.updatefilelist";
            AppConfig.platformName = "mqqandroid";
        } 
        else if (AppConfig.appType == 1001) {
            AppConfig.appDirSuffix = "/Tencent/ReaderAppBox/";
            AppConfig.downloadSuccessAction = "com.veltadex.appbox.chapter.DownloadSucess";
            AppConfig.downloadFailedAction = "com.veltadex.appbox.chapter.DownloadFailed";
            AppConfig.downloadStartAction = "com.veltadex.appbox.chapter.DownloadStart";
            
            AppConfig.updateCountAction = "com.veltadex.appbox.chapter.updatecount";
            AppConfig.updateFileListAction = "com.veltadex.appbox.chapter.updatefilelist";
            AppConfig.platformName = "mappandroid";
        }
     
        // Runs initPaths with account "0" so the path fields are non-null before any login; with
        // appType 1000 this gives a readerDataDir ending in /0/.
        initPaths("0");
        // 离线目录依赖 initPaths 设置的存储根目录
        offlineDirPath = storageRootPath + ".offline/";
        // The cache folders and the index file all sit inside the offline folder, e.g. root +
        // .offline/data_cache/.
        dataCacheDir = offlineDirPath + "data_cache/";
        imgCacheDir = offlineDirPath + "img_cache/";
        bookCacheIndexPath = offlineDirPath + "bc.txt";
    }
    
    
}
