package com.veltadex.net;

/**
 * 查询本周的阅读时长。应答在 data."0".retBody.data.readTimes 里（{日期:秒数}）。
 */
public class GetCurWeekReadTimeTask extends BaseCgiTask {

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return buildCsrfCgiUrl(ReaderCgiConstant.READER_CSRF_CGI_URL, "0", "reader_book_footprint_svr",
                "GetCurWeekReadTime", null);
    }
}
