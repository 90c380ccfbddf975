/*
 * Request task that sends a comment's text, encoded as UTF-8 bytes, to the given URL under the
 * task id.
 */
package com.veltadex.net;

import java.io.UnsupportedEncodingException;

/**
 * 提交评论的网络请求
 */
public class PostCommentTask extends NetTask {
    
    public PostCommentTask(int taskId, String url, String content) {
        super(taskId);
        mUrl = url;
        try {
            mRequest = content.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
}
