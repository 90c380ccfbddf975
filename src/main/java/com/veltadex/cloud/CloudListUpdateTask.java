/*
 * Builds a GET request for cloud-list updates whose query carries the stored cloud and gift
 * versions, the bookmark count and the thread id. getUrl can also write the initialized flag in
 * user config, so building the URL is not free of side effects.
 */
package com.veltadex.cloud;

import android.content.Context;

import com.veltadex.config.Config;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiConstant;

import java.util.HashMap;

public class CloudListUpdateTask extends BaseCgiTask {

    private long threadId;

    @Override
    protected HashMap<String, String> getHeaders() {
        return getCommonHeaders();
    }

    public CloudListUpdateTask(Context context, long threadId) {
        this.threadId = threadId;
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        long initialBookPay = Config.UserConfig.getCloudVersion(context);
        long from2 = Config.UserConfig.getGiftVersion(context);
        // 标志未设置时按版本0请求;版本本为0时同时设置该标志
        if (initialBookPay == 0) {
            if (!Config.UserConfig.isCloudListInitialized(context)) {
                Config.UserConfig.setCloudListInitialized(context, true);
            }
        } else {
            if (!Config.UserConfig.isCloudListInitialized(context)) {
                initialBookPay = 0;
            }
        }

        return ReaderCgiConstant.CLOUD_LIST_UPDATE_URL + initialBookPay + "&gversion=" + from2 + "&count="
                + BookmarkHandle.getInstance().getBookmarkCount(0) + "&tid="
                + threadId;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    /**
     * Returns the thread id, the same value as getThreadId.
     */
    public long getTid() {
        return threadId;
    }

}
