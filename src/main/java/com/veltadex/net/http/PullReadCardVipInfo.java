package com.veltadex.net.http;

import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiConstant;

import org.json.JSONObject;

/**
 * 查询阅读卡会员信息。应答在 data."0".retBody.data 里。
 */
public class PullReadCardVipInfo extends BaseCgiTask {

    /**
     * 阅读卡会员信息。
     */
    public static class ReadCardVipInfo {
        private final int vipLevel;

        public ReadCardVipInfo(JSONObject data) {
            vipLevel = data.optInt("vipLevel");
        }

        public int getVipLevel() {
            return vipLevel;
        }
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return buildCsrfCgiUrl(ReaderCgiConstant.READER_CSRF_CGI_URL, "0", "reader_buy_chapters_mt_svr",
                "GetReadCardVipInfo", null);
    }
}
