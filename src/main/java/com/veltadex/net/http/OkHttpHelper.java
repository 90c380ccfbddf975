package com.veltadex.net.http;

import com.veltadex.config.ServerUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 通过一个共享的OkHttpClient发出阻塞请求，返回应答体的流。
 * 应答码不是2xx时抛出HttpResponseException。
 */
public class OkHttpHelper {

    public enum HttpMethodType {
        GET, POST
    }

    private static final OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * @param headers   作为请求头发出的键值，可为null
     * @param mediaType POST请求体的类型，可为null
     * @param body      POST的请求体，为null时发空体
     */
    public static InputStream getStream(String url, HttpMethodType type, Map<String, String> headers,
                                        MediaType mediaType, byte[] body) throws IOException, HttpResponseException {
        Request.Builder builder = new Request.Builder().url(ServerUrl.resolve(url));
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        if (type == HttpMethodType.POST) {
            builder.post(RequestBody.create(mediaType, body == null ? new byte[0] : body));
        } else {
            builder.get();
        }
        Response response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new HttpResponseException(response.code());
        }
        return response.body().byteStream();
    }
}
