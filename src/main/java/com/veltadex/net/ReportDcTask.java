/*
 * Sends an ad report through NetTask: report creates a task, attaches a ReportResultListener and
 * starts it. The constructor builds the request URL into the url field that NetTask holds, so a
 * task is ready to start once constructed.
 */
package com.veltadex.net;

import android.content.Context;

import com.veltadex.ReaderApplication;
import com.veltadex.config.Config;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

import unnamed.ReportResultListener;

public class ReportDcTask extends NetTask {
    /**
     * g_tk is appended each time a report URL is built, so the current value is used.
     */
    private static final String BASE_URL = "http://report.example/cgi-bin/reader_page_csrf_cgi?g_tk=";

    public static void report(Context context, String str, HashMap hashMap) {
        ReportDcTask task = new ReportDcTask(str, hashMap);
        task.setListener(new ReportResultListener(context));
        task.start();
    }

    public ReportDcTask(String str, HashMap hashMap) {
        super(126);
        buildReportUrl(str, hashMap);
    }

    /**
     * Builds BASE_URL + gtk + "&param=" + the URL-encoded JSON
     * {"0":{"param":{"uin":str,"param":{map
     * entries}},"module":"reader_ad_mt_svr","method":"AdReport"}}. The inner "param" is omitted
     * when the map is null. On any exception the stack trace is printed and url is not assigned.
     */
    private void buildReportUrl(String str, HashMap hashMap) {
        StringBuilder stringBuilder = new StringBuilder(BASE_URL)
                .append(Config.UserConfig.getGtk(ReaderApplication.getInstance())).append("&param=");
        try {
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("uin", str);
            if (hashMap != null) {
                JSONObject jSONObject3 = new JSONObject();
                // Keys are cast to String; a non-String key throws ClassCastException, which the
                // catch below handles.
                for (String str2 : (Set<String>) hashMap.keySet()) {
                    jSONObject3.put(str2, hashMap.get(str2));
                }
                jSONObject2.put("param", jSONObject3);
            }
            jSONObject.put("param", jSONObject2);
            jSONObject.put("module", "reader_ad_mt_svr");
            jSONObject.put("method", "AdReport");
            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("0", jSONObject);
            // The one-argument URLEncoder.encode uses the platform default charset.
            url = stringBuilder.append(URLEncoder.encode(jSONObject4.toString())).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
