/*
 * Holds one board's cached ad response and converts it to and from JSON through the JsonORM column
 * annotations. toString and readFromString form the round trip used to store the response as a
 * string and load it back. A stored string whose extraString is empty reads back as no response at
 * all.
 */
package com.veltadex.redtouch.qboss;

import android.text.TextUtils;

import com.veltadex.config.Log;
import com.tencent.biz.qqstory.utils.JsonORM;

import org.json.JSONException;
import org.json.JSONObject;

public class QBossCgiResponse
{
    @JsonORM.Column(key = "code")
    public int code;
    @JsonORM.Column(key = "message")
    public String message;
    @JsonORM.Column(key = "count")
    public int count;
    @JsonORM.Column(key = "bosstrace")
    public String bosstrace;
    @JsonORM.Column(key = "extraString")
    public String extraString;
    @JsonORM.Column(key = "pullTime")
    public long pullTime;
    @JsonORM.Column(key = "isExpose")
    public boolean isExpose;
    @JsonORM.Column(key = "exposeTime")
    public long exposeTime;
    @JsonORM.Column(key = "boardId")
    public String boardId;

    public String getExtraString() {
        return extraString;
    }

    @Override
    public String toString() {
        // Falls back to an empty string when serialization fails; readFromString cannot parse that
        // string and so returns null for it.
        String objStr = "";
        try {
            objStr = JsonORM.convertToJson(this).toString();
        } catch (JsonORM.JsonParseException e) {

        }
        return objStr;
    }

    static QBossCgiResponse readFromString(String orm) {
        try {
            QBossCgiResponse cgiResponse = (QBossCgiResponse) JsonORM.parseFrom(new JSONObject(orm), QBossCgiResponse.class);
            // An empty extraString makes the response unusable, the same rule parseCallbackJson in
            // QbossAdvManager applies to fresh responses.
            if (TextUtils.isEmpty(cgiResponse.extraString)) {
                cgiResponse = null;
            }
            return cgiResponse;
        } catch (JSONException e) {
            Log.colorInfo("QBossCgiResponse", "readFromString failed ");
        } catch (JsonORM.JsonParseException e) {
            Log.colorInfo("QBossCgiResponse", "readFromString failed ");
        }
        return null;
    }
}
