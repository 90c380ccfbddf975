/*
 * Holds process-wide login flags and turns launch bundles and intents into the extras the reader
 * expects. handleLoginParams reads either a query-style parameter string or separate account
 * fields, and stores the uin and nickname through Config. The build methods look up the local
 * bookmark for a book id. A bookmark of type 1 gives file extras with fromonline false; anything
 * else gives fromonline true with an OnlineTag parcel.
 */
package com.veltadex.qq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltadex.config.Config;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.utils.Utility;

public class ReaderForQQ {
    public static boolean isQqLogin() {
        return qqLogin;
    }

    public static void setQqLogin(boolean qqLogin) {
        ReaderForQQ.qqLogin = qqLogin;
    }

    public static void setNewFlag(boolean newFlag) {
        ReaderForQQ.newFlag = newFlag;
    }

    public static boolean isFromQqParams() {
        return fromQqParams;
    }

    public static void setFromQqParams(boolean fromQqParams) {
        ReaderForQQ.fromQqParams = fromQqParams;
    }

    private static volatile boolean qqLogin;
    private static volatile boolean newFlag;

    private static volatile boolean fromQqParams;

    public static void handleLoginParams(Context ctx, Bundle bundle) {
        // The bundle must not be null. A non-null key_params_qq selects the string path and skips
        // account, nickname and newflag entirely.
        String qqParams = bundle.getString("key_params_qq");
        if (qqParams != null) {
            fromQqParams = true;
            if (qqParams.contains("uin=")) {
                // Each &-separated segment containing "uin=" is split on "=", and only a split
                // into exactly two parts is used. So "a=1&uin=123" stores 123, "uin=1=2" is
                // ignored, and a later matching segment overwrites an earlier one.
                String[] strs = qqParams.split("&");
                for (int i = 0; i < strs.length; i++) {
                    if (strs[i].contains("uin=")) {
                        String[] uin = strs[i].split("=");
                        if (uin.length == 2) {
                            Config.UserConfig.setUin(ctx, uin[1]);
                        }
                    }
                }
            }
        } else { // getFromIntent
            fromQqParams = false;
            String account = bundle.getString("account");
            // A blank or missing account leaves the stored uin unchanged, while any non-null
            // nickname, even an empty one, is written.
            if (account != null && account.trim().length() > 0) {
                Config.UserConfig.setUin(ctx, account);
            }

            String nickname = bundle.getString("nickname");
            if (nickname != null) {
                Config.UserConfig.setNickname(ctx, nickname);
            }
            // Once newFlag is true it is not read from a bundle again, so only setNewFlag can
            // clear it.
            if (!newFlag) {
                newFlag = bundle.getBoolean("newflag");
                ReaderForQQ.setNewFlag(newFlag);
            }
        }
    }

    /**
     * 构造阅读页面使用的intent
     */
    public static Intent buildReadIntent(long fileId, String from) {
        Intent newIntent = new Intent();
        Bundle bundle = new Bundle();
        // Data id and text are added only for a positive id with a non-empty source. Action id 15
        // and action_type are always set, and the time is stamped when the intent is built.
        if (fileId > 0 && from != null && from.length() > 0) {
            bundle.putLong("k_data_id", fileId);
            bundle.putString("k_data_text", Utility.toDataText(from));
        }
        bundle.putLong("k_action_id", 15);
        bundle.putString("action_type", "action_from_list");
        bundle.putLong("startOpenPageTime", System.currentTimeMillis());
        newIntent.putExtras(bundle);
        return newIntent;
    }

    public static Intent buildMarkOrOnlineIntent(Intent intent) {
        Intent rIntent = new Intent();
        Bundle b = new Bundle();
        String id = intent.getStringExtra("id");
        // The id extra must be a decimal number; null or other text throws NumberFormatException
        // before any lookup.
        b.putLong("fileonlineid", Long.parseLong(id));
        Mark mark = BookmarkHandle.getInstance().getMarkByBookId(Long.parseLong(id));
        if (mark != null && mark.getType() == 1) {// 表示是本地
            b.putBoolean("com.qq.reader.fromonline", false);
            b.putString("filepath", mark.getId());
            b.putString("filename", mark.getBookName());
            b.putString("fileauthor", mark.getAuthor());
            b.putInt("fileencode", mark.getEncoding());
            rIntent.putExtras(b);
        } else {
            // Without a local bookmark the tag is built from the caller's extras, and cid, drm,
            // tchap and over must each parse as an integer or Integer.valueOf throws.
            b.putBoolean("com.qq.reader.fromonline", true);
            OnlineTag item = new OnlineTag(id, "", 0);
            item.setBookName(Utility.toDisplayName(intent.getStringExtra("name")));
            String auth = intent.getStringExtra("auth");
            // Author, chapter title and extra info are always empty, and the tag starts at offset
            // 0 on page 0.
            item.setAuthor("");
            item.setDownloadUrl(intent.getStringExtra("downloadurl"));
            item.setCurChapter(Integer.valueOf(intent.getStringExtra("cid")));
            String tit = intent.getStringExtra("ctit");
            item.setChapterTitle("");
            item.setBookPath(OnlineTag.buildBookPath(Long.valueOf(id)));
            item.setDrm(Integer.valueOf(intent.getStringExtra("drm")));
            item.setTotalChapters(Integer.valueOf(intent.getStringExtra("tchap")));
            item.setFormat("qrt");
            item.setFinishState(Integer.valueOf(intent.getStringExtra("over")));
            item.setExtraInfo("");
            item.setChapterOffset(0);
            item.setPageIndex(0);
            b.putParcelable("com.qq.reader.OnlineTag", item);
            rIntent.putExtras(b);
        }
        return rIntent;
    }

    public static Intent buildChapterIntent(Intent intent) {
        Intent returnIntent;
        Bundle bd = new Bundle();
        // A missing bookid becomes -1 and is looked up like any other id.
        long aioBookid = intent.getLongExtra("bookid", -1);
        String chapterId = intent.getStringExtra("chapterid");
        Mark mark = BookmarkHandle.getInstance().getMarkByBookId(aioBookid);
        if (mark != null) {
            returnIntent = new Intent();
            if (mark.getType() == 1) {// 表示是本地
                bd.putBoolean("com.qq.reader.fromonline", false);
                bd.putString("filepath", mark.getId());
                bd.putString("filename", mark.getBookName());
                bd.putString("fileauthor", mark.getAuthor());
                bd.putInt("fileencode", mark.getEncoding());
            } else {// 表示是onlint
                // A non-local bookmark and a missing bookmark both fetch the stored OnlineTag by
                // the id's string form.
                bd.putBoolean("com.qq.reader.fromonline", true);
                bd.putParcelable("com.qq.reader.OnlineTag", OnlineTagHandle.getInstance().getTag(String.valueOf(aioBookid)));
            }
        } else {
            returnIntent = new Intent();
            bd.putBoolean("com.qq.reader.fromonline", true);
            bd.putParcelable("com.qq.reader.OnlineTag", OnlineTagHandle.getInstance().getTag(String.valueOf(aioBookid)));
        }
        // putExtras merges into the same extras, so this flag, false by default, stays next to the
        // bundle values.
        returnIntent.putExtra("is_from_conversation", intent.getBooleanExtra("is_from_conversation", false));
        bd.putLong("aiobookId", aioBookid);
        bd.putString("aiochapterid", chapterId);
        returnIntent.putExtras(bd);
        return returnIntent;
    }
}
