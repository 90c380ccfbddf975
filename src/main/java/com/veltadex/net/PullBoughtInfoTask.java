package com.veltadex.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询一本书已买过的章节。应答在 data."0".retBody.data.buyChapters 里。
 */
public class PullBoughtInfoTask extends BaseCgiTask {
    private final String bookId;

    public PullBoughtInfoTask(String bookId) {
        this.bookId = bookId;
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("bid", bookId);
        } catch (JSONException e) {
        }
        return buildCsrfCgiUrl(ReaderCgiConstant.READER_CSRF_CGI_URL, "0", "reader_buy_chapters_mt_svr",
                "GetBoughtChapters", param);
    }
}
