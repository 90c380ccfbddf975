package com.veltadex.qq.log.redpoint;

import com.veltadex.config.ServerUrl;
import com.veltadex.net.NetTask;

public class RedPointUploadTask extends NetTask {

    public RedPointUploadTask(int type, String params) {
        super(type);
        // params must already be a query string without the leading "?".
        mUrl = ServerUrl.PROTOCOL_URL + "redDotlog?" + params;
    }
}
