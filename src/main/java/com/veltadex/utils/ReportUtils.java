/*
 * Builds statistics reports and passes them to the imported reporting classes. Click-style calls
 * all end in reportCliOper, which swaps an empty url for defaultSource. The page and reader
 * helpers rearrange their arguments and constants into one of two pipe-joined record layouts,
 * dc00547 or dc01590, and reportDcDetails joins and sends them. reportSplashLaunch turns launch
 * timestamps carried in an Intent into intervals. reportNetError maps an exception to a numeric
 * code, reportCommand strips the query from the command, and reportToCenter adds the account
 * number.
 */
package com.veltadex.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.veltadex.ReaderPluginManager;
import com.veltadex.ReaderRuntime;
import com.veltadex.config.Log;
import com.veltadex.config.Version;
import com.veltadex.net.http.Http;
import com.veltadex.net.http.HttpErrorException;
import com.veltadex.net.http.HttpResponseException;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.statistics.DcReportUtil;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.mobileqq.webview.WebViewDirector;
import com.tencent.mobileqq.webview.utils.WebViewReportUtils;
import com.tencent.open.agent.report.ReportCenter;

import cooperation.qqreader.QReaderHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Report 统计类
 */

public class ReportUtils {

    /**
     * reportCliOper substitutes this value whenever url is null or empty. Because it is a
     * non-final static, a reassignment affects all later reports, but MAIN_ACTION copied the value
     * once at class initialisation and does not follow it.
     */
    public static String defaultSource = "VIP_VELTADEX";
    /** 点击事件的来源标记, 同 defaultSource (同一事件 0X80058EC 在别处也以 "VIP_VELTADEX" 上报) */
    public static String MAIN_ACTION = defaultSource;

    /**
     * The record always starts with the tag "P_CliOper", then the source and an empty field, then
     * the remaining arguments in their given order. reportLongValue and reportIntValue pass a null
     * app here.
     */
    public static void reportCliOper(QQAppInterface app, String url, String opType, String modual, int type, int flag, String version, String operationTime, String taskId, String localCode) {
        ReportController.b(app, "P_CliOper", TextUtils.isEmpty(url) ? defaultSource : url, "", opType, modual, type, flag, version, operationTime, taskId, localCode);
    }

    /** 点击事件, 同 reportCliOper */
    public static void reportClickEvent(QQAppInterface app, String url, String opType, String modual, int type, int flag, String version, String operationTime, String taskId, String localCode) {
        reportCliOper(app, url, opType, modual, type, flag, version, operationTime, taskId, localCode);
    }

    public static void reportClickEventTo644(QQAppInterface app, String url, String opType, String modual, int type, int flag, String version, String operationTime, String taskId, String localCode) {
        reportCliOper(app, url, opType, modual, type, flag, version, operationTime, taskId, localCode);
    }

    /**
     * The tag fills both opType and modual, and the value goes into the version field as decimal
     * text. Tag "x" with value 42 sends opType "x", modual "x" and version "42", and the empty url
     * picks defaultSource.
     */
    public static void reportLongValue(String tag, long value) {
        reportCliOper(null, "", tag, tag, 0, 0, Long.toString(value), "", "", "");
    }

    /**
     * Unlike reportLongValue, opType lands in the version slot and the value in operationTime.
     * ("x", "open", 3) sends version "open" and operationTime "3".
     */
    public static void reportIntValue(String tag, String opType, int value) {
        reportCliOper(null, "", tag, tag, 0, 0, opType, Integer.toString(value), "", "");
    }

    /**
     * Joins the details with "|", so "a","b","c" become "a|b|c". With no details or a null array
     * the record is empty, and a null element appears as the text "null".
     */
    public static void reportDcDetails(QQAppInterface app, String dcId, String... details) {
        String detailInfo = "";
        if (details != null) {
            for (String detail : details) {
                detailInfo += detail + "|";
            }
        }
        // Removes the separator left after the last detail. The length check keeps substring(0,
        // -1) from throwing on an empty record.
        if (detailInfo.length() > 0) {
            detailInfo = detailInfo.substring(0, detailInfo.length() - 1);
        }
        Log.e("ReportUtils", "dcId=" + dcId + ";detail=" + detailInfo);
        DcReportUtil.a(app, dcId, detailInfo, false);
    }

    /**
     * Produces 26 fields: the first 17 arguments, a class derived from netTime, netTime itself,
     * "0", netDetail, the four beacons and reported. The class keeps "1" or "2" and turns anything
     * else, including null or empty, into "3"; netTime "5" gives "3|5|0".
     */
    public static void reportDc00547(String sysVersion, String sysName, String app, String appVersion, String clientVersion, String deviceName, String os,
                                     String osversion, String something, String extraInfo, String pluginVersion, String operTime, String network, String target, String reservedName, String targetParameter,
                                     String reserved, String netTime, String netDetail, String beacon0, String beacon1, String beacon2, String beacon3, String reported) {
        reportDcDetails(null, "dc00547", sysVersion, sysName, app, appVersion, clientVersion, deviceName,
                os, osversion, something, extraInfo, pluginVersion, operTime, network,
                target, reservedName, targetParameter, reserved,
                "1".equals(netTime) ? "1" :
                        "2".equals(netTime) ? "2" : "3",
                netTime, "0", netDetail, beacon0, beacon1, beacon2, beacon3, reported);
    }

    /**
     * Uses the same first 26 fields as reportDc00547, then param1, six empty fields and param2,
     * making 34 fields under dc01590.
     */
    public static void reportDc01590(String sysVersion, String sysName, String app, String appVersion, String clientVersion, String deviceName, String os,
                                     String osversion, String something, String extraInfo, String pluginVersion, String operTime, String network, String target, String reservedName, String targetParameter,
                                     String reserved, String netTime, String netDetail, String beacon0, String beacon1, String beacon2, String beacon3, String reported, String param1, String param2) {
        reportDcDetails(null, "dc01590", sysVersion, sysName, app, appVersion, clientVersion, deviceName,
                os, osversion, something, extraInfo, pluginVersion, operTime, network,
                target, reservedName, targetParameter, reserved,
                "1".equals(netTime) ? "1" :
                        "2".equals(netTime) ? "2" : "3",
                netTime, "0", netDetail, beacon0, beacon1, beacon2, beacon3, reported, param1,
                "", "", "", "", "", "", param2);
    }

    /**
     * Adds fixed device and app values to the caller's arguments. action becomes osversion,
     * physicalMem operTime, page network and duration target. vmemory fills the netTime slot, so
     * it alone picks the derived "1"/"2"/"3" class. other becomes netDetail, serverenv the fourth
     * beacon and v1 reported.
     */
    public static void reportAppEvent(String action, String physicalMem, String page, String duration, String extra, String vmemory, String other, String serverenv, String v1) {
        reportDc00547("109", Build.VERSION.RELEASE, "mobile qq", "8.0.0", "", "", "android", action, "", "", Version.pluginVersion, physicalMem, page, duration, "", extra, "", vmemory, other, "", "", "", serverenv, v1);
    }

    /**
     * Maps like reportAppEvent up to other. serverenv, sdkVersion and reserved then fill the first
     * three beacons, leaving the fourth beacon and reported empty.
     */
    public static void reportAppEventDetail(String action, String physicalMem, String page, String duration, String extra, String vmemory, String other, String serverenv, String sdkVersion, String reserved) {
        reportDc00547("109", Build.VERSION.RELEASE, "mobile qq", "8.0.0", "", "", "android", action, "", "", Version.pluginVersion, physicalMem, page, duration, "", extra, "", vmemory, other, serverenv, sdkVersion, reserved, "", "");
    }

    /**
     * Maps like reportAppEventDetail, with type in the fourth beacon, v1 in reported, v2 in param1
     * and v3 in param2 of the longer layout.
     */
    public static void reportAppEventFull(String action, String physicalMem, String page, String duration, String extra, String vmemory, String other, String serverenv, String sdkVersion, String reserved, String type, String v1, String v2, String v3) {
        reportDc01590("109", Build.VERSION.RELEASE, "mobile qq", "8.0.0", "", "", "android", action, "", "", Version.pluginVersion, physicalMem, page, duration, "", extra, "", vmemory, other, serverenv, sdkVersion, reserved, type, v1, v2, v3);
    }

    /**
     * Arguments shift one place on the way through. physicalMem fills reportAppEvent's action,
     * page its physicalMem, "66" its page and other its duration. v1 fills its vmemory, which
     * decides the derived class; v2 fills serverenv and v3 fills v1.
     */
    public static void reportPage66(String physicalMem, String page, String other, String extra, String v1, String v2, String v3) {
        reportAppEvent(physicalMem, page, "66", other, extra, v1, "", v2, v3);
    }

    /**
     * Shifts arguments the same way as reportPage66. v1 reaches vmemory and v2 reaches serverenv,
     * while the sdkVersion and reserved slots stay empty.
     */
    public static void reportPage52(String physicalMem, String page, String other, String extra, String v1, String v2) {
        reportAppEventDetail(physicalMem, page, "52", other, extra, v1, "", v2, "", "");
    }

    /**
     * Seven values, laid out like reportPage66 with "52" in the page slot (the store tabs report
     * this way).
     */
    public static void reportPage52(String physicalMem, String page, String other, String extra, String v1, String v2, String v3) {
        reportAppEvent(physicalMem, page, "52", other, extra, v1, "", v2, v3);
    }

    public static void reportPage52Detail(String physicalMem, String page, String other, String extra, String vmemory, String vmemory2, String v1, String v2) {
        reportAppEventDetail(physicalMem, page, "52", other, extra, vmemory, "", vmemory2, v1, v2);
    }

    /**
     * The reader's page-52 reports: network type, resolution, operation, book id, then the rest.
     */
    public static void reportDC00547InReader(String netType, String resolution, String op, String bookId, String v1, String v2) {
        reportPage52(netType, resolution, op, bookId, v1, v2);
    }

    /**
     * v1 lands in vmemory and so decides the derived class. v2 goes to serverenv, v3 to sdkVersion
     * and v4 to reserved.
     */
    public static void reportDC00547InReader(String netType, String resolution, String op, String bookId, String v1, String v2, String v3, String v4) {
        reportPage52Detail(netType, resolution, op, bookId, v1, v2, v3, v4);
    }

    /** Same as reportDC00547InReader (the reader's settings screen uses this name). */
    public static void report(String netType, String resolution, String op, String bookId, String v1, String v2) {
        reportPage52(netType, resolution, op, bookId, v1, v2);
    }

    /**
     * The search screen's page-52 reports: network type, resolution, operation, object id, from,
     * then two more values (e.g. the query), as the 7-value reportPage52.
     */
    public static void reportDC00547InSearch(String netType, String resolution, String op, String objectId, String from, String v1, String v2) {
        // from reaches reportAppEvent's vmemory and so picks the derived class field.
        reportPage52(netType, resolution, op, objectId, from, v1, v2);
    }

    /**
     * A reader click: the operation tag with the book id as its value.
     */
    public static void reportInReader(String tag, long bookId) {
        reportLongValue(tag, bookId);
    }

    /**
     * Measures the screen itself, height first, so a portrait display 1080 wide and 1920 tall
     * gives "1920x1080". serverenv is passed in reportAppEventDetail's vmemory position, so it
     * also decides the derived class.
     */
    public static void reportActivityView(Activity activity, String other, String extra, String serverenv) {
        String action = Http.getNetWorkTypeName(activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        String page = displayMetrics.heightPixels + "x" + displayMetrics.widthPixels;
        reportAppEventDetail(action, page, "52", other, extra, serverenv, "", "", "", "");
    }

    /**
     * vmemory goes into reportAppEventFull's other slot, and its vmemory slot gets "", so the
     * derived class is always "3". serverenv lands in sdkVersion, and v1 to v5 fill reserved,
     * type, v1, v2 and v3.
     */
    public static void reportPage52Ext(String physicalMem, String page, String other, String extra, String vmemory, String serverenv, String v1, String v2, String v3, String v4, String v5) {
        reportAppEventFull(physicalMem, page, "52", other, extra, "", vmemory, "", serverenv, v1, v2, v3, v4, v5);
    }

    public static void reportPage52Ext2(String physicalMem, String page, String other, String extra, String vmemory, String serverenv, String v1, String v2, String v3, String v4, String v5, String v6) {
        reportAppEventFull(physicalMem, page, "52", other, extra, vmemory, "", serverenv, v1, v2, v3, v4, v5, v6);
    }


    /**
     * Reports only intents whose launch_by_splash extra is true. The timestamps become intervals,
     * which are logged as key:value pairs joined by "&" and then sent with webViewDirector's
     * fields to WebViewReportUtils.
     */
    public static void reportSplashLaunch(Intent data, WebViewDirector webViewDirector) {
        long taskStart;
        long brightStart;
        long brightEnd;
        long installEnd;
        long installStart;
        boolean fromSplash = false;

        if (data.hasExtra("launch_by_splash")) {
            fromSplash = data.getBooleanExtra("launch_by_splash", false);
        }

        if (fromSplash == false) {
            return;
        }

        // A missing extra reads as 0, so an interval whose start stamp is absent equals the end
        // stamp itself.
        taskStart = data.getLongExtra("click_start_time", 0L);
        brightEnd = data.getLongExtra("qrbright_create_time", 0L);
        installEnd = data.getLongExtra("install_time", 0L);
        int pluginisExist = data.getIntExtra("plugin_isExist", 0);//插件是否 存在
        installStart = data.getLongExtra("download_time", 0L);

        brightStart = data.getLongExtra("start_plugin_time", 0L);

        long onCreateTime = data.getLongExtra("readerbrowseract_oncreate_time", 0L);
        long onCreateEndTime = data.getLongExtra("readerbrowseract_createend_time", 0L);

        ReaderRuntime runtime = ReaderPluginManager.getInstance().getRuntime();
        int processStatus = 0;
        // A helper flag of 2 always wins. Otherwise plugin_isExist and the start count choose 0
        // (absent, first start), 1 (present, later start) or 3 (present, first start). Any other
        // mix, such as absent with a later start, keeps 0.
        if (QReaderHelper.a == 2) {
            processStatus = 2;
        } else if (pluginisExist == 0 && runtime.getStartTimes() == 1) {
            processStatus = 0;
        } else if (pluginisExist == 1 && runtime.getStartTimes() > 1) {
            processStatus = 1;
        } else if (pluginisExist == 1 && runtime.getStartTimes() == 1) {
            processStatus = 3;
        }
        //reset
        QReaderHelper.a = 1;

        Log.d("ReportUtils", "plugin_isExist=" + pluginisExist + "  startTimes=" + runtime.getStartTimes());
        // A total above 300000, or a raw install_time above 300000, ends the method without
        // reporting.
        if (onCreateEndTime - taskStart > 300000 || installEnd > 300000 || installEnd > 300000)
            return;
        // Worked example: taskStart 1000, brightEnd 1200, brightStart 1250, onCreateTime 1400 and
        // onCreateEndTime 1600 give total_time 600, qrbright_create_time 200,
        // qrbright_startplugin_time 50 and mainlaunch time 150. The create-end interval is 200.
        // install_time and download_time are the raw extras, not differences.
        String update1 = "total_time:";
        update1 = update1 + (onCreateEndTime - taskStart);
        update1 = update1 + "&qrbright_create_time:";
        update1 = update1 + (brightEnd - taskStart);
        update1 = update1 + "&install_time:";
        update1 = update1 + installEnd;
        update1 = update1 + "&download_time:";
        update1 = update1 + installStart;
        update1 = update1 + "&qrbright_startplugin_time:";
        update1 = update1 + (brightStart - brightEnd);
        update1 = update1 + "&mainlaunch_readerbrowsercreate_time:";
        update1 = update1 + (onCreateTime - brightStart);
        update1 = update1 + "&readerbrowsercreate_readerbrowsercreateend_time:";
        update1 = update1 + (onCreateEndTime - onCreateTime);

        update1 = update1 + "&processStatus:";
        update1 = update1 + processStatus;
        Log.e("ReportUtils", update1);

        // Sends the logged intervals, with download_time before install_time and the create-end
        // interval as text, followed by the OS release and the build fingerprint.
        WebViewReportUtils.a(onCreateEndTime - taskStart, brightEnd - taskStart, installStart, installEnd, brightStart - brightEnd, onCreateTime - brightStart, webViewDirector.b, webViewDirector.e,
                webViewDirector.c, webViewDirector.a, webViewDirector.d, webViewDirector.f, 1, 0, processStatus, 0,
                onCreateTime - brightStart, (onCreateEndTime - onCreateTime) + "", Build.VERSION.RELEASE, Build.FINGERPRINT);
    }


    /**
     * Starts from -1000 for unmatched exceptions and reports against command with the current
     * elapsedRealtime as the begin time. The order of the tests matters. ConnectException is
     * tested inside the SocketException branch. UnknownHostException and MalformedURLException
     * come before the general IOException branch, which would otherwise give them -1012.
     */
    public static void reportNetError(String command, Exception e) {
        String msg = e.getMessage();
        int responseCode = -1000;

        if (e instanceof HttpResponseException) {
            responseCode = ((HttpResponseException) e).getStateCode();
        } else if (e instanceof UnknownHostException) {
            responseCode = -1001;
        } else if (e instanceof SocketTimeoutException) {
            responseCode = -1002;
        } else if (e instanceof SocketException) {
            if (e instanceof ConnectException) {
                // Both phrases must appear in the message to give -1003; any other connect failure
                // keeps -1000.
                if (e.getMessage() != null && e.getMessage().indexOf("failed to connect to /10.0.0.172") != -1 && e.getMessage().indexOf("ECONNREFUSED") != -1) {
                    responseCode = -1003;
                } else {
                    responseCode = -1000;
                }
            } else if (e.getMessage() != null && e.getMessage().indexOf("No route") != -1) {
                responseCode = -1004;
            } else {
                responseCode = -1011;
            }
        } else if (e instanceof MalformedURLException) {
            responseCode = -1010;
        } else if (e instanceof IOException) {
            // -1012 stays for IOExceptions that are neither FileNotFoundException nor
            // HttpErrorException and whose message is null or matches none of the phrases below.
            responseCode = -1012;
            if (e instanceof FileNotFoundException) {
                responseCode = -1009;
            } else if (e instanceof HttpErrorException) {
                responseCode = ((HttpErrorException) e).getStateCode();
                msg = ((HttpErrorException) e).getMessage();
            } else {
                String err_msg = e.getMessage();
                if (err_msg != null) {
                    if (err_msg.indexOf("No space left") != -1) {
                        responseCode = -1008;
                    } else if (err_msg.indexOf("onlineUnZip failed unknown format") != -1) {
                        responseCode = -1006;
                    } else if (err_msg.indexOf("onlineUnZip failed") != -1 && err_msg.indexOf("No such file") != -1) {
                        responseCode = -1007;
                    }
                }
            }
        } else if (e instanceof IllegalArgumentException) {
            responseCode = -1005;
        }
        Log.e("ReportUtils", "url = " + command + ", msg = " + msg + ", e = " + e);
        reportCommand(command, SystemClock.elapsedRealtime(), responseCode, "url = " + command + ", msg = " + msg);
    }

    /**
     * A null command reports nothing. A query is cut at the first "?", so "a/b?id=7" is sent as
     * "a/b", and size and response time go out as 0.
     */
    public static void reportCommand(String command, long beginTime, int responseCode, String detail) {
        if (command != null) {
            int index = command.indexOf("?");
            String reportCommand = command;
            if (index != -1) {
                reportCommand = command.substring(0, index);
            }
            reportToCenter(reportCommand, beginTime, 0, 0, responseCode, detail, false);
        }
    }

    /**
     * Uses an empty account when there is no runtime. An empty or null account is sent as 0, and
     * any other is parsed as a long; "1000329" is passed unchanged in the position after the
     * account.
     */
    public static void reportToCenter(String command, long beginTime, long size, long rspTime, int responseCode, String detail, boolean real_report) {
        ReaderRuntime runtime = ReaderPluginManager.getInstance().getRuntime();
        String uin = null;
        if (runtime != null) {
            uin = runtime.getAccount();
        } else {
            uin = "";
        }

        Log.e("ReportUtils", "command: " + command + ", startTime: " + beginTime + ", responseCode: " + responseCode + ", uin: " + uin);
        ReportCenter.a().a(command, beginTime, size, rspTime, responseCode, TextUtils.isEmpty(uin) ? 0 : Long.parseLong(uin), "1000329", detail, real_report);
    }

}
