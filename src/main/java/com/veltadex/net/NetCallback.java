package com.veltadex.net;

import android.content.Context;

import java.io.InputStream;

/**
 * NetRequest的回调，在请求的线程上调用。
 */
public interface NetCallback {

    /**
     * @param type 请求的类型（NetTask.TYPE_*）
     */
    void onResponse(NetRequest request, InputStream stream, int type);

    void onError(NetRequest request, Exception e);

    /**
     * 请求开始时取一次，为null时请求不发出。
     */
    Context getContext();
}
