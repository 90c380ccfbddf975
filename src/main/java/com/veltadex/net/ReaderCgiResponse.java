package com.veltadex.net;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次CGI请求的应答：原始字节、按UTF-8解出的文本，以及文本是JSON时的对象（否则为null）。
 */
public class ReaderCgiResponse {
    private final BaseCgiTask task;
    private final byte[] responseBody;
    private String body;
    private JSONObject json;
    private boolean jsonParsed;

    public ReaderCgiResponse(BaseCgiTask task, byte[] responseBody) {
        this.task = task;
        this.responseBody = responseBody;
    }

    public BaseCgiTask getTask() {
        return task;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }

    public synchronized String getBody() {
        if (body == null) {
            try {
                body = responseBody == null ? "" : new String(responseBody, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                body = "";
            }
        }
        return body;
    }

    public synchronized JSONObject getJsonObject() {
        if (!jsonParsed) {
            jsonParsed = true;
            try {
                json = new JSONObject(getBody());
            } catch (JSONException e) {
                json = null;
            }
        }
        return json;
    }

    public JSONObject getJson() {
        return getJsonObject();
    }

    public JSONObject getJsonBody() {
        return getJsonObject();
    }
}
