/*
 * Sends a GET request whose URL is fixed at construction from the base protocol URL, the
 * "redDotlog" path and the caller's query parameters.
 */
package com.veltadex.qq.log.redpoint;

import com.veltadex.config.ServerUrl;
import com.veltadex.net.BaseCgiTask;

public class RedPointUploadTask extends BaseCgiTask {

    private final String mUrl;

    public RedPointUploadTask(String params) {
        // params is appended unchanged after "?", so it should already be an encoded query string
        // without its own leading "?".
        mUrl = ServerUrl.PROTOCOL_URL + "redDotlog?" + params;
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String buildUrl() {
        return mUrl;
    }
}
