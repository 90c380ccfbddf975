/*
 * Asks a server which followed books have new chapters and applies the answer locally.
 * packFollowContent builds the request body: each bookmarked book that has an online tag, with the
 * chapter to check from. queryNewContent starts a QueryNewTask with this object as its listener,
 * and the reply comes back through onConnectionRecieveData or onConnectionError. The gzip JSON
 * reply updates online tags, shelf rows and the stored new-content count. Both callbacks clear two
 * QqBookIntents flags and report to the listener field. That listener must therefore be set before
 * the reply arrives, or the result is dropped.
 */
package com.veltadex.bookfollow;

import android.content.Context;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.net.NetTask;
import com.veltadex.net.QueryNewTask;
import com.veltadex.net.ReaderNetListener;
import com.veltadex.net.http.Http;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.qq.QqBookIntents;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FollowNewItem;

public class FollowNewContent implements ReaderNetListener {

    public static final String KEY_LAST_CHAPTER_ID = "lastChapterId";
    public static final String KEY_LAST_CNAME = "lastcname";
    public static final String KEY_LAST_UPLOAD_TIME = "lastuploadtime";
    public static final String KEY_BOOK_ID = "bookId";
    public static final String KEY_DATA = "data";
    public static final String TYPE_UPDATE = "update";
    /**
     * 107 goes to the listener with an ArrayList of the OnlineTags whose latest chapter rose, and
     * 108 goes with a String message.
     */
    public static final int RESULT_SUCCESS = 107;
    public static final int RESULT_FAILURE = 108;
    // 特殊书籍一次最多发送的书籍数
    public static final int MAX_SPECIAL_COUNT = 10;
    private Context context;
    private FollowNewContent.FollowNewContentListener listener;

    public FollowNewContent(Context context) {
        this.context = context;
    }

    public void queryNewContent() {
        QueryNewTask task = new QueryNewTask();
        task.setNetTaskListener(this);
        task.start();
    }

    /**
     * Builds {"type":"update","qqnum":...,"data":[{"bookId":...,"lastChapterId":...}]}. Null marks
     * and marks with no online tag are left out. A mark whose id is not a number is dropped and
     * the loop goes on.
     */
    public static String packFollowContent(Mark[] marks, Context context) {
        int length = marks.length;
        JSONObject body = new JSONObject();
        try {
            body.put("type", "update");
            body.put("qqnum", Config.UserConfig.getQQNum(context));
            JSONArray jarr = new JSONArray();
            for (int i = 0; i < length; i++) {
                Mark mark = marks[i];
                if (mark == null)
                    continue;
                String id = mark.getId();
                OnlineTag tag = OnlineTagHandle.getInstance().getTag(id);
                if (tag != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put(KEY_BOOK_ID, Long.parseLong(id));
                        int chapterId = tag.getLastChapter();// 服务器的最新章节
                        int lastUpdateChapter = mark.getLastUpdateChapterInt();// 上次未读章节
                        // 如果上次更新的章节不为-1，并且小于服务器端最新章节，则取上次更新章节为未读起点
                        if (lastUpdateChapter >= 0) {
                            // For example, a server latest of 12 and a last unread chapter of 9
                            // sends 9. A value of -1 sends 12, and 15 sends 12.
                            chapterId = Math.min(lastUpdateChapter, chapterId);
                        }
                        obj.put(KEY_LAST_CHAPTER_ID, chapterId);
                        jarr.put(obj);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            body.put(KEY_DATA, jarr);
        } catch (Exception e) {
        }
        return body.length() > 0 ? body.toString() : null;
    }

    public void setListener(FollowNewContent.FollowNewContentListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onConnectionRecieveData(NetTask nettask, InputStream inputstream,
                              int errorCode, int errorType) {
        // The error code and type are not checked, so the outcome depends only on whether the
        // stream parses.
        parseResponse(inputstream);
    }

    /**
     * The body must be gzip-compressed JSON whose "code" of 0 means success. Any other code
     * reports failure with the server's "msg".
     */
    private void parseResponse(InputStream inputstream) {
        InputStream istrInput = null;
        boolean hasError = false;
        String errorMsg = "";
        ArrayList<OnlineTag> list = new ArrayList<OnlineTag>();
        ArrayList<FollowNewItem> items = new ArrayList<>();
        try {
            istrInput = new GZIPInputStream(inputstream);
            String value = Http.readString(istrInput);
            JSONObject json = new JSONObject(value);
            // A missing "code" throws JSONException, which is reported as a network failure.
            if (json.getInt("code") == 0) {
                BookmarkHandle m = BookmarkHandle.getInstance();
                JSONArray jarr = json.getJSONArray(KEY_DATA);
                if (jarr != null) {
                    int length = jarr.length();
                    // bookId : 书籍id lastChapterId: 最新章节id
                    if (length > 0) {
                        long bookId = 0L;
                        int lastChapter = 0;
                        int count = 0;
                        long lastUpdateTime = 0L;
                        String name = null;
                        String summary = null;
                        JSONObject obj = null;
                        for (int i = 0; i < length; i++) {
                            obj = (JSONObject) jarr.get(i);
                            // A missing bookId or lastChapterId throws JSONException, so the rest
                            // of the reply is abandoned and failure is reported. Tags already
                            // updated in earlier iterations stay updated.
                            bookId = obj.getLong(KEY_BOOK_ID);
                            lastChapter = obj.getInt(KEY_LAST_CHAPTER_ID);
                            // Absent upload time and chapter name become 0 and an empty string.
                            lastUpdateTime = obj
                                    .optLong(KEY_LAST_UPLOAD_TIME);
                            summary = obj.optString(KEY_LAST_CNAME);

                            OnlineTag item = OnlineTagHandle.getInstance().getTag(String.valueOf(bookId));
                            if (item != null) {
                                // The shelf row of an online book is keyed by its id, which
                                // updateNewContent looks the row up by.
                                name = item.getId();
                                items.add(new FollowNewItem(this, name, lastUpdateTime, summary));
                                // 服务器端最新章节比本地保存的最新章节大
                                if (item.getLastChapter() < lastChapter) {
                                    item.setLastChapter(lastChapter);
                                    OnlineTagHandle.getInstance().updateTag(item);
                                    list.add(item);
                                    count++;
                                }
                            }
                        }
                        // Entries are applied in FollowNewItem's own ordering, not in the order
                        // the server sent them.
                        Collections.sort(items);
                        for (FollowNewItem item : items) {
                            m.updateNewContent(item.title, item.timestamp, item.detail , true);
                        }
                        // When no book advanced, the stored count is left as it was.
                        if (count > 0) {
                            // 更新有新内容的书籍数目
                            Config.UserConfig.setNewContentCount(context.getApplicationContext(), count);
                        }
                    }
                }
                // An empty or absent-length data array still counts as success, with an empty
                // list.
                errorMsg = "success";
            } else {
                hasError = true;
                errorMsg = json.getString("msg");
                Log.debug("BookStandActivity", "queryNewContent error : " + errorMsg);
            }
        } catch (IOException e) {
            hasError = true;
            errorMsg = "网络不畅,更新失败";
            e.printStackTrace();
        } catch (JSONException e) {
            hasError = true;
            errorMsg = "网络不畅,更新失败";
            e.printStackTrace();
        } finally {
            // This runs on every exit from the try, so the flags are reset and the listener is
            // told once, whether parsing worked or not.
            QqBookIntents.setNewFlag(false);
            QqBookIntents.setSendBook(false);
            if (listener != null) {
                if (hasError) {
                    listener.onResult(RESULT_FAILURE,
                            errorMsg);
                } else {
                    listener.onResult(RESULT_SUCCESS, list);
                }
            }
            // The stream is closed only after the listener has returned. It is closed through the
            // gzip wrapper, which exists only if its header was read.
            if (istrInput != null) {
                try {
                    istrInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onConnectionError(NetTask nettask, Exception e) {
        // Does the same cleanup and failure report as the finally block in parseResponse, for when
        // no reply body was received.
        QqBookIntents.setNewFlag(false);
        QqBookIntents.setSendBook(false);
        if (listener != null) {
            listener.onResult(RESULT_FAILURE, "当前网络不通畅");
        }
        Log.debug("SYN onConnectionError", "SYN onConnectionError : "
                + e.toString());
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * The type of data depends on the code: a String message for 108 and an ArrayList of OnlineTag
     * for 107.
     */
    public interface FollowNewContentListener {
        /**
         * 结果返回
         */
        public void onResult(int code, Object data);
    }
}
