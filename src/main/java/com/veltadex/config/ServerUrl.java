package com.veltadex.config;

import android.content.Context;

import com.veltadex.utils.Utility;
import com.veltadex.webview.ReaderUrlHelper;

public class ServerUrl {

    public static String activeHost = "http://events.example";
    public static final String reportUrl;
    public static final String commentUrl;

    public static String baseUrl = "http://api.example/v5/";
    public static String relUrl = "https://static.example/club/client/read/6/rel/";
    public static boolean testMode = false;

    public static String buildRankUrl(Context context) {
        String url = ReaderUrlHelper.getUrlByKey("veltadexFyRank") + "&" + buildCommonParams(context);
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
        return "http://vip.example/android/openvip?" + buildCommonParams(context);
    }

    /**
     * With uin 0 the sid parameter is left out. Both branches send version, channel, client=1 and
     * safekey.
     */
    public static String buildCommonParams(Context context) {
        long qq = Config.UserConfig.getUin(context);
        if (qq == 0) {
            return "client=1&version=" + Version.pluginVersion + "&channel=" + Utility.getChannel(context) + "&safekey=" + Config.UserConfig.getSafeKey(context);
        }
        return "sid=" + qq + "&version=" + Version.pluginVersion + "&channel=" + Utility.getChannel(context) + "&client=1&safekey=" + Config.UserConfig.getSafeKey(context);
    }

    public static String buildShareUrl(Context context, String id) {
        long qq = Config.UserConfig.getUin(context);
        if (qq == 0) {
            // Unlike buildCommonParams, the zero-uin branch still sends sid=0. The result is a
            // query string with no host.
            return "client=1&version=" + Version.pluginVersion + "&sid=" + qq + "&lmn_h=&kiss=&id=" + id + "&type=&lm_f=mqqshare";
        }
        return "sid=" + qq + "&version=" + Version.pluginVersion + "&lmn_h=&kiss=&id=" + id + "&type=&lm_f=mqqshare";
    }

    public static String buildBookUrl(Context context, long bookId) {
        return "/android/book.c?" + "id=" + bookId + "&" + buildCommonParams(context);
    }

}
