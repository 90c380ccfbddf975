/*
 * Network task with id 82 whose download address starts at a fixed default and can be replaced
 * through setUrl.
 */
package com.veltadex.offline;

import com.veltadex.net.NetTask;

/**
 * 更新包下载请求
 */
public final class ZipRequest extends NetTask {

    public ZipRequest() {
        super(82);
        /**
         * 更新包下载地址
         */
        url = "http://203.0.113.74/res/client/1/bundle.zip";
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
