/*
 * Builds a request that reports a book's web and client read progress as query parameters on the
 * logReadHistory URL.
 */
package com.veltadex.log;

import com.veltadex.config.ServerUrl;
import com.veltadex.net.NetTask;

public class UploadReadProgressTask extends NetTask{
	public UploadReadProgressTask(String bookId, int webInRead, int localInRead) {
        super(96);
        mUrl = ServerUrl.PROTOCOL_URL + "logReadHistory?bid=" + bookId + "&webReadHis=" + webInRead + "&clientReadHis=" + localInRead;
    }
}
