package com.veltadex.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用书币购买一个阅读背景样式。应答 data.key0.retCode / retMsg。
 */
public class ExtendStyleBuyTask extends BaseCgiTask {
    private final int themeId;
    private final int price;

    public ExtendStyleBuyTask(int themeId, int price) {
        this.themeId = themeId;
        this.price = price;
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("themeId", themeId);
            param.put("price", price);
        } catch (JSONException e) {
        }
        return buildCsrfCgiUrl(ReaderCgiConstant.COMMON_ASYNC_CGI_URL, "key0", "reader_theme_svr", "BuyTheme", param);
    }
}
