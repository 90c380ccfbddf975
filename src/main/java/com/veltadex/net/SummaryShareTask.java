package com.veltadex.net;

import android.content.Context;

import com.veltadex.config.Config;
import com.veltadex.crypto.MD5Coding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryShareTask extends NetTask {

    public String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";

    public SummaryShareTask(Context context, long bid, int chapterId,
            String chapterName, String data) {
        super(99);
        String g_tk = Config.UserConfig.getGtkVKey(context);
        String param = URLEncoder.encode(generateParam(bid, chapterId,
                chapterName, data));
        mUrl = "http://reader.sh.vip.qq.com/cgi-bin/reader_csrf_cgi?plat=1&g_tk="
                + g_tk + "&param=" + param;
    }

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
