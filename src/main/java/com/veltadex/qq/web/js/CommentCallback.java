/*
 * Receives the result of a network request made for the comment page and returns it to the page's
 * script on the UI thread. A successful body is read into a string and passed to the named script
 * function through ScriptCallRunnable. A read failure or request error becomes a small JSON object
 * with an httpcode and is passed through ScriptErrorRunnable. Both paths do nothing when the
 * comment object has no activity.
 */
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
    public final void onResponse(NetRequest req, InputStream stream, int size) {
        try {
			String response = HttpUtils.readString(stream);
			if (comment.activity!=null){
				comment.activity.runOnUiThread(new ScriptCallRunnable(this,callbackName, response));
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed read goes down the same error path, so the page's callback still gets an
			// error object.
			onError(req, e);
		}
    }

    @Override
    public final void onError(NetRequest req, Exception exception) {
        // Code 1000 stands for any error other than the three kinds checked below, and an
        // HttpResponseException passes on its own state code; for example a SocketTimeoutException
        // yields {"httpcode":"1002"}.
        int status = 1000;
        if (exception instanceof HttpResponseException) {
            status = ((HttpResponseException)exception).getStateCode();
        } else if (exception instanceof UnknownHostException) {
            status = 1001;
        } else if (exception instanceof SocketTimeoutException) {
            status = 1002;
        }
        String errorJson = "{\"httpcode\":\"" + status + "\"}";
        if (comment.activity!=null){
			comment.activity.runOnUiThread(new ScriptErrorRunnable(this, callbackName, errorJson));
        }
    }

    @Override
    public final Context getContext() {
        return comment.activity;
    }
}
