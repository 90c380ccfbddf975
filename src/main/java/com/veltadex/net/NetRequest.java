package com.veltadex.net;

import android.content.Context;

import com.veltadex.config.Log;
import com.veltadex.net.http.Http;
import com.veltadex.utils.ReportUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * 一次网络请求，在自己的线程里执行。请求头和方法按类型取自NetTask；子类设置url、body，
 * 需要更长等待的请求设置timeout（秒）。结果交给NetCallback，或交给NetManager转给前台页面。
 */
public class NetRequest extends NetTask {

    protected String url;
    protected byte[] body;
    protected int timeout;
    private NetCallback callback;
    private NetManager manager;
    private long requestType;

    public NetRequest(int type) {
        super(type);
    }

    public void setCallback(NetCallback callback) {
        this.callback = callback;
    }

    public void setManager(NetManager manager) {
        this.manager = manager;
    }

    public void setRequestType(long requestType) {
        this.requestType = requestType;
    }

    public long getRequestType() {
        return requestType;
    }

    @Override
    public Context getContext() {
        if (callback != null) {
            return callback.getContext();
        }
        return manager != null ? manager.getContext() : null;
    }

    @Override
    public void run() {
        context = getContext();
        if (context == null) {
            return;
        }
        InputStream is = null;
        try {
            mUrl = url;
            mRequest = body;
            // 固定地址的类型（如取服务器列表）由makeRequest填入地址
            String method = makeRequest(mType);
            url = mUrl;
            Log.d("NetRequest", " destUrl : " + mUrl);
            HttpEntity entity = Http.doRequest(mUrl, mRequest, method, mHeaders, mContentType, context, timeout);
            is = entity.getContent();
            if (callback != null) {
                callback.onResponse(this, is, mType);
            }
            if (manager != null) {
                manager.notifyResult(true);
            }
        } catch (Exception e) {
            ReportUtils.reportNetError(mUrl, e);
            Log.e("NetRequest", "Exception:", e);
            if (callback != null) {
                callback.onError(this, e);
            }
            if (manager != null) {
                manager.notifyResult(false);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
