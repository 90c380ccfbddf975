/*
 * Builds a GET request that asks the cloud for book updates since a given time. It sends only the
 * base parameters and encodes the user id, lasttime and tid into the URL.
 */
package com.veltadex.cloud;

import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiConstant;

import java.util.HashMap;

/**
 * 查询云端书籍更新的请求
 */
public class CloudSynUpdateBookTask extends BaseCgiTask {
    private long userId;
    private long lastTime;
    private long tid;

    public CloudSynUpdateBookTask(long userId, long lastTime, long tid) {
        this.userId = userId;
        this.lastTime = lastTime;
        this.tid = tid;
    }

    @Override
    protected HashMap<String, String> buildParams() {
        return getBaseParams();
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // For example, userId 5, lastTime 100 and tid 7 give the constant followed by
        // "5&lasttime=100&tid=7". Calling setTid before the URL is requested changes the tid part.
        return ReaderCgiConstant.CLOUD_UPDATE_BOOK_URL + userId + "&lasttime=" + lastTime + "&tid=" + tid;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }
}
