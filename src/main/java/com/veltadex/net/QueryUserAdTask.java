package com.veltadex.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户和这本书是否展示广告。应答 data."0".retBody.data 的 bWhiteUser、bAdBook、xPage、yChapter。
 */
public class QueryUserAdTask extends BaseCgiTask {
    private final String bookId;

    public QueryUserAdTask(String bookId) {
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
        return buildCsrfCgiUrl(ReaderCgiConstant.READER_CSRF_CGI_URL, "0", "reader_ad_mt_svr", "QueryUserAd", param);
    }
}
