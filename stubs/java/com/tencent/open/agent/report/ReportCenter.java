package com.tencent.open.agent.report;

import com.tencent.qphone.base.util.QLog;

/**
 * Stands in for the host app's report of network commands; the report is logged.
 */
public class ReportCenter {

    private static final ReportCenter INSTANCE = new ReportCenter();

    public static ReportCenter a() {
        return INSTANCE;
    }

    public void a(String command, long beginTime, long size, long rspTime, int responseCode, long uin, String appId,
                  String detail, boolean realReport) {
        QLog.i("ReportCenter", 1, command + " code=" + responseCode + " size=" + size + " time=" + rspTime
                + " uin=" + uin + " app=" + appId + " " + detail);
    }
}
