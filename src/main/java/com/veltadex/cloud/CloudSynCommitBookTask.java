/*
 * Sends a user's queued cloud-bookshelf actions to the server as one POST request with a JSON
 * body. The constructor stores the action list and copies the algorithm and item id from the first
 * add-book action it finds. setAlgAndItemId can replace those two values before the request is
 * built. buildParams sends them as stat_params, getUrl appends the user id, and getBody serializes
 * the actions through toJson into a {"books":[...]} document. Batch deletes become a list of book
 * ids, and every other action becomes one object of single-book progress fields.
 */
package com.veltadex.cloud;

import com.veltadex.cloud.action.CloudAddBookAction;
import com.veltadex.cloud.action.CloudBatDelBookAction;
import com.veltadex.cloud.action.CloudSyncAction;
import com.veltadex.config.Log;
import com.veltadex.database.channel.Channel;
import com.veltadex.database.channel.ChannelHandler;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiConstant;
import com.squareup.okhttp.MediaType;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图书至云端流程
 * <p>
 * 一批云端任务：
 * 1. 批量删除书籍：提交 bookids 列表
 * 2. 单本书籍：提交 bookid、updatetime、offset、chapterid、follow 等字段
 */
public class CloudSynCommitBookTask extends BaseCgiTask {
    private long userId;
    private List<CloudSyncAction> actions;
    /**
     * algorithm and itemId start as empty strings, so stat_params still formats cleanly when no
     * add-book action supplies them.
     */
    private String algorithm = "";
    private String itemId = "";

    /**
     * @param actions 云同步任务列表
     */
    public CloudSynCommitBookTask(long userId, List<CloudSyncAction> actions) {
        this.userId = userId;
        this.actions = actions;

        // 云端任务有可能携带算法及推荐位ID信息，若有，需要将之保存起来
        for (CloudSyncAction action : actions) {
            if (action instanceof CloudAddBookAction) {
                final CloudAddBookAction addBookAction = (CloudAddBookAction) action;
                algorithm = addBookAction.algId;
                itemId = addBookAction.itemId;
                break;
            }
        }
    }

    @Override
    protected HashMap<String, String> buildParams() {
        final HashMap<String, String> params = getBaseParams();

        // 上传数据加入算法及推荐位字段
        final String statParams = String.format("{\"alg\":\"%s\",\"itemid\":\"%s\"}", algorithm, itemId);
        params.put("stat_params", statParams);
        return params;
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return ReaderCgiConstant.CLOUD_COMMIT_BOOK_URL + userId;
    }

    @Override
    protected byte[] getBody() {
        final String json = toJson(actions);
        // toJson returns null after a JSONException, and that case, like an empty string, is sent
        // as a zero-length body; otherwise the platform default charset encodes the text.
        return (json == null || json.length() <= 0) ? new byte[0] : json.getBytes();
    }

    @Override
    protected MediaType getMediaType() {
        return MediaType.parse("application/json");
    }

    public void setAlgAndItemId(String algorithm, String itemId) {
        this.algorithm = algorithm;
        this.itemId = itemId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns the same value as getUserId, because this task keeps no separate tid.
     */
    public long getTid() {
        return userId;
    }

    List<CloudSyncAction> getActions() {
        return actions;
    }

    /**
     * Builds one array entry per action, in list order, under the "books" key, and returns null if
     * any put fails.
     */
    private String toJson(final List<CloudSyncAction> list) {
        String ret = null;
        try {
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            for (CloudSyncAction item : list) {
                // A batch-delete entry carries only method and bookids, where each Long is unboxed
                // into the array.
                if (item instanceof CloudBatDelBookAction) {   // 批量删除书籍
                    jsonObject = new JSONObject();
                    jsonObject.put("method", item.getCommitMethod());
                    final JSONArray array = new JSONArray();
                    for (Long l : ((CloudBatDelBookAction) item).getBookIds()) {
                        array.put(l.longValue());
                    }
                    jsonObject.put("bookids", array);
                } else {    // 单本图书的操作
                    jsonObject = new JSONObject();
                    jsonObject.put("method", item.getCommitMethod());
                    jsonObject.put("bookid", item.getBookId());
                    jsonObject.put("updatetime", item.getUpdateTime());
                    jsonObject.put("offset", item.getSizeOfChapter());
                    jsonObject.put("chapterid", item.getChapterId());
                    jsonObject.put("follow", item.getFollow());

                    // Only add actions get an "origin" field, and only when ChannelHandler knows a
                    // channel under the book id's decimal string; otherwise the field is left out.
                    if (item instanceof CloudAddBookAction) {
                        final Channel channel = ChannelHandler.getInstance().getChannel(String.valueOf(item.getBookId()));
                        if (channel != null) {
                            jsonObject.put("origin", channel.getOrigin());
                        }
                    }
                }
                jsonArray.put(jsonObject);
            }
            object.put("books", jsonArray);
            ret = object.toString();
        } catch (JSONException j) {
            Log.error("CloudSynCommitBookTask", "getuplist jsonException " + j.toString());
        }
        return ret;
    }
}
