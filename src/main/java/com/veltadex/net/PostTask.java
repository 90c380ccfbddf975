package com.veltadex.net;

import java.io.UnsupportedEncodingException;

/**
 * 把一段内容（如书评）以POST发到给定地址，类型为TYPE_POST_COMMENT。
 */
public class PostTask extends NetRequest {

    public PostTask(String url, String content) {
        super(TYPE_POST_COMMENT);
        this.url = url;
        try {
            this.body = content == null ? new byte[0] : content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            this.body = content.getBytes();
        }
    }

    public void setListener(NetCallback callback) {
        setCallback(callback);
    }
}
