package com.veltadex.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veltadex.config.ServerUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.BasicHttpEntity;

/**
 * 阻塞式的HTTP访问，供NetTask一类的任务在自己的线程里调用。
 * 应答码不是2xx时抛出HttpResponseException，携带应答码。
 */
public class Http {

    private static final int TIMEOUT = 30 * 1000;

    /**
     * 发出请求并返回应答的实体，实体的内容流由调用者读取并关闭。
     *
     * @param method      "GET" 或 "POST"
     * @param contentType 请求体的类型，为null时不设置
     */
    public static HttpEntity doRequest(String url, byte[] body, String method, Header[] headers,
                                       String contentType, Context context) throws HttpResponseException, IOException {
        return doRequest(url, body, method, headers, contentType, context, 0);
    }

    /**
     * 同上，timeout为连接和读取各自的超时（秒），0表示默认的30秒。
     */
    public static HttpEntity doRequest(String url, byte[] body, String method, Header[] headers,
                                       String contentType, Context context, int timeout) throws HttpResponseException, IOException {
        HttpURLConnection conn = open(url, body, method, headers, contentType, timeout);
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(conn.getInputStream());
        entity.setContentLength(conn.getContentLength());
        entity.setContentType(conn.getContentType());
        return entity;
    }

    /**
     * 同doRequest，直接返回应答的内容流。
     */
    public static InputStream sendRequest(String url, byte[] body, String method, Header[] headers,
                                          String contentType, Context context) throws HttpResponseException, IOException {
        return doRequest(url, body, method, headers, contentType, context).getContent();
    }

    /**
     * 带请求头的GET，返回已连接的HttpURLConnection。
     */
    public static HttpURLConnection request(String url, Header[] headers, Context context)
            throws HttpResponseException, IOException {
        return open(url, null, "GET", headers, null, 0);
    }

    /**
     * 下载文件用的GET，不带请求头。
     */
    public static HttpURLConnection openFileHttpInput(String url, Context context)
            throws HttpResponseException, IOException {
        return open(url, null, "GET", null, null, 0);
    }

    private static HttpURLConnection open(String url, byte[] body, String method, Header[] headers,
                                          String contentType, int timeout) throws HttpResponseException, IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl.resolve(url)).openConnection();
        conn.setConnectTimeout(timeout > 0 ? timeout * 1000 : TIMEOUT);
        conn.setReadTimeout(timeout > 0 ? timeout * 1000 : TIMEOUT);
        conn.setRequestMethod(method == null ? "GET" : method);
        if (headers != null) {
            for (Header header : headers) {
                if (header != null && header.getValue() != null) {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }
            }
        }
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            if (body != null) {
                os.write(body);
            }
            os.close();
        }
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            conn.disconnect();
            throw new HttpResponseException(code);
        }
        return conn;
    }

    /**
     * 按UTF-8读出整个流。
     */
    public static String getString(InputStream is) throws IOException {
        return new String(readBytes(is), "UTF-8");
    }

    public static String readString(InputStream is) throws IOException {
        return getString(is);
    }

    public static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * 当前接入点的名字：wifi为"wifi"，移动网络为小写的APN，无网络为"none"。
     */
    public static String getApn(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String extra = info.getExtraInfo();
        return extra == null ? "unknown" : extra.toLowerCase();
    }

    /**
     * 当前网络类型的名字（如"WIFI"、"MOBILE"），无网络为"none"。
     */
    public static String getNetWorkTypeName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? "none" : info.getTypeName();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
