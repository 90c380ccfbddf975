/*
 * Runs one HTTP request on its own thread. The request body, and for most type codes the URL, are
 * set from outside these methods through the protected fields. When the thread starts, run() takes
 * the Context from the listener and makeRequest picks the method, headers, content type and
 * sometimes the URL from the type code. Http.doRequest then sends the request. The response stream
 * goes to the ReaderNetListener through onFinish, and any failure goes through onError, which
 * reports, logs and tells the same listener. mUrl, mRequest, mHeaders and mContentType are the
 * state shared between setup and run(), so they must hold their final values before start().
 */
package com.veltadex.net;

import android.content.Context;

import com.veltadex.Constant;
import com.veltadex.Utility;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.ServerUrl;
import com.veltadex.config.Version;
import com.veltadex.net.http.Http;
import com.veltadex.net.http.HttpResponseException;
import com.veltadex.utils.ReportUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问的任务类。
 */
public class NetTask extends Thread {

    /**
     * Raw body handed unchanged to Http.doRequest. It is never filled in by this class, so a
     * subclass or same-package caller must set it before start() for requests that send a body.
     */
    protected byte[] mRequest;
    /**
     * Content type passed to Http.doRequest. makeRequest sets it only for the form, octet-stream
     * and JSON cases; for every other type it keeps whatever value it already had, null by
     * default.
     */
    protected String mContentType;
    /**
     * Headers for the request, built fresh by makeRequest for most types. Types without a header
     * case (login, verify, comment, user id, auto-complete, note save and the default) leave the
     * current value untouched.
     */
    protected BasicHeader[] mHeaders;

    /**
     * Destination URL. makeRequest assigns it only for the update, chapter bug, common-all, server
     * state, account info, entry config and follow types; all others rely on a value set before
     * start().
     */
    protected String mUrl;
    /**
     * Receives both the data callback and the error callback. While it is null the task still
     * sends its request but tells nobody the outcome.
     */
    protected ReaderNetListener mListener;

    /**
     * Cached Context, refreshed from the listener in run() and getContext(). If it is still null
     * when run() starts, nothing is sent at all.
     */
    protected Context context;

    /**
     * Selects the case in makeRequest and is passed back to the listener with the data, so one
     * listener can tell responses apart.
     */
    protected int mType;

    /**
     * The type codes are switch labels in makeRequest, so each must stay distinct. They are not
     * contiguous, and new values must not clash with any existing code in this class.
     */
    public static final int TYPE_UPDATE = 1;

    public static final int TYPE_FEEDBACK = 2;

    public static final int TYPE_COMMON_ALL = 3;

    private BasicHttpParams mParams;

    public static final int TYPE_GET_USER_ID = 4;

    /**
     * Protected, unlike most codes, so only subclasses and same-package code can build login
     * tasks. The login case sets only POST and relies on the URL and body being prepared
     * elsewhere.
     */
    protected static final int TYPE_LOGIN = 11;

    protected static final int TYPE_VERIFY_SEND = 12;

    public static final int TYPE_COMMENT = 13;

    public static final int TYPE_PLUGIN = 14;

    public static final int TYPE_PLUGIN_LIST = 15;

    public static final int TYPE_AUTO_COMPLETE = 17;

    public static final int TYPE_UPLOAD_EXCEPTION = 18;

    public static final int TYPE_REPORT_CHPATER_BUG = 9;

    public static final int TYPE_GET_ACCOUNT_INFO = 6;

    public static final int TYPE_GET_BUY_RECORD = 7;

    //同步qq登陆所需新的sid数据
    public static final int TYPE_SYN_QQ = 8;

    //获取服务器组的列表
    public static final int TYPE_GET_ONLINE_SERVER_STATE = 23;

    /**
     * Base for most endpoint constants below. Changing it moves every constant built by
     * concatenation from it, because Java evaluates those at compile time from this value.
     */
    public static final String VELTADEX_SERVER_URL = "http://allreader.example";

    public static final int TYPE_BOOK_CHANGED_TASK = 101;
    public static final int TYPE_READ_RECORD_TASK = 100;
    public static final int TYPE_SUMMARY_SHARE_TASK = 99;
    public static final int TYPE_USER_UNITE_FOOLW = 98;
    public static final int TYPE_PULL_ENTRY_CONFIG = 97;
    public static final int TYPE_READ_PROGRESS_UPLOAD = 96;
    public static final int TYPE_RED_POINT_UPLOAD = 95;
    public static final int TYPE_QUERY_CHAPTER_MORE = 94;
    public static final int TYPE_POST_COMMENT = 93;
    public static final int TYPE_UPLOAD_PROJECT_STATE = 92;
    public static final int TYPE_QUERY_BOOKINFO = 91;
    public static final int TYPE_FOLLOW_PUBLIC_ACCOUNT = 90;

    public static final int TYPE_GET_USERINFO = 51;
    public static final int TYPE_QZONE_SYN = 50;


    /**
     * Shared by the common-all case (POST) and the online server state case (GET). The two differ
     * only in method, in some headers and in the action header value.
     */
    public static final String VELTADEX_COMMON_ALL_URL = VELTADEX_SERVER_URL + "/handleall";

    /**
     * Ends with a query key and no value, so callers append the plugin id before using it as mUrl.
     * The category-list constant below works the same way with a category id.
     */
    public static final String VELTADEX_PLUGIN_SERVER_URL = VELTADEX_SERVER_URL + "/pluginupdate?id=";

    public static final String VELTADEX_PLUGIN_CATEGORY_URL = VELTADEX_SERVER_URL + "/getplugincategory";

    public static final String VELTADEX_PLUGIN_LIST_URL = VELTADEX_SERVER_URL + "/getpluginlist?cid=";

    /**
     * Ends with the query separator; callers append the query parameters themselves.
     */
    public static final String VELTADEX_IDENTIFY_SERVER_URL = VELTADEX_SERVER_URL + "/auth?";

    public static final String VELTADEX_UPDATE_SERVER_URL = VELTADEX_SERVER_URL + "/checkupdate";

    public static final String VELTADEX_UPLOAD_LOG_SERVER_URL = VELTADEX_SERVER_URL + "/report";

    public static final String VELTADEX_SUGGEST_SERVER_URL = VELTADEX_SERVER_URL + "/feedback";

    public static final String VELTADEX_REPORT_CHPATER_BUG_SERVER_URL = VELTADEX_SERVER_URL + "/reportchapterbug";

    public static final String VELTADEX_SNIFFER_URL = VELTADEX_SERVER_URL + "/CheckInterface";

    public static final String VELTADEX_PUSH_MESSAGE = VELTADEX_SERVER_URL + "/mqqadvmsg";

    public static final String VELTADEX_ACCOUN_WEALTH = VELTADEX_SERVER_URL + "/book/getAccount";

    public static final String VELTADEX_ACCOUN_BUY_RECORD = VELTADEX_SERVER_URL + "";

    /**
     * First half of a two-part URL. A caller appends the client version, then the second part,
     * then the tid. For example, version "5" and tid 7 give this prefix + "5" + the second part +
     * "7".
     */
    public static final String VELTADEX_CLOUD_SHELF_UPDATE1 = ServerUrl.VELTADEX_SYN_QQ_URL + "/cloud/update?clientversion=";

    /**
     * Joined between the client version and the tid value when the first-part prefix is completed.
     */
    public static final String VELTADEX_CLOUD_SHELF_UPDATE2 = "&tid=";

    /**
     * Built on the host held in ServerUrl rather than on the local base, so these cloud shelf
     * endpoints follow that setting independently.
     */
    public static final String VELTADEX_CLOUD_BOOK_SYN_UPDATE = ServerUrl.VELTADEX_SYN_QQ_URL + "/cloud/updatebook?bookid=";

    public static final String VELTADEX_CLOUD_BOOK_SYN_COMMIT = ServerUrl.VELTADEX_SYN_QQ_URL + "/cloud/commit?tid=";

    public static final String VELTADEX_FOLLOW_PUBLIC = ServerUrl.VELTADEX_SYN_QQ_URL + "/cloud/follow?tid=2";

    /**
     * Search-suggestion prefix. The keyword is appended directly, so callers must URL-encode it
     * first.
     */
    public static final String VELTADEX_SEARCH_AUTO_KEYWORDS = "http://readercenter.example/book/search/match?key=";

    /**
     * Caller-defined id stored with the task and read back through getTid. The request-building
     * code here does not read it.
     */
    private long mTid;

    /**
     * Access point name. The common-all and server state cases overwrite any value given to setApn
     * with Http.getApn(context) while the request is being built.
     */
    public String mApn;

    public static final int TYPE_CLOUD_UPDATE_LIST = 30;

    public static final int TYPE_CLOUD_SYN_UPDATE_BOOK = 31;

    public static final int TYPE_CLOUD_SYN_COMMIT_BOOK = 32;

    /**
     * Used with the online chapter format pattern below. Its case sends GET with its own header
     * set.
     */
    public static final int TYPE_GET_ONLINECHAPTER = 61;

    public static final int TYPE_CLOUD_NOTE_SYN_GET = 41;

    public static final int TYPE_CLOUD_NOTE_SYN_SAVE = 42;
    // 书籍礼物列表
    public static final int TYPE_GIFT_SYN = 70;
    // 离线战中需要的request
    public static final int TYPE_OFFLINE_REQUEST_CHECK_UPDATE = 83;
    /**
     * Offline-package codes 80 to 85. Only the check-version, image and get-data codes have
     * dedicated header cases; the rest fall to the default GET.
     */
    public static final int TYPE_OFFLINE_REQUEST_UPDATE_FILE = 82;
    public static final int TYPE_OFFLINE_REQUEST_UPDATE_LIST = 81;
    public static final int TYPE_OFFLINE_REQUEST_GET_DATA = 80;
    public static final int TYPE_OFFLINE_REQUEST_IMG = 84;
    public static final int TYPE_OFFLINE_REQUEST_CHECK_VERSION = 85;
    //配置
    public static final int TYPE_PULL_READER_STYLE_CONFIG = 120;
    public static final int TYPE_PUSH_READER_STYLE_CONFIG = 121;
    public static final int TYPE_QUERY_PUBLIC_ACCOUNT = 122;
    //私密书籍
    public static final int TYPE_SET_PRIVATE = 123;

    /**
     * Pattern for String.format with one string and four integer slots, in the order book id, page
     * size, page number, old version, old count. For example, format(pattern, "12", 20, 1, 0, 0)
     * fills them left to right, and a non-integer in a %d slot throws.
     */
    public static final String VELTADEX_ONLINE_CHAPTER_GET = "http://readercenter.example/book/qbci?bid=%s&pageSize=%d&pageNo=%d&oldVersion=%d&oldCount=%d";

    /**
     * Takes the session id through its single %s slot. The save variant below uses the same
     * single-slot layout.
     */
    public static final String VELTADEX_CLOUD_NOTE_SYN_GET = "http://ebook.example/note/get?sid=%s";

    public static final String VELTADEX_CLOUD_NOTE_SYN_SAVE = "http://ebook.example/note/save?sid=%s";

    /**
     * Three %d slots: book id, index and last time. Each argument must be an integral type, or
     * String.format throws IllegalFormatConversionException.
     */
    public static final String VELTADEX_GIFT_SYN_GET = VELTADEX_SERVER_URL + "/bookgift/getlist?bookid=%d&index=%d&lasttime=%d";

    /**
     * Book id through %s, then three integer slots for the last-update values, in the order they
     * appear in the pattern.
     */
    public static final String QUERY_BOOKINFO_URL = VELTADEX_SERVER_URL + "/querybookinfo?bid=%s&lutime=%d&lucc=%d&luv=%d";

    /**
     * Only records the type and creates an HTTP parameter set. Nothing is sent until start() runs
     * run() on the new thread.
     */
    public NetTask(int type) {
        mType = type;
        mParams = new BasicHttpParams();
    }

    /**
     * Stores the id without validation; any long, including zero or negative, is accepted.
     */
    public void setTid(long tid) {
        mTid = tid;
    }

    public long getTid() {
        return mTid;
    }

    /**
     * Must be called before start(), because run() reads the listener once, at its beginning, to
     * get the Context.
     */
    public void setNetTaskListener(ReaderNetListener listener) {
        mListener = listener;
    }

    /**
     * The value can be replaced during makeRequest for the two common-all style types, so getApn
     * after the run may differ from what was set here.
     */
    public void setApn(String apn) {
        mApn = apn;
    }

    public String getApn() {
        return mApn;
    }

    /**
     * Refreshes the cached Context from the listener whenever one is set. Without a listener it
     * returns the last cached value, which is null if run() never found one.
     */
    public Context getContext() {
        if (mListener != null) {
            context = mListener.getContext();
        }
        return context;
    }

    /**
     * Before run() this returns whatever was set externally. After makeRequest it returns the URL
     * chosen for this type, which is also the URL given to error reports.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Thread body. It resolves the Context, builds the request, sends it synchronously and routes
     * the result. With no Context it returns silently, without calling the listener.
     */
    @Override
    public void run() {
        // Taking the Context from the listener at run time means the listener decides which
        // Context the settings and HTTP layer read.
        if (mListener != null) {
            context = mListener.getContext();
        }

        // Every settings read in makeRequest and the HTTP call need a Context. That is why the
        // whole request is skipped, rather than attempted, when none is available.
        if (null != context) {
            try {

                // Must run before doRequest, because it fills mUrl, mHeaders and mContentType,
                // which the next call reads.
                String method = makeRequest(mType);

                Log.d("NetTask", " destUrl : " + mUrl);
                // Blocks this thread until the response entity is returned. Response and I/O
                // exceptions are caught below, each passed to onError just like any other
                // exception.
                HttpEntity response = Http.doRequest(mUrl, mRequest, method,
                        mHeaders, mContentType, context);
                // Only reached when doRequest returns without throwing. Exceptions raised later
                // inside onFinish are handled there, not by the catches here.
                onFinish(response);
            } catch (HttpResponseException e) {
                onError(e);
            } catch (IOException e) {
                onError(e);
            } catch (Exception e) {
                onError(e);
            }
        }
    }

    /**
     * Chooses the HTTP method for the type code and sets up mUrl, mHeaders and mContentType as
     * side effects. It returns "GET" for any code without a case. The session id, account, skey
     * and cookie are read once up front, even for types that never use them.
     */
    protected String makeRequest(int type) {
        String method;
        String qqnum;
        // Concatenating with an empty string turns the stored session id into text whatever its
        // type, so the comparison on the next line is a plain string test.
        String sid = Config.UserConfig.getUSERSID(context) + "";
        // A stored id of zero is sent as an empty sid header instead of "0". For example, 0
        // becomes "0", which becomes "".
        if (sid.equals("0")) {
            sid = "";
        }
        // Account value sent as the qqnum header by the cloud, gift and reader-style cases. The
        // timi headers fetch the same setting again through a separate call.
        qqnum = Config.UserConfig.getDefaultAcc(context);
        String skey = Config.UserConfig.getLoginSKey(context);
        // Cookie header value shared by every case that builds headers, including the entry-config
        // case, which sends nothing but this cookie.
        String cookieStr = Utility.buildCookie(context);

        // Cases that only set the method keep the current mUrl and mHeaders. Adding a header list
        // to such a case replaces anything a subclass set before start().
        switch (type) {

            // Login and verify-send only choose POST. Their URL, headers and body must all come
            // from outside this method.
            case TYPE_LOGIN:
                method = "POST";
                break;
            case TYPE_VERIFY_SEND:
                method = "POST";
                break;
            // The richest header set. Its action header lists several server actions joined by
            // "|", and it is the only case sending the imei, tuid and channel headers together
            // with POST.
            case TYPE_COMMON_ALL:
                mUrl = VELTADEX_COMMON_ALL_URL;
                // Read here so the APN used for this request is stored on the task, where getApn
                // can return it after the run.
                mApn = Http.getApn(context);
                // Header order follows the array. Values such as skey or the session id are sent
                // as they were read at the top of this method, including an empty sid after the
                // zero mapping.
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("message_type", "3"),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("sid", sid),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("imei", Config.UserConfig.getIMEI(context)),
                        new BasicHeader("tuid", Config.UserConfig.getUserTid(context)),
                        new BasicHeader("skey", skey),
                        new BasicHeader("channel", Utility.getChannelId(context)),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("ua", Config.UserConfig.getUA()),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("action", "report|getgroupiplist|discovery|usertype|vipinfo|advmsgnew|showopenvip"),
                        new BasicHeader("cloudversion", "0"),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                // POST, unlike the server state case that shares this URL, so the body in mRequest
                // is sent with these headers.
                method = "POST";
                break;
            // Chapter bug reports use form encoding, so mRequest is expected to hold url-encoded
            // key=value pairs.
            case TYPE_REPORT_CHPATER_BUG:
                mUrl = VELTADEX_REPORT_CHPATER_BUG_SERVER_URL;
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("sid", sid),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("skey", skey),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("ua", Config.UserConfig.getUA()),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                // Set together with the headers; leaving it out would send the form body with
                // whatever content type the field held before.
                mContentType = "application/x-www-form-urlencoded";
                method = "POST";

                break;
            // Comment posts only choose the form content type and POST; the URL and headers come
            // from outside.
            case TYPE_COMMENT:
                mContentType = "application/x-www-form-urlencoded";
                method = "POST";
                break;
            // GET with no headers or URL set here, so both must come from outside.
            case TYPE_GET_USER_ID:
                method = "GET";
                break;
            // No break: after setting the update URL, control falls through into the plugin cases,
            // so all three share the header list below and GET. The plugin cases keep an
            // externally set URL.
            case TYPE_UPDATE:
                mUrl = VELTADEX_UPDATE_SERVER_URL;
            case TYPE_PLUGIN:
            case TYPE_PLUGIN_LIST:
                // Shared by the update and both plugin types. It has no timi header, unlike most
                // other authenticated cases.
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("sid", sid),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("skey", skey),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("ua", Config.UserConfig.getUA())
                };
                method = "GET";
                break;
            // Only the method is set. The keyword URL and any headers come from the caller.
            case TYPE_AUTO_COMPLETE:
                method = "GET";
                break;
            // POST with both the sid and the qqnum headers. Only this case and the
            // chapter-bug-free common cases mix the session id with the account header.
            case TYPE_SYN_QQ:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("sid", sid), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("ua", Config.UserConfig.getUA()),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                method = "POST";
                break;
            // One of the few cases that fixes its own URL; the account-info request is a plain GET
            // with the session headers.
            case TYPE_GET_ACCOUNT_INFO:
                mUrl = VELTADEX_ACCOUN_WEALTH;
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("sid", sid),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("skey", skey),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("ua", Config.UserConfig.getUA()),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                method = "GET";
                break;
            // Same header set as the update and plugin cases, and it keeps an externally set URL.
            case TYPE_GET_BUY_RECORD:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("sid", sid),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("skey", skey),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("ua", Config.UserConfig.getUA())
                };
                method = "GET";
                break;
            // Binary upload: octet-stream content type with POST, so mRequest carries raw bytes
            // rather than form or JSON text.
            case TYPE_UPLOAD_EXCEPTION:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("sid", sid),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("skey", skey),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("ua", Config.UserConfig.getUA()),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                // Set after the headers but before the return, so run() reads the final value when
                // it calls doRequest.
                mContentType = "application/octet-stream";
                method = "POST";
                break;
            // Same URL as common-all but sent as GET, with the action header limited to the
            // server-group list request.
            case TYPE_GET_ONLINE_SERVER_STATE:
                mUrl = VELTADEX_COMMON_ALL_URL;
                // Like the common-all case, this replaces any APN given through setApn with the
                // one Http reports for the current Context.
                mApn = Http.getApn(context);
                // Here c_platform is the literal "android" instead of the platform constant used
                // by every other case, so changing that constant does not affect this request.
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("message_type", "3"),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("c_platform", "android"),
                        new BasicHeader("sid", sid),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("skey", skey),
                        new BasicHeader("imei", Config.UserConfig.getIMEI(context)),
                        new BasicHeader("tuid", Config.UserConfig.getUserTid(context)),
                        new BasicHeader("channel", Utility.getChannelId(context)),
                        new BasicHeader("ua", Config.UserConfig.getUA()),
                        new BasicHeader("action", "getgroupiplist"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("cloudversion", "0"),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                // GET, so even if mRequest was set, whether a body is sent for this type depends
                // on Http.doRequest.
                method = "GET";
                break;
            // Note fetching. The session id for the URL pattern is filled in by the caller; these
            // headers add sid, skey and the cookie.
            case TYPE_CLOUD_NOTE_SYN_GET:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("sid", sid),
                        new BasicHeader("skey", skey),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("ua", Config.UserConfig.getUA()),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                method = "GET";
                break;
            // The only header case that sends a sid without the nosid header.
            case TYPE_GET_USERINFO:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("sid", sid),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("skey", skey),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("ua", Config.UserConfig.getUA())
                };
                method = "POST";
                break;
            // The JSON content type with POST, and no headers set here, so the note-save request
            // keeps any externally supplied headers.
            case TYPE_CLOUD_NOTE_SYN_SAVE:
                mContentType = "application/json";
                method = "POST";
                break;
            // This list has no identify header, unlike nearly all other authenticated cases.
            case TYPE_GET_ONLINECHAPTER:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("sid", sid),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("skey", skey),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("ua", Config.UserConfig.getUA()),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                method = "GET";
                break;
            // The three cloud book cases share one header list without sid or ua. Only the commit
            // case posts JSON; the update and list cases are GETs.
            case TYPE_CLOUD_SYN_COMMIT_BOOK:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey),
                        new BasicHeader("qqnum", qqnum),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                mContentType = "application/json";
                method = "POST";
                break;
            // Same headers as the commit case but sent as GET, with no content type set.
            case TYPE_CLOUD_SYN_UPDATE_BOOK:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey),
                        new BasicHeader("qqnum", qqnum),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                method = "GET";
                break;
            // Same headers as the other cloud book cases, with the URL usually built from the
            // two-part shelf prefix.
            case TYPE_CLOUD_UPDATE_LIST:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey),
                        new BasicHeader("qqnum", qqnum),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                method = "GET";
                break;

            // 书籍礼物列表
            case TYPE_GIFT_SYN:
                // The gift list GET sends qqnum instead of sid, and adds nosid and ua, which the
                // other qqnum-based cases lack.
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("qqnum", qqnum),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("ua", Config.UserConfig.getUA()),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                method = "GET";
                break;
            // The book-changed, read-record, summary-share and unite-follow cases use an identical
            // eight-header list without timi, all with GET.
            case TYPE_BOOK_CHANGED_TASK:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("qq_version", Version.QQ_VERSION)
                };
                method = "GET";
                break;
            case TYPE_READ_RECORD_TASK:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("qq_version", Version.QQ_VERSION)
                };
                method = "GET";
                break;
            // The method is assigned before the headers here. Order does not matter, since both
            // are only read after makeRequest returns.
            case TYPE_SUMMARY_SHARE_TASK:
                method = "GET";
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("qq_version", Version.QQ_VERSION)
                };
                break;
            case TYPE_USER_UNITE_FOOLW:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("qq_version", Version.QQ_VERSION)
                };
                method = "GET";
                break;
            // The only case that computes its URL at request time. entryConfigUrl embeds an
            // encoded JSON parameter, and only the cookie is sent as a header.
            case TYPE_PULL_ENTRY_CONFIG:
                // Rebuilt on every run, so the current version constant is always used.
                mUrl = entryConfigUrl();
                mHeaders = new BasicHeader[]{
                        new BasicHeader("cookie", cookieStr),
                };
                method = "GET";
                break;
            // The read-progress, red-point, chapter-more, project-state, book-info and follow
            // cases add timi to the common qqnum header list.
            case TYPE_READ_PROGRESS_UPLOAD:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context)),

                };
                method = "GET";
                break;
            // Three codes share this case and its headers: pulling or pushing the reader style and
            // querying public accounts. All are sent as GET, so a push payload must travel in the
            // URL.
            case TYPE_PULL_READER_STYLE_CONFIG:
            case TYPE_PUSH_READER_STYLE_CONFIG:
            case TYPE_QUERY_PUBLIC_ACCOUNT:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                };
                method = "GET";
                break;
            // Same headers as the style cases, but POST, so mRequest is sent as the body.
            case  TYPE_SET_PRIVATE:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("qq_version", Version.QQ_VERSION)
                };
                method = "POST";
                break;

            // Same headers as the read-progress case, with a GET of an externally set URL.
            case TYPE_RED_POINT_UPLOAD:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context)),

                };
                method = "GET";
                break;
            case TYPE_QUERY_CHAPTER_MORE:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context)),

                };
                method = "GET";
                break;
            // POST with the qqnum and timi headers but no content type set here, so whatever the
            // field held before is used.
            case TYPE_POST_COMMENT:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context)),
                };
                method = "POST";
                break;
            case TYPE_UPLOAD_PROJECT_STATE:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                method = "GET";
                break;
            // Usually paired with the book-info format pattern, whose slots the caller fills
            // before setting mUrl.
            case TYPE_QUERY_BOOKINFO:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                method = "GET";
                break;
            // Fixes its own URL, whose query already carries a constant tid, and sends it with
            // GET.
            case TYPE_FOLLOW_PUBLIC_ACCOUNT:
                mUrl = VELTADEX_FOLLOW_PUBLIC;
                mHeaders = new BasicHeader[]{
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey), new BasicHeader("qqnum", qqnum),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))
                };
                method = "GET";
                break;
            // The offline version check sends both sid and nosid, along with ua and timi.
            case TYPE_OFFLINE_REQUEST_CHECK_VERSION:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("sid", sid),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("skey", skey),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("ua", Config.UserConfig.getUA()),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))

                };
                method = "GET";
                break;

            // Image and data downloads for offline use also send a resolution header, built as
            // width*height from the screen size constants. For example, 1080 and 1920 give
            // "1080*1920".
            case TYPE_OFFLINE_REQUEST_IMG:
            case TYPE_OFFLINE_REQUEST_GET_DATA:
                mHeaders = new BasicHeader[]{
                        new BasicHeader("qq_version", Version.QQ_VERSION),
                        new BasicHeader("skey", skey),
                        new BasicHeader("nosid", "1"),
                        new BasicHeader("sid", sid),
                        new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                        new BasicHeader("c_version", Version.cur_version),
                        new BasicHeader("identify", "skey"),
                        new BasicHeader("Referer", "http://readercenter.example"),
                        new BasicHeader("cookie", cookieStr),
                        new BasicHeader("resolution", Constant.screenWidth + "*" + Constant.screenHeight),
                        new BasicHeader("ua", Config.UserConfig.getUA()),
                        new BasicHeader("timi", Config.UserConfig.getDefaultAcc(context))

                };
                method = "GET";
                break;


            // Any code without a case, including the other offline codes and types 2, 17 and 23
            // siblings not listed, gets GET and keeps all externally set fields.
            default:
                method = "GET";
                break;
        }
        // Always non-null, because every case and the default assign method before breaking.
        return method;
    }

    // 异常处理
    protected void onError(Exception e) {
        // Reports with the URL current at failure time. That may be the URL set before makeRequest
        // if the failure happened while the request was being built.
        ReportUtils.reportNetError(mUrl, e);
        Log.e("NetTask", "Exception:", e);
        // Listener failures during onConnectionRecieveData also end up here through onFinish's
        // catches, so a listener can get both the data callback and an error callback for the same
        // task.
        if (mListener != null) {
            mListener.onConnectionError(this, e);
        }
    }

    /**
     * Hands the response body stream to the listener, then closes it in the finally block. The
     * listener must finish reading inside its callback, because the stream is closed as soon as
     * the callback returns.
     */
    protected void onFinish(HttpEntity response) {
        InputStream is = null;
        try {
            is = response.getContent();

            // Without a listener the stream is opened and closed unread.
            if (mListener != null) {
                // The content length is narrowed to int. HttpEntity reports a negative length when
                // it is unknown, so the listener must not treat the value as a reliable size.
                mListener.onConnectionRecieveData(this, is,
                        (int) response.getContentLength(), mType);
            }

        } catch (IllegalStateException e) {
            onError(e);
        } catch (IOException e) {
            onError(e);
        } catch (Exception e) {
            onError(e);
        } finally {
            // The stream is null if getContent itself threw, so the close is skipped in that case.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * 入口配置
     */
    private String entryConfigUrl() {
        // The fixed query names the platform and version; the encoded JSON is appended after
        // param=.
        String urlStr = "http://vip.reader.example/cgi-bin/reader_book_oc_cgi?plat=1&qqVersion="
                + Version.QQ_VERSION + "&" + "param=";
        // The resulting JSON is {"key0":{"param":"{}","module":...,"method":...}}. The inner param
        // is the two-character string "{}", not a nested object, so it serializes with quotes.
        JSONObject param = new JSONObject();
        try {
            JSONObject subParam = new JSONObject();
            subParam.put("param", "{}");
            subParam.put("module", "reader_book_oc_svr");
            subParam.put("method", "get_on_off");
            // key0 is the only entry, so the server receives a one-request batch.
            param.put("key0", subParam);
            // The one-argument URLEncoder.encode uses the platform default charset. Braces, quotes
            // and colons become percent escapes, for example { becomes %7B.
            urlStr += URLEncoder.encode(param.toString());
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        // Returned even when building or encoding throws. In that case nothing has been appended
        // after param=.
        return urlStr;
    }


}
