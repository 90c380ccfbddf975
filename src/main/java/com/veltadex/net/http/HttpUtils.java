package com.veltadex.net.http;

import android.content.Context;

import com.veltadex.config.ServerUrl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;

/**
 * 连接与读流的工具：openConnection在应答码不是2xx时抛出HttpErrorException。
 */
public class HttpUtils {

    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    public static HttpURLConnection openConnection(String url, Context context) throws IOException {
        return openConnection(url, null, context);
    }

    /**
     * 以GET打开连接并带上给定的请求头，返回已收到应答头的连接。
     */
    public static HttpURLConnection openConnection(String url, Header[] headers, Context context) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl.resolve(url)).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        if (headers != null) {
            for (Header header : headers) {
                if (header != null && header.getValue() != null) {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }
            }
        }
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            String message = conn.getResponseMessage();
            conn.disconnect();
            throw new HttpErrorException(code, message);
        }
        return conn;
    }

    /**
     * 下载url的全部内容。
     */
    public static byte[] downloadBytes(String url, Context context) throws IOException {
        HttpURLConnection conn = openConnection(url, context);
        InputStream is = conn.getInputStream();
        try {
            return Http.readBytes(is);
        } finally {
            is.close();
            conn.disconnect();
        }
    }

    public static String readString(InputStream is) throws IOException {
        return Http.getString(is);
    }

    public static String readToString(InputStream is) throws IOException {
        return Http.getString(is);
    }

    /**
     * 读完并丢弃流中的内容。
     */
    public static void readStream(InputStream is) throws IOException {
        byte[] buf = new byte[8192];
        while (is.read(buf) != -1) {
        }
    }

    public static String getApn(Context context) {
        return Http.getApn(context);
    }
}
