package com.veltadex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veltadex.Constant;
import com.veltadex.ReaderApplication;
import com.veltadex.Utility;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.Version;
import com.veltadex.net.http.Http;
import com.veltadex.net.http.OkHttpHelper;
import com.veltadex.utils.ReportUtils;
import com.squareup.okhttp.MediaType;
import com.tencent.mobileqq.app.ThreadManager;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CgiErrorRunnable;
import unnamed.CgiSuccessRunnable;

/**
 * 一次CGI请求：子类给出地址（getUrl或buildUrl）、方法，POST时给出请求体和类型。
 * 公共参数（登录态、版本、平台）和子类补充的参数都作为请求头发出。
 * execute在后台线程执行，结果交给setListener登记的监听，需要时转到UI线程。
 */
public abstract class BaseCgiTask implements Runnable {

    public enum RequestType {
        GET, POST
    }

    private static final String TAG = "BaseCgiTask";
    private static Handler uiHandler;

    protected Context context;
    private ReaderCgiListener listener;
    private boolean callbackOnUiThread;

    public BaseCgiTask() {
        context = ReaderApplication.getInstance();
    }

    protected abstract RequestType getRequestType();

    protected String getUrl() {
        return buildUrl();
    }

    protected String buildUrl() {
        return null;
    }

    /**
     * 请求的参数，默认是buildParams的结果。
     */
    protected HashMap<String, String> getParams() {
        return buildParams();
    }

    protected HashMap<String, String> buildParams() {
        return getBaseParams();
    }

    /**
     * 除参数外要加的请求头。
     */
    protected HashMap<String, String> getHeaders() {
        return null;
    }

    protected byte[] getBody() {
        return null;
    }

    protected MediaType getMediaType() {
        return null;
    }

    /**
     * 登录态和客户端信息。
     */
    protected HashMap<String, String> getBaseParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        String skey = Config.UserConfig.getLoginSKey(context);
        String qqnum = Config.UserConfig.getDefaultAcc(context);
        params.put("qq_version", Version.QQ_VERSION);
        params.put("c_platform", Constant.PLATFORM_PARAM);
        params.put("c_version", Version.cur_version);
        params.put("skey", skey == null ? "" : skey);
        params.put("qqnum", qqnum == null ? "" : qqnum);
        params.put("timi", qqnum == null ? "" : qqnum);
        params.put("identify", "skey");
        params.put("Referer", "http://readercenter.example");
        params.put("cookie", Utility.buildCookie(context));
        params.put("ua", Config.UserConfig.getUA());
        return params;
    }

    protected HashMap<String, String> getCommonParams() {
        return getBaseParams();
    }

    protected HashMap<String, String> getCommonHeaders() {
        return getBaseParams();
    }

    /**
     * @param onUiThread 为true时在UI线程回调；ReaderCgiUIThreadCallback总在UI线程回调
     */
    public void setListener(ReaderCgiListener listener, boolean onUiThread) {
        this.listener = listener;
        this.callbackOnUiThread = onUiThread;
    }

    public void setCallback(ReaderCgiListener listener, boolean onUiThread) {
        setListener(listener, onUiThread);
    }

    public void request(ReaderCgiListener listener, boolean onUiThread) {
        setListener(listener, onUiThread);
    }

    public void execute() {
        ThreadManager.post(this, 5, null, true);
    }

    public void start() {
        execute();
    }

    public void send() {
        execute();
    }

    /**
     * 阅读器通用CGI（cgiUrl为READER_CSRF_CGI_URL或COMMON_ASYNC_CGI_URL）的地址：参数是
     * {key:{"param":参数,"module":模块,"method":方法}}，应答的结果在 data.key.retBody 里。
     */
    protected String buildCsrfCgiUrl(String cgiUrl, String key, String module, String method, JSONObject param) {
        JSONObject request = new JSONObject();
        try {
            JSONObject item = new JSONObject();
            item.put("param", param == null ? new JSONObject() : param);
            item.put("module", module);
            item.put("method", method);
            request.put(key, item);
        } catch (JSONException e) {
            Log.e(TAG, "build param " + method, e);
        }
        return cgiUrl + "?plat=1&g_tk=" + Config.UserConfig.getGtkVKey(context)
                + "&param=" + URLEncoder.encode(request.toString());
    }

    @Override
    public void run() {
        String url = getUrl();
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            HashMap<String, String> params = getParams();
            if (params != null) {
                headers.putAll(params);
            }
            HashMap<String, String> extra = getHeaders();
            if (extra != null) {
                headers.putAll(extra);
            }
            OkHttpHelper.HttpMethodType method = getRequestType() == RequestType.POST
                    ? OkHttpHelper.HttpMethodType.POST : OkHttpHelper.HttpMethodType.GET;
            Log.d(TAG, "request " + url);
            InputStream is = OkHttpHelper.getStream(url, method, headers, getMediaType(), getBody());
            byte[] data;
            try {
                data = Http.readBytes(is);
            } finally {
                is.close();
            }
            deliver(new CgiSuccessRunnable(this, listener, new ReaderCgiResponse(this, data)));
        } catch (Exception e) {
            ReportUtils.reportNetError(url, e);
            Log.e(TAG, "request failed " + url, e);
            deliver(new CgiErrorRunnable(this, listener, this, e));
        }
    }

    private void deliver(Runnable result) {
        if (listener == null) {
            return;
        }
        if (callbackOnUiThread || listener instanceof ReaderCgiUIThreadCallback) {
            synchronized (BaseCgiTask.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
            uiHandler.post(result);
        } else {
            result.run();
        }
    }
}
