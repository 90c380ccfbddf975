/*
 * Shares a chapter excerpt with a GET request. The constructor builds and URL-encodes the JSON
 * request once. getUrl later prefixes it with the CGI address and the g_tk value read from
 * context. The request carries a lowercase MD5 hex hash of data joined with SECRET_KEY.
 */
package com.veltadex.net;

import com.veltadex.config.Config;
import com.veltadex.crypto.MD5Coding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryShareTask extends BaseCgiTask {

    /**
     * generateParam runs inside the constructor, so changing this field afterwards does not alter
     * the stored param.
     */
    public String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";

    private final String param;

    public SummaryShareTask(long bid, int chapterId,
            String chapterName, String data) {
        param = URLEncoder.encode(generateParam(bid, chapterId,
                chapterName, data));
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        String g_tk = Config.UserConfig.getGtkVKey(context);
        return ReaderCgiConstant.READER_CSRF_CGI_URL + "?plat=1&g_tk="
                + g_tk + "&param=" + param;
    }

    /**
     * The call is keyed "key0", while the other requests here use "0". If UTF-8 encoding fails,
     * hash becomes an empty string. A JSONException makes the whole method return "".
     */
    public String generateParam(long bid, int chapterId, String chapterName,
            String data) {
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("module", "reader_digest_share_svr");
            paramObj.put("method", "AddShare");
            JSONObject inner = new JSONObject();
            inner.put("bid", bid);
            inner.put("chapterId", chapterId);
            inner.put("chapterName", chapterName);
            inner.put("data", data);
            String md5OfData = "";
            try {
                md5OfData = MD5Coding.encode2HexStr((data + SECRET_KEY)
                        .getBytes("UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Lowercasing fixes the hex case whatever case encode2HexStr produces.
            inner.put("hash", md5OfData.toLowerCase());

            paramObj.put("param", inner);
            JSONObject reqObj = new JSONObject();
            reqObj.put("key0", paramObj);

            return reqObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";

    }
}
