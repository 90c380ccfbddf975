/*
 * Sends all the user's bookmarks to the /reddot/update endpoint. The constructor fixes the URL.
 * run collects every Mark, packs the marks with FollowNewContent, stores the UTF-8 bytes in
 * mRequest, and only then calls NetTask.run.
 */
package com.veltadex.net;

import android.content.Context;
import android.text.TextUtils;

import com.veltadex.bookfollow.FollowNewContent;
import com.veltadex.config.ServerUrl;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class QueryNewTask extends NetTask {

    public QueryNewTask() {
        super(8);
        mUrl = ServerUrl.VELTADEX_SYN_QQ_URL + "/reddot/update";
    }

    @Override
    public void run() {
        // Packing needs a Context, which comes only from the listener. Without a listener or
        // context, or when the packed content is empty, the request is skipped silently.
        if (mListener == null)
            return;
        Context context = mListener.getContext();
        if (context == null)
            return;
        List<Mark> marks = BookmarkHandle.getInstance().getAllMarks();
        Mark[] firsts = new Mark[marks.size()];
        marks.toArray(firsts);
        String content = FollowNewContent.packFollowContent(firsts, context);
        if (TextUtils.isEmpty(content))
            return;
        try {
            // mRequest must be filled before super.run() is called, because the superclass run
            // reads it.
            mRequest = content.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        super.run();
    }
}
