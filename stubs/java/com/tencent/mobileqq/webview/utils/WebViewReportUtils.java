package com.tencent.mobileqq.webview.utils;

import com.tencent.qphone.base.util.QLog;

/**
 * Stands in for the host app's report of how long a web screen took to open; the report is
 * logged.
 */
public class WebViewReportUtils {

    public static void a(long totalTime, long startPluginTime, long downloadTime, long installTime, long brightTime,
                         long launchTime, long inflateTime, long webViewTime, long contentTime, long browserTime,
                         long titleBarTime, long windowTime, int from, int type, int processStatus, int reserved,
                         long createTime, String createEndTime, String osVersion, String fingerprint) {
        QLog.i("WebViewReport", 1, "total=" + totalTime + " startPlugin=" + startPluginTime + " download=" + downloadTime
                + " install=" + installTime + " bright=" + brightTime + " launch=" + launchTime + " inflate=" + inflateTime
                + " webView=" + webViewTime + " content=" + contentTime + " browser=" + browserTime + " titleBar=" + titleBarTime
                + " window=" + windowTime + " from=" + from + " type=" + type + " process=" + processStatus
                + " create=" + createTime + " createEnd=" + createEndTime + " os=" + osVersion + " " + fingerprint);
    }
}
