package com.veltadex.qq.web.js;

import android.content.Context;

import com.veltadex.net.NetCallback;
import com.veltadex.net.NetRequest;
import com.veltadex.net.http.HttpResponseException;
import com.veltadex.net.http.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

final class CommentCallback implements NetCallback {
    private final String callbackName;

    final JSComment comment;

    CommentCallback(JSComment comment, String callbackName) {
        this.comment=comment;
        this.callbackName = callbackName;
    }

    @Override
    public final void onResponse(NetRequest req, InputStream temp, int size) {
        try {
			String str = HttpUtils.readString(temp);
			if (comment.activity!=null){
				comment.activity.runOnUiThread(new ScriptCallRunnable(this,callbackName, str));
			}
		} catch (IOException e) {
			e.printStackTrace();
			onError(req, e);
		}
    }

    @Override
    public final void onError(NetRequest req, Exception execption) {
        int status = 1000;
        if (execption instanceof HttpResponseException) {
            status = ((HttpResponseException)execption).getStateCode();
        } else if (execption instanceof UnknownHostException) {
            status = 1001;
        } else if (execption instanceof SocketTimeoutException) {
            status = 1002;
        }
        String str = "{\"httpcode\":\"" + status + "\"}";
        if (comment.activity!=null){
			comment.activity.runOnUiThread(new ScriptErrorRunnable(this, callbackName, str));
        }
    }

    @Override
    public final Context getContext() {
        return comment.activity;
    }
}
