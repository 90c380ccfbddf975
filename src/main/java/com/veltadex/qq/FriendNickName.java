/*
 * Loads a map from friend uin to display name out of the friend-list content provider for the
 * current user, and caches it in a static field. getNickNameMap fills the cache once, under a
 * lock. getNickName falls back to the uin itself when no name is known. For each row, the uin,
 * name and remark are decoded, and a remark takes the place of a name.
 */
package com.veltadex.qq;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.veltadex.config.Config;
import com.veltadex.config.Log;

import java.util.HashMap;
import java.util.Map;

public class FriendNickName {
    private static final String TAG = FriendNickName.class.getName();

    /**
     * Null until the first load. After a load it stays non-null even if the query failed, and then
     * holds whatever rows were read before the failure.
     */
    private static Map<String, String> nickNameMap;

    private static Object LOCK = new Object();

    public static Map<String, String> getNickNameMap(final Context ctx) {
        synchronized (LOCK) {
            if (nickNameMap == null) {
                loadNickNames(ctx);
            }
        }
        return nickNameMap;
    }

    public static String getNickName(final Context ctx, final String uin) {
        String name = "";
        // Inside getNickNameMap only a null map leads to a load, so a map that was loaded and is
        // empty stays as it is.
        if (nickNameMap == null || nickNameMap.size() == 0) {
            getNickNameMap(ctx);
        }
        // A null uin gives "", a known uin gives its mapped name, and an unknown uin such as
        // "12345" comes back unchanged.
        if(uin == null){
            name = "";
        }else if(nickNameMap.get(uin) != null){
            name = nickNameMap.get(uin);
        }else{
            name = uin;
        }
        return name;
    }

    private static void loadNickNames(final Context ctx) {
        // 查询结果中可能有多个uin相同的情况，以最后一个为准
        nickNameMap = new HashMap<String, String>();
        String uin = "";
        String nickname = "";
        String remark = "";
        Cursor cur = null;
        String[] projection = new String[] {
                "uin",
                "name",
                "remark"
        };
        try {
            Uri uri = Uri.parse("content://qq.friendlist/friendlist/" + Config.UserConfig.getUin(ctx));
            // The URI ends with the current user's uin from Config, and rows come back ordered by
            // uin.
            cur = ctx.getContentResolver().query(uri, projection, "", null, "uin");
            if (cur != null) {
                if (cur.moveToFirst()) {
                    int uinColumn = cur.getColumnIndexOrThrow("uin");
                    int nickColumn = cur.getColumnIndexOrThrow("name");
                    int remarkColumn = cur.getColumnIndexOrThrow("remark");
                    do {
                        try {
                            // Each field is turned into bytes, read back as UTF-8 and decoded with
                            // SecurityUtile. A failure sets only that field to null and logs it,
                            // so one bad column does not stop the row.
                            uin = new String(cur.getString(uinColumn).getBytes(), "utf-8");
                            uin = SecurityUtile.decode(ctx, uin);
                        } catch (Exception e) {
                            uin = null;
                            Log.error(TAG, e.getMessage());
                        }

                        try {
                            nickname = new String(cur.getString(nickColumn).getBytes(), "utf-8");
                            nickname = SecurityUtile.decode(ctx, nickname);
                        } catch (Exception e) {
                            nickname = null;
                            Log.error(TAG, "nickname error uin=" + uin + " " + e.getMessage());
                        }
                        // Strips one trailing newline; a one-character nickname is left as it is.
                        if (nickname != null && nickname.length() > 1 && nickname.charAt(nickname.length() - 1) == '\n') {
                            nickname = nickname.substring(0, nickname.length() - 1);
                        }
                        try {
                            remark = new String(cur.getString(remarkColumn).getBytes(), "utf-8");
                            remark = SecurityUtile.decode(ctx, remark);
                        } catch (Exception e) {
                            remark = null;
                            Log.error(TAG, "remarkname error nickname=" + nickname + " uin=" + uin + " " + e.getMessage());
                        }
                        // A non-empty remark overrides the nickname. When both are null or empty
                        // the name becomes the uin text, so uin "10001" with neither maps to
                        // "10001".
                        String name = nickname;
                        if (remark != null && remark.length() > 0) {
                            name = remark;
                        }
                        if (name == null || name.length() <= 0) {
                            name = "" + uin;
                        }
                        // Rows whose uin is null or empty are skipped.
                        if (uin != null && uin.length() > 0) {
                            nickNameMap.put(uin, name);
                        }
                    } while (cur.moveToNext());
                }
            }
        } catch (Exception e) {
            // A failure outside a single field, such as a missing column, ends the load with the
            // rows read so far.
            Log.error(TAG, "surround exception=" + e.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
}
