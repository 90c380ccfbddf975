/*
 * GET request task for the public-account URL, with parameters from the base class's buildParams;
 * PublicAccountManager starts it with request and then start.
 */
package com.veltadex.qq.publicaccount;

import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.BaseCgiTask.RequestType;
import com.veltadex.net.ReaderCgiConstant;

import java.util.HashMap;

public class PublicAccountTask extends BaseCgiTask {

    @Override
    protected HashMap<String, String> getParams() {
        return this.buildParams();
    }

    @Override
    protected BaseCgiTask.RequestType getRequestType() {
        return BaseCgiTask.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return ReaderCgiConstant.PUBLIC_ACCOUNT_URL;
    }
}
