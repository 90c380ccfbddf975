package com.tencent.mobileqq.statistics;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.util.QLog;

/**
 * Stands in for the host app's data-centre report; the report is logged.
 */
public class DcReportUtil {

    public static void a(QQAppInterface app, String dcId, String detail, boolean realTime) {
        QLog.i("DcReport", 1, dcId + ": " + detail);
    }
}
