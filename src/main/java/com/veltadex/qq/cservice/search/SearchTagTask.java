/*
 * Builds a protocol task whose request URL is the tag-search endpoint, with the caller's paging
 * cursor appended unchanged as the next query parameter.
 */
package com.veltadex.qq.cservice.search;

import android.content.Context;

import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;

public final class SearchTagTask extends ReaderProtocolTask {
    public SearchTagTask(ReaderNetTaskListener listener, String next, Context context) {
        super(listener, context);
        mUrl = "http://adr.reader.example/4_9/search/tag?next=" + next;
    }
}
