/*
 * Sends a user's book follow states to the follow-sync endpoint as a JSON POST. The base task
 * assembles the request from these overrides: common headers, POST, a URL ending in the user id,
 * and a JSON body. The body is built from the action's book-state map only when getBody runs, so
 * changes made to the action before sending show up in the request.
 */
package com.veltadex.cloud;

import com.veltadex.cloud.action.CloudFollowBooksAction;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiConstant;
import com.squareup.okhttp.MediaType;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloadSynFollowBooksTask extends BaseCgiTask {

    private long userId;
    private CloudFollowBooksAction followAction;

    public CloadSynFollowBooksTask(long userId, CloudFollowBooksAction followAction) {
        this.userId = userId;
        this.followAction = followAction;
    }

    @Override
    protected HashMap<String, String> getHeaders() {
        return getCommonHeaders();
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        // The user id is appended directly after the constant with no separator, so the constant
        // must end exactly where the id belongs.
        return ReaderCgiConstant.SYNC_FOLLOW_BOOKS_URL + userId;
    }

    @Override
    protected byte[] getBody() {
        // buildJson returns null if a JSONException is thrown, and in that case an empty body is
        // posted instead of the request failing.
        String json = buildJson(followAction);
        if (json != null && json.length() > 0) {
            // getBytes without an argument encodes with the platform default charset.
            return json.getBytes();
        } else {
            return new byte[]{};
        }
    }

    @Override
    protected MediaType getMediaType() {
        return MediaType.parse("application/json");
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns the user id, the same value as getUserId.
     */
    public long getTid() {
        return userId;
    }

    CloudFollowBooksAction getFollowAction() {
        return followAction;
    }

    /**
     * Each map entry becomes one object that repeats the action's commit method. For example, the
     * map {7: 1} gives {"books":[{"method":m,"bookid":7,"follow":1}]}, and an empty map gives
     * {"books":[]}.
     */
    private String buildJson(CloudFollowBooksAction followAction) {
        String jsonStr = null;
        try {
            JSONObject json = new JSONObject();

            // 创建一个包含书籍JSON对象的数组
            JSONArray jsonArray = new JSONArray();
            Map<Long, Integer> followBooks = followAction.getBookStates();
            Set<Entry<Long, Integer>> follows = followBooks.entrySet();
            for (Entry<Long, Integer> entry : follows) {
                JSONObject jsonJake = new JSONObject();
                jsonJake.put("method", followAction.getCommitMethod());
                jsonJake.put("bookid", entry.getKey());
                jsonJake.put("follow", entry.getValue());
                jsonArray.put(jsonJake);
            }
            // 把书籍数组添加到json对象
            json.put("books", jsonArray);

            // 把JSON对象转换成JSON字串
            jsonStr = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

}
