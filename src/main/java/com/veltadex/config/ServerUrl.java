package com.veltadex.config;

import android.content.Context;

import com.veltadex.utils.Utility;

public class ServerUrl {

    public static String activeHost = "http://events.example";
    public static final String reportUrl;
    public static final String commentUrl;

    public static String baseUrl = "http://api.example/v5/";
    public static String relUrl = "https://static.example/club/client/read/6/rel/";
    public static boolean testMode = false;
    /** Debug builds add a test parameter to the H5 page URLs (webview ReaderUtils). */
    public static boolean isDebug = false;

    // Every server address below is built from activeHost, baseUrl or relUrl, so those three
    // fields are the one place that points the client at its servers.
    /** H5 pages and the offline package version file. */
    public static final String OFFLINE_REMOTE_URL = relUrl;
    public static final String IMG_CACHE_BASE_URL = relUrl;
    /** CGI interfaces: comment/chapter?, redDotlog?, hotSearchRank?, logReadHistory? */
    public static final String PROTOCOL_URL = baseUrl;
    /** Cloud shelf and new-content sync; callers append "/cloud/..." or "/reddot/update". */
    public static final String VELTADEX_SYN_QQ_URL = activeHost;
    public static final String VELTADEX_GET_CHARGE_LIST_NEW_URL = baseUrl + "getChargeList";
    public static final String UPLOAD_PROJECT_STATE_URL = baseUrl + "projectState?";

    public static String buildRankUrl(Context context) {
        String url = ReaderUrlHelper.getUrl("veltadexFyRank") + "&" + buildCommonParams(context);
        // Only the rank URL gets dotest=1 in test mode.
        return testMode ? (url + "&dotest=1") : url;
    }


    static {
        // These are built once when the class loads, so reassigning baseUrl later does not change
        // reportUrl or commentUrl.
        reportUrl = ServerUrl.baseUrl + "interact/report?";
        commentUrl = ServerUrl.baseUrl + "comment/chapter?";
    }

    public static String buildChapterAuthUrl(String host) {
        return "http://" + host + "/ChapBatAuthWithPD?";
    }

    public static String buildVipOpenUrl(Context context) {
        return "https://vip.example/android/openvip?" + buildCommonParams(context);
    }

    /**
     * With uin 0 the sid parameter is left out. Both branches send version, channel, client=1 and
     * safekey.
     */
    public static String buildCommonParams(Context context) {
        long qq = Config.UserConfig.getUSERSID(context);
        if (qq == 0) {
            return "client=1&version=" + Version.pluginVersion + "&channel=" + Utility.getChannel(context) + "&safekey=" + Config.UserConfig.getSafeKey(context);
        }
        return "sid=" + qq + "&version=" + Version.pluginVersion + "&channel=" + Utility.getChannel(context) + "&client=1&safekey=" + Config.UserConfig.getSafeKey(context);
    }

    public static String buildShareUrl(Context context, String id) {
        long qq = Config.UserConfig.getUSERSID(context);
        if (qq == 0) {
            // Unlike buildCommonParams, the zero-uin branch still sends sid=0. The result is a
            // query string with no host.
            return "client=1&version=" + Version.pluginVersion + "&sid=" + qq + "&lmn_h=&kiss=&id=" + id + "&type=&lm_f=mqqshare";
        }
        return "sid=" + qq + "&version=" + Version.pluginVersion + "&lmn_h=&kiss=&id=" + id + "&type=&lm_f=mqqshare";
    }

    public static String getCommonParams(Context context) {
        return buildCommonParams(context);
    }

    public static String getVIPURL(Context context) {
        return buildVipOpenUrl(context);
    }

    public static String getSID(Context context) {
        return "sid=" + Config.UserConfig.getUSERSID(context);
    }

    /**
     * Query of the book detail page: the book id and the common parameters.
     */
    public static String getBookInfoDetailUrl(Context context, String bookId) {
        return "id=" + bookId + "&" + buildCommonParams(context);
    }

    /**
     * The address a request really goes to. With the system property "veltadex.server" set (the
     * local stand-in of the servers, e.g. "http://127.0.0.1:8080/"), the scheme, host and port of
     * an http(s) address are replaced by it and the path and query are kept; unset (the default),
     * the address is returned as it is. The property is read on every call.
     */
    public static String resolve(String url) {
        String server = System.getProperty("veltadex.server");
        if (server == null || server.length() == 0 || url == null
                || !(url.regionMatches(true, 0, "http://", 0, 7) || url.regionMatches(true, 0, "https://", 0, 8))) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = hostStart;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        String rest = url.substring(pathStart);
        if (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        return (server.endsWith("/") ? server : server + "/") + rest;
    }

    /**
     * @return http://host/readonline? , followed by the caller's parameters
     */
    public static String getReadOnlineUrl(String host) {
        return "http://" + host + "/readonline?";
    }

    /**
     * URL of an H5 page given by its file name, with the "_bid=2036" parameters.
     */
    public static String getUrlWithBid(String page) {
        return ReaderUrlHelper.appendBid(resolve(OFFLINE_REMOTE_URL + page));
    }

    public static String buildBookUrl(Context context, long bookId) {
        return "/android/book.c?" + "id=" + bookId + "&" + buildCommonParams(context);
    }

}
