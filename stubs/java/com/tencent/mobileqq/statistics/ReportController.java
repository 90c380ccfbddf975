package com.tencent.mobileqq.statistics;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.util.QLog;

/**
 * Stands in for the host app's operation report; the report is logged.
 */
public class ReportController {

    public static void b(QQAppInterface app, String tag, String mainAction, String toUin, String opType, String opName,
                         int fromType, int result, String r2, String r3, String r4, String r5) {
        QLog.i("ReportController", 1, tag + "|" + mainAction + "|" + toUin + "|" + opType + "|" + opName + "|" + fromType
                + "|" + result + "|" + r2 + "|" + r3 + "|" + r4 + "|" + r5);
    }
}
