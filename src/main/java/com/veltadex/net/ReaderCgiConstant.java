package com.veltadex.net;

/**
 * CGI地址。所有地址都由BASE_URL拼出，setBaseUrl换掉服务器后重新拼出全部地址。
 */
public class ReaderCgiConstant {

    public static String BASE_URL = "http://cloud.books.example";

    /** 云书架列表更新，后接版本号，再接&gversion=&count=&tid= */
    public static String CLOUD_LIST_UPDATE_URL;
    /** 单本书阅读进度查询，后接用户号，再接&lasttime=&tid= */
    public static String CLOUD_UPDATE_BOOK_URL;
    /** 提交书架操作（加书、删书、进度），后接用户号 */
    public static String CLOUD_COMMIT_BOOK_URL;
    /** 同步追更状态，后接用户号 */
    public static String SYNC_FOLLOW_BOOKS_URL;
    /** 关注公众号 */
    public static String PUBLIC_ACCOUNT_URL;
    /** 批量购买章节，后接bid=&chapterids=&price= */
    public static String CHAPTER_PAY_URL;
    /** 购买整本书，后接bid= */
    public static String BOOK_PAY_URL;
    /** 查询书币和赠送币 */
    public static String USER_COIN_URL;
    /** 阅读器的通用CGI，后接plat=1&g_tk=&param=，应答在data."0"里 */
    public static String READER_CSRF_CGI_URL;
    /** 页面通用CGI（批量购买信息等），后接version=&g_tk=&param= */
    public static String PAGE_CSRF_CGI_URL;
    /** 阅读器的异步通用CGI，后接plat=1&g_tk=&param=，应答在data.key0里 */
    public static String COMMON_ASYNC_CGI_URL;
    /** 运营位（红点）内容，后接uin=&board_id= */
    public static String QBOSS_GET_URL;
    /** 运营位曝光和点击上报，后接uin=&trace=&type= */
    public static String QBOSS_REPORT_URL;
    /** 服务器分组的地址列表 */
    public static String SERVER_STATE_URL;

    static {
        setBaseUrl(BASE_URL);
    }

    public static synchronized void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
        CLOUD_LIST_UPDATE_URL = baseUrl + "/cloud/update?clientversion=";
        CLOUD_UPDATE_BOOK_URL = baseUrl + "/cloud/updatebook?qqnum=";
        CLOUD_COMMIT_BOOK_URL = baseUrl + "/cloud/commit?qqnum=";
        SYNC_FOLLOW_BOOKS_URL = baseUrl + "/cloud/followbooks?qqnum=";
        PUBLIC_ACCOUNT_URL = baseUrl + "/cloud/follow?tid=2";
        CHAPTER_PAY_URL = baseUrl + "/pay/buychapters?";
        BOOK_PAY_URL = baseUrl + "/pay/buybook?";
        USER_COIN_URL = baseUrl + "/pay/usercoin";
        READER_CSRF_CGI_URL = baseUrl + "/cgi-bin/reader_csrf_cgi";
        COMMON_ASYNC_CGI_URL = baseUrl + "/cgi-bin/common_async_cgi";
        PAGE_CSRF_CGI_URL = baseUrl + "/cgi-bin/page_csrf_cgi";
        QBOSS_GET_URL = baseUrl + "/qboss/get?";
        QBOSS_REPORT_URL = baseUrl + "/qboss/report?";
        SERVER_STATE_URL = baseUrl + "/handleall";
    }
}
