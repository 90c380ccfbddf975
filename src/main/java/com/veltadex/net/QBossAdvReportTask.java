package com.veltadex.net;

import java.net.URLEncoder;

/**
 * 上报运营位的曝光（type 1）或点击（type 2）。
 */
public class QBossAdvReportTask extends BaseCgiTask {
    private final String userId;
    private final String bossTrace;
    private final int type;

    public QBossAdvReportTask(String userId, String bossTrace, int type) {
        this.userId = userId;
        this.bossTrace = bossTrace;
        this.type = type;
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return ReaderCgiConstant.QBOSS_REPORT_URL + "uin=" + userId + "&trace="
                + URLEncoder.encode(bossTrace == null ? "" : bossTrace) + "&type=" + type;
    }
}
