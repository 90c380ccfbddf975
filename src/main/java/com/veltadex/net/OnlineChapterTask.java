/*
 * Builds a chapter-list request URL for a book, passing the caller's old version and old count to
 * the server.
 */
package com.veltadex.net;

public class OnlineChapterTask extends NetTask {

    public OnlineChapterTask(String bookid, long version, long count) {
        super(61);
        mUrl = String.format("http://readercentera.qq.com/book/qbci?bid=%s&pageSize=%d&pageNo=%d&oldVersion=%d&oldCount=%d",
                bookid, -1, 0, version, count);
    }
}
