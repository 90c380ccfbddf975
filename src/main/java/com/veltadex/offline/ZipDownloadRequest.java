/*
 * Network request of type 82 with a fixed default package URL. setUrl replaces that URL, as
 * ManagerHandler does when a package name is known.
 */
package com.veltadex.offline;

import com.veltadex.net.NetRequest;

/**
 * 下载更新包
 *
 */
public final class ZipDownloadRequest extends NetRequest
{

    public ZipDownloadRequest()
    {
        super(82);
        url = "http://203.0.113.10/book_res/MqqAndroidClient/1/mqqandroid.zip";
    }

    public final void setUrl(String s)
    {
       url = s;
    }
}
