/*
 * Collects integer message codes as public static final int constants grouped by feature, with no
 * methods, instances or mutable state. Each one is a compile-time constant, so Java copies its
 * value into every class that reads it, and a changed value reaches those classes only when they
 * are recompiled. The numeric bands, such as 1 to 5, 99 to 114, 1000s, 4000s, 21000s and 300000s,
 * are spread out and declared out of order. Only the integer value identifies a code, so before
 * adding one, search the whole class for the number, not just the nearby group.
 */
package com.veltadex.qq;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but every member is static
 * and callers reach them as MsgType.NAME without an instance.
 */
public class MsgType {
    // Common message
    public static final int MSG_UPDATED = 10001;
    /**
     * 10001 to 10005 run contiguously here, but 10006 to 10013 are declared much further down, so
     * a new code in the 10000s must be checked against both places.
     */
    public static final int MSG_UPDATED_FAILED = 10002;
    public static final int MSG_NET_SUGGEST = 10003;
    public static final int MSG_NET_ERROR = 10004;
    public static final int MSG_CLOUD_DEL_ERROR = 10005;

    // Action page
    public static final int MESSAGE_CLOUD_DOWNLOAD_OK = 2000; // 云图书下载成功
    /**
     * Apart from 2000 just above, the only codes in the 2000s are 2101 to 2105, declared later
     * with the page-navigation entries.
     */
    public static final int MESSAGE_CLOUD_PREPARE_CHAPTER_OK = 2001; // 云图书在线章节准备就绪

    /**
     * 1000 to 1007 are contiguous. The 1110 to 1127 and 1200 to 1225 bands appear far below, so a
     * leading 1 alone does not place a code in this group.
     */
    public static final int MESSAGE_DECOMPRESS_OK = 1000; // 书籍解包完成
    public static final int MESSAGE_DECOMPRESS_LIST_OK = 1001; // 书籍解包完成
    public static final int MESSAGE_IMPORT_BOOKS_OK = 1002; // 导入书籍完成
    public static final int MESSAGE_SEARCH_DONE = 1003; // 本地书搜索完成
    public static final int MESSAGE_SEARCH_FAIL = 1004; // 本地书搜索失败
    public static final int MESSAGE_SEARCH_UPDATE = 1005; // 本地书搜索刷新列表
    public static final int MESSAGE_SEARCH_HOTWORD_LAYOUT = 1006; // 本地书搜索热词提示列表
    public static final int MESSAGE_SEARCH_HOTWORD_FAILED = 1007; // 本地书搜索热词失败
    /**
     * Numerically, 112 sits between 111 and 113, which are declared in other groups, not within
     * the 1000 to 1007 run it follows.
     */
    public static final int MESSAGE_SHOW_HELP = 112;

    /**
     * Declared in descending order, 65539, 65538, 65537. Declaration order has no effect on any
     * value.
     */
    public static final int CLOSE_CHANNEL_ADV_DIALOG = 65539; // 关闭渠道包推广的Dialog
    public static final int SHOW_CHANNEL_ADV_DIALOG = 65538; // 显示渠道包推广的Dialog
    public static final int OFFLINE_BOOKSHELF_REFRESH = 65537; // 刷新离线书籍

    // MainActivity Dialog
    public static final int MESSAGE_MAINACTIVITY_ADV_SHOW = 3; // 第三方页面广告对话框展示
    /**
     * The codes 1 to 5 are split across groups: 1 is MESSAGE_ALL_ADV_GET, 2 is
     * MESSAGE_MYPALCE_ADV_GET, and 3 to 5 are here.
     */
    public static final int MESSAGE_BOOKNOTE_GETDATA = 4; // 笔记中获取到第三方广告
    public static final int MESSAGE_BOOKSHELF_NEWTIP = 5; // 书架提示是否显示新手指导

    /**
     * 99 to 103 and 110 to 111 form this group. The neighbouring values 112, 113 and 114 belong to
     * other groups, so the low hundreds are nearly full.
     */
    public static final int MESSAGE_CLOUD_OK = 100; // 云成功，本地成功
    public static final int MESSAGE_CLOUD_ERROR = 101; // 云成功，本地失败
    public static final int MESSAGE_CLOUD_GET_COVER_OK = 102; // 下载书籍封面成功
    public static final int MESSAGE_CLOUD_ADD_TO_TAB_SHELF_OK = 103; // 加入到TAB书架成功
    public static final int MESSAGE_UPDATE_CLOUD_LIST = 110; // 更新云Tab的列表
    /**
     * Declared after 100 to 110 although it is the lowest value in the group.
     */
    public static final int MESSAGE_CLOUD_NET_OK = 99; // 网络连接成功
    public static final int MESSAGE_LOGIN_OUT_OF_DATE = 111; // login_key过期

    // 向导的图片广告
    public static final int MESSAGE_MYPALCE_ADV_GET = 2; // 我的空间获取到广告图片

    // 历史记录操作的返回
    public static final int MESSAGE_DEL_MARK_SUCCESS = 70001; // 删除书签成功
    /**
     * 70001 and 70002 are the only codes in the 70000s.
     */
    public static final int MESSAGE_DEL_MARK_ERROR = 70002; // 删除书签失败

    // 个人页信息展示
    public static final int MESSAGE_2_MYHISTORY = 3000; // 阅读历史
    /**
     * 3000 to 3009 have no gap, but 3006 is declared separately below, after 3009.
     */
    public static final int MESSAGE_2_MYACOUNT = 3001; // 个人账号
    public static final int MESSAGE_2_MYSHOPPINGLIST = 3002; // 购物清单
    public static final int MESSAGE_2_MYNOTES = 3003; // 我的笔记
    public static final int MESSAGE_2_MYPLUGINS = 3004; // 阅读装备
    public static final int MESSAGE_2_ABOUTREADER = 3005; // 关于阅读
    public static final int MESSAGE_2_MY_ADV = 3007; // 更多推广
    public static final int MESSAGE_2_SETTING = 3008; // 设置
    public static final int MESSAGE_2_QUESTIONAIRE = 3009;// 问卷调查

    /**
     * Fills the gap between 3005 and 3007 in the run above.
     */
    public static final int MESSAGE_GOT_AVATAR = 3006;

    /**
     * Part of the 8000s band, whose members 8001, 8003, 8006 to 8010, 8012 and 8014 to 8016 are
     * scattered through the class. 8002, 8004, 8005, 8011 and 8013 are not assigned.
     */
    public static final int MESSAGE_TRANSFER_ONLINE_OK = 8009;

    public static final int MESSAGE_OLD_USER_QQDISK_HELP = 8014; // 旧用户登陆QQ网盘帮助
    public static final int MESSAGE_SHELF_UPDATE_ONE_BOOK = 8015; // 书架更新一本书

    /**
     * 2101 to 2105 are contiguous and share no values with the 2000 and 2001 codes above.
     */
    public static final int MESSAGE_2_SCORERANK = 2101; // 评分排行
    public static final int MESSAGE_2_FEEDBACK = 2102; // 意见反馈
    public static final int MESSAGE_2_COPYRIGHT = 2103; // 征稿启事
    public static final int MESSAGE_2_UPDATE = 2104; // 版本更新
    public static final int MSG_2_HELP = 2105; // 帮助

    public static final int MESSAGE_ADV_GOT = 8012; // 广告图片回来

    // 在线章节列表
    public static final int MESSAGE_GET_ONLINE_CHAPTER_OK = 21000;
    /**
     * 21000 to 21010 have no gap, but 21002 and 21003 are declared later, next to the file-list
     * entries.
     */
    public static final int MESSAGE_GET_ONLINE_CHAPTER_ERROR = 21001;

    public static final int MESSAGE_CHAPTERS_PAY_OK = 21004; // 章节购买成功
    public static final int MESSAGE_CHAPTERS_PAY_CONFIRM = 21005; // 章节购买确认
    public static final int MESSAGE_CHAPTERS_PAY_FAILED = 21006; // 章节购买失败
    public static final int MESSAGE_CHAPTERS_DOWNLOAD_OK = 21007; // 章节下载成功
    public static final int MESSAGE_CHAPTERS_DOWNLOAD_FAILED = 21008; // 章节下载失败
    public static final int MESSAGE_CHAPTERS_DOWNLOAD_BEGIN = 21009; // 章节下载开始
    public static final int MESSAGE_CHAPTERS_DOWNLOAD_RESTART = 21010; // 章节下载重启

    /**
     * The 10006 to 10013 codes appear in the order 10012, 10011, 10013, 10010, 10006, 10008,
     * 10009, 10007, continuing the 10001 to 10005 run at the top.
     */
    public static final int MESSAGE_CHECK_IMPORT_FROM_READERZON = 10012;

    // 本地图书导入书架--显示导入提示对话框
    public static final int MESSAGE_IMPORT_FROM_READERZON = 10011;

    // 旧版数据导入完成
    public static final int MESSAGE_IMPORT_FROM_READERZON_FINISHED = 10013;
    public static final int MESSAGE_LOGIN_RETRY = 10010; // 重新登录
    public static final int MESSAGE_NOTIFY_DOWNLOAD_DONE = 10006; // 离线缓存完毕重新刷新在线书列表

    // 云端笔记
    public static final int MESSAGE_CLOUD_NOTE_GET_OK = 10008;
    /**
     * 10008 and 10009 fill part of the 10006 to 10013 run, with 10007 declared just after them.
     */
    public static final int MESSAGE_CLOUD_NOTE_SAVE_OK = 10009;

    public static final int MESSAGE_UPDATE_WIDGET = 10007; // 刷新桌面小部件
    public static final int MESSAGE_ONLINE_CHAPTER_UPDATE = 1207; // 在线章节列表更新
    public static final int MESSAGE_ONLINE_UPDATE_CHAPTERCOUNT = 100002; // 在线章节列表更新数量
    public static final int MESSAGE_ONLINE_GET_PUSH_MESSAGE = 1208; // 查询房间推送信息
    public static final int MESSAGE_ONLINE_CANCEL_PUSH_MESSAGE = 1209; // 房间取消推送信息
    /**
     * 1207 to 1210 sit inside the 1200 to 1225 band. The surrounding 1110s entries (1112 here,
     * 1110 and 1111 below) belong to a different band.
     */
    public static final int MESSAGE_INIT_REMARK_OK = 1210;//电子书下载成功后初始化笔记
    public static final int MESSAGE_ONLINE_VIP_OR_PAY = 1112;
    /**
     * Declared apart from the rest of the 300000s bookshelf codes, which fill 300002 to 300016
     * with this value in the middle.
     */
    public static final int MESSAGE_BOOKSHELF_LONGCLICKADV = 300007;

    /**
     * Declared after 1112 although lower, and together they open the 1110 to 1127 band completed
     * further down.
     */
    public static final int MESSAGE_ONLINE_FAILED = 1111;
    public static final int MESSAGE_ONLINE_SUCCES = 1110;

    /**
     * 自己指定的广告逻辑的消息返回ID 用于广告模块的统一操作记录 但是和现有的的不同，不能够触发消息相应
     */
    public static final int MESSAGE_ALL_ADV_GET = 1; // 所有广告都获取到了

    /**
     * 我的欲购清单--删除按钮状态的更改
     */
    public static final int MESSAGE_DLGCOMMON_ACTION_TOAST = 60001; // 我的欲购清单--删除按钮状态的更改
    /**
     * 60001 and 60002 are the only codes in the 60000s.
     */
    public static final int MESSAGE_DLGCOMMON_ACTION_CHANGE = 60002;

    /**
     * The file-list codes span 4000 to 4011 across several declarations below. 4007 is the only
     * value in that range not assigned.
     */
    public static final int MESSAGE_FILELIST_REFRESH = 4001;// 更新文件列表
    public static final int MESSAGE_FILELIST_NEW_FILE = 4002;// 更新文件列表
    public static final int MESSAGE_FILELIST_BACK = 4003;// 备份文件请求刷新列表
    public static final int MESSAGE_FILELIST_BACK_UPLOAD = 4011;// 备份文件请求刷新列表

    public static final int MESSAGE_NET_FILELIST_UPDATE = 4000;// 远程文件列表更新
    public static final int MESSAGE_UPLOAD_SAME_FILE = 4004;// 任务队列中是否重复上传同一文件
    public static final int MESSAGE_UPLOAD__FILE_FAILED = 4005; // 上传失败，重试的message

    /**
     * 1206 belongs to the 1200 to 1225 band, not to the 4000s file-list codes on either side.
     */
    public static final int MESSAGE_FILE_PROGRESS = 1206;// 上传或者下载保护进度更新
    public static final int MESSAGE_GET_FILELIST_FAILED = 4006;

    /**
     * Fills 21002 and 21003, the gap left in the 21000 to 21010 run declared earlier.
     */
    public static final int MESSAGE_GET_BOOK_DOWNLOAD_TYPE = 21002;// 订阅购买成功，获取下载类型接口成功
    public static final int MESSAGE_GET_BOOK_DOWNLOAD_TYPE_ERROR = 21003;// 获取下载类型接口成功但网络返回错误，弹失败框

    public static final int MESSAGE_LOGIN_SUCCESS_FROM_QQDISK = 4010;// 登录之后还原文件列表

    /**
     * Similar in name to MSG_NET_ERROR but not in value: this is 4009, that is 10004, so they are
     * separate codes and cannot be used for each other.
     */
    public static final int MESSAGE_NET_ERROR = 4009;// 网络异常，重试备份或还原

    public static final int MESSAGE_QUERY_FILELIST_TWICE = 4008;// 请求在册文件列表

    /**
     * The 200000s codes are declared out of order. 200001, 200003, 200004 and 200006 to 200012 are
     * assigned, while 200002 and 200005 are not.
     */
    public static final int MESSAGE_TTS_ERROR = 200001;
    public static final int MESSAGE_TTS_INSTALL = 200008;
    public static final int MESSAGE_TTS_TURNPAGE = 200007;
    public static final int MESSAGE_TTS_NOMOREINPUT = 200006;
    public static final int MESSAGE_TTS_QUIT = 200009;
    public static final int MESSAGE_TTS_PLAYER_COMPLETED = 200010;
    public static final int MESSAGE_TTS_PLAYER_ERROR = 200011;
    public static final int MESSAGE_TTS_NOTIFY_INTERNALSTATECHANGE = 200012;
    public static final int MESSAGE_TTS_PROGRESS_START = 200003;
    public static final int MESSAGE_TTS_PROGRESS_END = 200004;

    // 刷新在线章节列表
    public static final int MESSAGE_ONLINE_INITLIST = 1214;
    // 显示点击句末的菜单
    public static final int MESSAGE_SHOW_MENU_FOR_PAGE = 1215;

    /**
     * 1216 to 1222 are contiguous, followed by 1224 and 1225. 1223 is not assigned in this class.
     */
    public static final int MESSAGE_LINESPACE_CHANGE = 1216;// 改变行间距
    public static final int MESSAGE_GO_DOWNLOAD = 1217;
    public static final int MESSAGE_BOOK_PAY_OK = 1218; // 电子书、章节购买成功
    public static final int MESSAGE_BOOK_PAY_FAILED = 1219; // 电子书、章节购买失败

    public static final int MESSAGE_UPDATE_WEBDETAIL_UI = 1220;
    public static final int MESSAGE_SHOW_BATDOWNLOADTIP = 1221;
    public static final int MESSAGE_SHOW_VOTETIP = 1222;
    public static final int MESSAGE_READPAGE_ONLINE_PULL_OK = 1224;
    public static final int MESSAGE_READPAGE_ONLINE_PULL_ERROR = 1225;
    /**
     * 100005 and 100006 share the 100000s band with the book-news codes declared just below.
     */
    public static final int SHARE_BOOK_QUERYDONE = 100005;
    public static final int SHARE_BOOK_QUERYERROR = 100006;

    // 书籍动态
    public static final int BOOK_NEWS_GET_OK = 100001;
    public static final int BOOK_NEWS_GET_ERROR = 100002;
    public static final int BOOK_NEWS_DB_FROM_DB_OK = 100003;
    public static final int BOOK_NEWS_HAS_NEW = 100004;


    // 本地更新数据库之后刷新页面
    public static final int MESSAGE_GATEGORY_SHOW_MESSAGE_ERROR = 20001; // 没更新数据库
    /**
     * 20001 to 20006 have no gap and are the only codes in the 20000s.
     */
    public static final int MESSAGE_GATEGORY_SHOW_MESSAGE_SUCCESS = 20002; // 更新了数据库
    public static final int MESSAGE_CATEGORY_MANAGER_MENU_SHOW = 20003; // 长按显示menu
    public static final int REFRESH_STAND_WITH_CATEGORY = 20004; // 刷新二级分类
    public static final int MESSAGE_CATEGORY_ADD_NEXT_TASK = 20005; // 分类删除完成后打开下一个删除任务

    public static final int MESSAGE_CATEGORY_DEL_FINISH = 20006; // 分类删除结束

    /**
     * 1113 to 1127 complete the band that 1110 to 1112 began above, though the values here are
     * declared in scattered order.
     */
    public static final int MESSAGE_ACTION_ORIENTATION = 1114; // 横竖屏要执行的操作

    public static final int MESSAGE_ACTION_VIEW_FOCUS_CHANGE = 1115; // 在线阅读View的焦点改变

    public static final int MESSAGE_ACTION_UPDATE_PAGEVIEW = 1116; // 把在线阅读View的内容清空，重新分章分页

    public static final int MESSAGE_ACTION_OPEN_BOOK_FAILED = 1117; // 打开文件(在线)错误，网络或者其他

    public static final int MESSAGE_ACTION_OPEN_BOOK_SUCCESS = 1127;// 打开文件成功

    public static final int MESSAGE_ACTION_OUTLINE_OK = 1126;// 在线章节目录ok

    /**
     * Declared as 1122, 1121, 1120, 1123, 1124, 1125. Together they cover 1120 to 1125 with no
     * gap.
     */
    public static final int MESSAGE_IDENTIFY_UIN_NO_BUY = 1122; // 号码科技号码未购买
    public static final int MESSAGE_IDENTIFY_COMMON_ERROR = 1121; // 号码科技普通错误提示
    public static final int MESSAGE_IDENTIFY_NET_ERROR = 1120; // 网络失败
    public static final int MESSAGE_IDENTIFY_IMEI_FULL = 1123; // IMEI满了
    public static final int MESSAGE_IDENTIFY_NO_LOGIN = 1124; // 没登录
    public static final int MESSAGE_IDENTIFY_NET_SUCCESS = 1125; // 网络成功

    public static final int MESSAGE_ACTION_WAKELOCK = 1113; // 唤醒锁
    public static final int MESSAGE_ACTION_AUTOREAD = 1118;
    public static final int MESSAGE_ACTION_VIEW_INVALIDATE = 1119; // 重绘阅读View

    /**
     * The 400s codes are declared as 401, 402, 400, 403 and cover 400 to 403 with no gap.
     */
    public static final int MESSAGE_ACTION_INIT = 401;

    public static final int MESSAGE_ACTION_NOTIFY_DATASET = 402;

    public static final int MESSAGE_ACTION_JUMP = 400;

    public static final int MESSAGE_CHAPTER_HANDLE_ID_INIT = 403;

    // 启动流程
    public static final int MESSAGE_HANDLE_DISMISS = 200;
    /**
     * 200 to 208 run contiguously in declaration order, from 200 on the line above.
     */
    public static final int MESSAGE_HANDLE_CHAECK = 201;
    public static final int MESSAGE_HANDLE_COPYFILES = 202;
    public static final int MESSAGE_HANDLE_OFFLINE_CHECKVERSION = 203;
    public static final int MESSAGE_HANDLE_PLUGIN_INIT = 204;
    public static final int MESSAGE_HANDLE_PLUGIN_SERIES_RESTOR = 205;
    public static final int MESSAGE_HANDLE_WX = 206;
    public static final int MESSAGE_HANDLE_CHECK_DB = 207;
    public static final int MESSAGE_HANDLE_WEBCOLUMN = 208;

    // 章节解析
    public static final int MESSAGE_CHAPTERPARSER_CODE_COMPLETE = 300;
    /**
     * 300 to 303 are the only codes in the 300s.
     */
    public static final int MESSAGE_CHAPTERPARSER_CODE_FIND = 301;
    public static final int MESSAGE_CHAPTERPARSER_CODE_CANCEL = 302;
    public static final int MESSAGE_CHAPTERPARSER_CODE_INIT = 303;

    // 亮度对话框
    @Deprecated
    public static final int MESSAGE_LIGHTDLG_ACTION_TRUN = 700;
    @Deprecated
    public static final int MESSAGE_LIGHTDLG_ACTION_CHANGE = 701;
    @Deprecated
    public static final int MESSAGE_LIGHTDLG_ACTION_LEFT_UNENABLE = 702;
    @Deprecated
    public static final int MESSAGE_LIGHTDLG_ACTION_RIGHT_UNENABLE = 703;

    // 进度跳转对话框
    public static final int MESSAGE_SEEKDLG_ACTION_JUMP = 800;
    /**
     * 800 to 804 run contiguously, from 800 on the line above.
     */
    public static final int MESSAGE_SEEKDLG_ACTION_REFURBISH = 801;
    public static final int MESSAGE_SEEKDLG_ACTION_LEFT_UNENABLE = 802;
    public static final int MESSAGE_SEEKDLG_ACTION_RIGHT_UNENABLE = 803;
    public static final int MESSAGE_SEEKDLG_ACTION_CHANGE = 804;

    // 选中文字的在线词典
    public static final int MESSAGE_SELECTIONCONTROLLER_HANDLE_REQUEST_ONLINE_DICT = 40001;
    /**
     * 40001 to 40004 are the only codes in the 40000s.
     */
    public static final int MESSAGE_SELECTIONCONTROLLER_HANDLE_RESPONSE_OK_ONLINE_DICT = 40002;
    public static final int MESSAGE_SELECTIONCONTROLLER_HANDLE_RESPONSE_FAILED_ONLINE_DICT = 40003;
    public static final int MESSAGE_SELECTIONCONTROLLER_HANDLE_RESPONSE_NET_IS_NOT_OK = 40004;

    // 网站批量购买成功
    public static final int MESSAGE_WEB_BUY_BOOK = 501;
    // Web搜索入口
    public static final int MESSAGE_WEB_SEARCH_FORM_MAIN_TAB = 500;
    // 搜索转圈动画消失
    public static final int MESSAGE_WEB_SEARCH_FINISHED = 503;
    // 搜索转圈动画开始
    public static final int MESSAGE_WEB_SEARCH_START = 502;
    // 搜索转圈取消(隐藏)
    public static final int MESSAGE_WEB_SEARCH_CANCEL = 504;
    // web搜索过多后显示索引服务
    public static final int MESSAGE_SEARCH_SHOW_INDEX = 505;

    /**
     * 模板消息
     */
    public static final int MESSAGE_PAGE_DATA_CACHE_LOAD_SUCESS = 500000; // 缓存加载成功
    /**
     * The 500000s band is separate from the 500 to 505 codes above. Those are declared as 501,
     * 500, 503, 502, 504, 505 and are contiguous.
     */
    public static final int MESSAGE_PAGE_DATA_NET_LOAD_SUCESS = 500001; // 网络加载成功

    public static final int MESSAGE_PAGE_DATA_LOAD_FAILED = 500001; // 缓存加载失败

    // 全文搜索
    public static final int MESSAGE_TEXTSEARCH_CODE_COMPLETE = 600;
    /**
     * 600 to 603 run contiguously, from 600 on the line above.
     */
    public static final int MESSAGE_TEXTSEARCH_CODE_FIND = 601;
    public static final int MESSAGE_TEXTSEARCH_CODE_CANCEL = 602;
    public static final int MESSAGE_TEXTSEARCH_CODE_REFRESH_UI = 603;

    /**
     * Belongs to the 5000 to 5012 band declared just below, which has no gap.
     */
    public static final int MESSAGE_SERVICE_CONNECTED = 5006;

    // 正在播放
    public static final int MESSAGE_DOWNLOAD_UPDATE = 8001;
    /**
     * The two download-complete constants differ in spelling and value: 8003 is in the 8000s band,
     * while 5003 on the next line is in the 5000s.
     */
    public static final int MESSAGE_DOWNLOAD_COMPLTET = 8003;
    public static final int MESSAGE_DOWNLOAD_COMPLETE = 5003;
    public static final int MESSAGE_INSERT_PLAYLIST = 5004;
    public static final int MESSAGE_LIST_REFRESH = 5002;
    public static final int MESSAGE_JUMP_PROGRESS = 5001;
    public static final int MESSAGE_LOOP_PROGRESS = 5000;
    public static final int MESSAGE_PAUSE_BOOK_DOWNLOAD = 5007;
    public static final int MESSAGE_MUSIC_BOOK_SUCCESS = 5008;
    public static final int MESSAGE_MUSIC_BOOK_SUCCESS_REPEAT = 5009;
    public static final int MESSAGE_CURSONG_CHANGED = 5005;

    /**
     * 5010 to 5012 extend the 5000s run above, and 5006 was declared separately before it.
     */
    public static final int MESSAGE_MUSIC_BOOK_PAY = 5010;
    public static final int MESSAGE_MUSIC_BOOK_FAILD = 5011;
    public static final int MESSAGE_CUR_CHAPTER_DOWNLOAD_REFRESH = 5012;

    /**
     * Fills 1213 in the 1200 to 1225 band, between 1212 above and 1214 declared earlier.
     */
    public static final int MESSAGE_SHOW_NIGHTTIP = 1213;// 弹出提示

    // JS分发处理
    public static final int MESSAGE_JS_HANDLE_LOGIN = 50001;
    /**
     * 50001 to 50003 are the only codes in the 50000s.
     */
    public static final int MESSAGE_JS_HANDLE_LOGOUT = 50002;
    public static final int MESSAGE_JS_HANDLE_OPENUSERCENTER = 50003;

    /**
     * Declared as 90004, 90003, 90002, 90001, 90006, 90005. Together they cover 90001 to 90006
     * with no gap.
     */
    public static final int OFFLINE_WEBVIEW_DISPLAY = 90004;
    public static final int OFFLINE_CHECK_MD5 = 90003;
    public static final int OFFLINE_DOWNLOAD_UPDATE = 90002;
    public static final int OFFLINE_CHECK_VERSION = 90001;
    public static final int OFFLINE_COPY_ASSETS = 90006;
    public static final int OFFLINE_PREPARE_COMPLETE = 90005;

    /**
     * With 112 declared near the top, these complete the 110 to 114 run.
     */
    public static final int MESSAGE_IMPORT_ALLCLOUDBOOKS_OK = 113;
    public static final int MESSAGE_IMPORT_ALLCLOUDBOOKS_REFRESH = 114;

    /**
     * 1200 to 1205 open the 1200 to 1225 band, whose other members are scattered through the
     * class.
     */
    public static final int MESSAGE_CHANGEFONT_REFRESH = 1200;
    public static final int MESSAGE_MOREFONTLIST = 1201;
    public static final int MESSAGE_BUY_CHAPTER_SUCCESS = 1202;
    public static final int MESSAGE_OBTAIN_BOOK_DOWNLOAD_URL_SUCCESS = 1203;
    public static final int MESSAGE_OBTAIN_BOOK_DOWNLOAD_URL_FAILED = 1204;
    public static final int MESSAGE_OBTAIN_BOOK_DOWNLOAD_URL_PAY = 1205;

    // 云层添加书籍到网盘
    public static final int MESSAGE_ADD_2_CLOUD = 11001;
    /**
     * 11001 to 11003 are the only codes in the 11000s. 1212 and 1211 on the next lines belong to
     * the 1200s band.
     */
    public static final int MESSAGE_ADD_2_CLOUD_FINISH = 11002;
    public static final int MESSAGE_MSG_2_CLOUD_ACTIVITY = 11003;
    public static final int MESSAGE_BUY_ONLINE_CHAPTER = 1212;// 缓存和购买在线图书的标记
    public static final int MESSAGE_BUY_CHAPTER_CANCEL = 1211;// 购买取消标记

    /**
     * Declared as 400003, 400004, 400005, 400001, 400000, 400002, 400006. Together they cover
     * 400000 to 400006 with no gap.
     */
    public static final int MESSAGE_OPEN_MONTHVIP_SUCCESS = 400003; // 开通包月成功
    public static final int MESSAGE_OPEN_MONTHVIP_CASH_NOT_ENOUGH = 400004; // 开通包月充值余额不足
    public static final int MESSAGE_OPEN_MONTHVIP_FAILED = 400005; // 开通包月失败
    public static final int MESSAGE_QUERY_PAY_LIST_FAILED = 400001;
    public static final int MESSAGE_QUERY_CHARGE_LIST_SUCCESS = 400000;
    public static final int MESSAGE_QUERYM_MONTHVIP_LIST_SUCCESS = 400002;
    public static final int MESSAGE_SHOW_MONTHVIP_VIEW = 400006; // 展示折扣的textview

    /**
     * 30000 is the only code in the 30000s.
     */
    public static final int MESSAGE_UPDATE_BOOK = 30000;

    // 插件安装与下载
    public static final int MESSAGE_PLUGIN_TYPE_DOWNLOAD_ICON = 6001;
    /**
     * The plugin codes form two sub-bands: 6001 to 6004 here and 6104 to 6115 below, with nothing
     * between them.
     */
    public static final int MESSAGE_PLUGIN_TYPE_DOWNLOAD_IMG = 6002;
    public static final int MESSAGE_PLUGIN_TYPE_INSTALL_SHOW_DIALOG = 6003;
    public static final int MESSAGE_PLUGIN_TYPE_INSTALL_CANCEL_DIALOG = 6004;
    /**
     * Declared as 6105, 6104, 6106, 6108, 6107, then 6109 to 6115 in order, covering 6104 to 6115
     * with no gap.
     */
    public static final int MESSAGE_PLUGIN_UPDATE_PROGRESS = 6105;
    public static final int MESSAGE_PLUGIN_SET_MAX_PROGRESS = 6104;
    public static final int MESSAGE_PLUGIN_DOWNLOAD_START = 6106;
    public static final int MESSAGE_PLUGIN_DOWNLOAD_FINISH = 6108;
    public static final int MESSAGE_PLUGIN_DOWNLOAD_STOP = 6107;
    public static final int MESSAGE_PLUGIN_DOWNLOAD_FAILED = 6109;
    public static final int MESSAGE_PLUGIN_UNINSTALL_FINISH = 6110;
    public static final int MESSAGE_PLUGIN_REFURBISH = 6111;
    public static final int MESSAGE_PLUGIN_NEED_LONGIN = 6112;
    public static final int MESSAGE_PLUGIN_NEED_BUY = 6113; // 插件需要购买
    public static final int MESSAGE_PLUGIN_REFRESHED_FAILED = 6114; // 拉取插件列表失败
    public static final int MESSAGE_PLUGIN_INSTALL_FAILED = 6115;

    // 下拉刷新头部
    public static final int MESSAGE_PULLDOWN_TYPE_ONOUTIMTE = 7000; // 下拉的消息
    /**
     * 7000 and 7001 are the only codes in the 7000s.
     */
    public static final int MESSAGE_PULLDOWN_TYPE_ONFINISHTIME = 7001; // 结束时候

    // 第二版书籍更新
    public static final int MESSAGE_BOOKSHELF_NOTIFICATION = 300012;// 通知更新

    /**
     * These codes, together with the ones declared below and 300007 above, cover 300002 to 300016
     * with no gap.
     */
    public static final int MESSAGE_BOOKNEWS_ACTION = 300002; // 点击了已经更新的回到顶功能
    public static final int MESSAGE_BOOKNEWS_NEWTIP = 300011; // 显示书籍更新提醒提示
    public static final int MESSAGE_BOOKNEWS_NEWTIP_GONE = 300008; // 隐藏书籍更新提醒提示
    public static final int MESSAGE_BOOKNEWS_LOAD_FINISH = 300010; // 下拉刷新结束
    public static final int MESSAGE_BOOKSHELF_CANCEL_PULLDOWN = 300009; // 取消下拉刷新
    // 自动更新
    public static final int MESSAGE_BOOKSHELF_AUTO_UPDATE = 300013;
    // 书架进入后自动更新和循环更新需要使用
    // 显示完本、停更的小图标
    // 单本更新完成回调,对应的TAG为图书的ISBN号
    public static final int MESSAGE_BOOKSHELF_BOOK_UPDATE = 300004;
    // 书架点击事件(显示DIALOG)
    public static final int MESSAGE_BOOKSHELF_CLICKBOOK = 300005;
    // 长按事件
    public static final int MESSAGE_BOOKSHELF_LONGCLICKBOOK = 300006;
    // 下拉刷新后自动更新和循环更新书籍
    public static final int MESSAGE_BOOKSHELF_INTERVAL_UPDATE = 300016;
    // 从本地进入导入页
    public static final int MESSAGE_BOOKSHELF_GOTO_LOCALBOOKS = 300003;
    // 从本地图书导入后,导入本地书籍
    public static final int MESSAGE_BOOKSHELF_IMPORTBOOKS = 300014;
    // 从本地图书导入更新后,导入本地书籍取消
    public static final int MESSAGE_BOOKSHELF_IMPORTLOCALBOOKS_CANCELED = 300015;

    /**
     * 8006 to 8010 and 8016 come from this group, but 8006 is declared last and 8009 was declared
     * near the top.
     */
    public static final int MESSAGE_FOLLOW_NEW_CONTENT_OK = 8007; // 推荐页面有新信息
    public static final int MESSAGE_FOLLOW_NEW_CONTENT_ERROR = 8008; // 推荐页面获取新信息，信息错误
    public static final int MESSAGE_SUGGEST_TRANSFER_ONLINE = 8010; // 引导转到在线阅读
    public static final int MESSAGE_FOLLOW_NEW_CONTENT_NO_CONTENT = 8016; // 没有最新的更新内容
    /**
     * The lowest value of this group, declared after the others.
     */
    public static final int MESSAGE_RECOMMEND_SMG_COME = 8006;

}
