package com.veltadex.net;

import com.veltadex.Utility;
import com.veltadex.config.Config;
import com.veltadex.net.http.Http;

import java.util.HashMap;

/**
 * 取当前接入点下可用的章节服务器地址。应答 {"code":0,"iplistVIP":"ip;ip"}。
 */
public class GetOnlineServerStateTask extends BaseCgiTask {
    /** 发请求时的接入点，地址列表按它保存 */
    private final String serverInfo;

    public GetOnlineServerStateTask() {
        serverInfo = Http.getApn(context);
    }

    public String getServerInfo() {
        return serverInfo;
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return ReaderCgiConstant.SERVER_STATE_URL;
    }

    @Override
    protected HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("action", "getgroupiplist");
        headers.put("imei", Config.UserConfig.getIMEI(context));
        headers.put("tuid", Config.UserConfig.getUserTid(context));
        headers.put("channel", Utility.getChannelId(context));
        return headers;
    }
}
