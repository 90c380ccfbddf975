/*
 * Turns the ways the host can launch the reader into Intents whose extras the reader reads: a list
 * action, book fields sent in a QQ message, a gift card's book id, and a conversation's book
 * message. For a book id the bookmark store picks the route: a mark of type 1 is a local file
 * opened by path, name, author and encoding, and anything else is opened as an online tag, with
 * "com.qq.reader.fromonline" telling the two apart. handleLaunchParams also sets process-wide
 * flags that the getters and setters expose; they are volatile so other threads see writes, but
 * read-then-write sequences are not atomic.
 */
package com.veltadex.qq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.BookUtils;
import com.veltadex.common.AccountUtils;
import com.veltadex.mark.Mark;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;

/**
 * 宿主(QQ)入口: 启动参数中的帐号, 以及从QQ消息/赠书打开书籍的intent
 */
public final class QqBookIntents {
    /**
     * Once true, stays true across later launches until resetNewFlag or setNewFlag clears it,
     * because handleLaunchParams reads "newflag" only while this is false.
     */
    private static volatile boolean newUserFlag = false;
    private static volatile boolean sendBook = false;
    private static volatile boolean isQQmode = false;
    private static volatile boolean qqLogin = false;

    public static Intent buildListActionIntent(long dataId, String name) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The data id and encoded name are added only together, when the id is positive and the
        // name non-empty; otherwise the intent carries just the action fields.
        if (dataId > 0 && null != name && name.length() > 0) {
            bundle.putLong("k_data_id", dataId);
            bundle.putString("k_data_text", BookUtils.encodeName(name));
        }

        bundle.putLong("k_action_id", 15L);
        bundle.putString("action_type", "action_from_list");
        // Launch time in epoch milliseconds, taken when the intent is built.
        bundle.putLong("startOpenPageTime", System.currentTimeMillis());
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 从QQ消息中的书籍信息(id, name, auth, downloadurl, cid, ctit, drm, tchap, over)打开:
     * 书架上的本地书直接打开文件, 否则按在线书打开
     */
    public static Intent fromIntent(Intent intent) {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        String bookId = intent.getStringExtra("id");
        // "id" must be a decimal long; a missing or non-numeric id throws NumberFormatException
        // before any bookmark lookup.
        bundle.putLong("fileonlineid", Long.parseLong(bookId));
        Mark mark = BookmarkManager.getInstance().getMark(Long.parseLong(bookId));
        if (mark != null && mark.getType() == 1) {
            bundle.putBoolean("com.qq.reader.fromonline", false);
            bundle.putString("filepath", mark.getId());
            bundle.putString("filename", mark.getBookName());
            bundle.putString("fileauthor", mark.getAuthor());
            bundle.putInt("fileencode", mark.getEncoding());
            returnIntent.putExtras(bundle);
        } else {
            bundle.putBoolean("com.qq.reader.fromonline", true);
            OnlineTag info = new OnlineTag(bookId, "", 0L);
            info.setBookName(BookUtils.decodeName(intent.getStringExtra("name")));
            info.setAuthor(BookUtils.decodeName(intent.getStringExtra("auth")));
            info.setAllUrl(intent.getStringExtra("downloadurl"));
            // cid, drm, tchap and over must also be numeric strings; Integer.valueOf on a missing
            // extra throws NumberFormatException, so one absent field fails the whole call.
            info.setCurChapter(Integer.valueOf(intent.getStringExtra("cid")));
            info.setChapterName(BookUtils.decodeName(intent.getStringExtra("ctit")));
            // The cover URL is derived from the book id, not taken from the message.
            info.setCoverUrl(OnlineTag.getIconUrl(Long.valueOf(bookId)));
            info.setDrmflag(Integer.valueOf(intent.getStringExtra("drm")));
            info.setTotalChapterCount(Integer.valueOf(intent.getStringExtra("tchap")));
            info.setBookFormat("qrt");
            info.setFinished(Integer.valueOf(intent.getStringExtra("over")));
            info.setChapterOffset(0);
            bundle.putParcelable("com.qq.reader.OnlineTag", info);
            returnIntent.putExtras(bundle);
        }
        return returnIntent;
    }

    /**
     * 赠书卡片(qrbook=书号)打开
     */
    public static Intent fromBookId(ReaderBaseActivity activity, String bookId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_send_book", true);
        OnlineTag onlineTag = OnlineTagHandle.getInstance().getTag(bookId);

        // When no tag is cached for this id, getBookId on null throws and is swallowed, so the
        // bundle just lacks "fileonlineid"; a non-numeric tag id ends the same way.
        try {
            bundle.putLong("fileonlineid", Long.parseLong(onlineTag.getBookId()));
        } catch (Exception ignored) {
        }

        if (onlineTag != null) {
            String tagBookId = onlineTag.getBookId();
            Mark mark = BookmarkManager.getInstance().getMark(Long.parseLong(tagBookId));

            if (mark != null && mark.getType() == 1) {
                bundle.putBoolean("com.qq.reader.fromonline", false);
                bundle.putString("filepath", mark.getId());
                bundle.putString("filename", mark.getBookName());
                bundle.putString("fileauthor", mark.getAuthor());
                bundle.putInt("fileencode", mark.getEncoding());
                intent.putExtras(bundle);
                return intent;
            }
        }

        // Reached for a missing tag or any non-local mark; the tag put here may be null, and
        // "filepath" carries the raw id so the reader still has it.
        bundle.putBoolean("com.qq.reader.fromonline", true);
        bundle.putParcelable("com.qq.reader.OnlineTag", onlineTag);
        bundle.putString("filepath", bookId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 宿主传入的帐号: key_params_qq 为 "a=b&uin=123" 形式的串, 或者分开的 account, nickname, newflag
     */
    public static void handleLaunchParams(Context context, Bundle params) {
        String qqParams = params.getString("key_params_qq");

        // The combined string takes precedence: when it is present, the separate account, nickname
        // and newflag keys are ignored.
        if (qqParams != null) {
            isQQmode = true;
            if (qqParams.contains("uin=")) {
                // Example: "a=b&uin=123" splits into "a=b" and "uin=123"; the second splits into
                // ["uin","123"] and stores account "123". A pair with an extra "=" or an empty
                // value splits to a length other than 2 and is skipped.
                String[] pairs = qqParams.split("&");
                for (int i = 0; i < pairs.length; i++) {
                    if (pairs[i].contains("uin=")) {
                        String[] keyValue = pairs[i].split("=");
                        if (keyValue.length == 2) {
                            AccountUtils.UserPrefs.setAccount(context, keyValue[1]);
                        }
                    }
                }
            }
        } else {
            isQQmode = false;
            String qqUin = params.getString("account");
            // A null, empty or whitespace-only account leaves the stored account unchanged.
            if (qqUin != null && qqUin.trim().length() > 0) {
                AccountUtils.UserPrefs.setAccount(context, qqUin);
            }

            String nickname = params.getString("nickname");
            if (nickname != null) {
                AccountUtils.UserPrefs.setNickname(context, nickname);
            }

            if (!newUserFlag) {
                // getBoolean yields false when "newflag" is absent, so the flag stays false.
                newUserFlag = params.getBoolean("newflag");
            }
        }
    }

    public static void setSendBook(boolean value) {
        sendBook = value;
    }

    public static boolean getSendBook() {
        return sendBook;
    }

    /**
     * 从QQ会话中的书籍消息(bookid, chapterid)打开
     */
    public static Intent fromMessageIntent(Intent intent) {
        Bundle bundle = new Bundle();
        // A missing "bookid" gives -1, which is still looked up and passed on as the id.
        long onlineId = intent.getLongExtra("bookid", -1L);
        Mark mark = BookmarkManager.getInstance().getMark(onlineId);
        Intent returnIntent;
        // Default path is the id as text; the local-file branch below overwrites it with the
        // mark's path.
        bundle.putString("filepath", String.valueOf(onlineId));
        if (mark != null) {
            returnIntent = new Intent();
            if (mark.getType() == 1) {
                bundle.putBoolean("com.qq.reader.fromonline", false);
                bundle.putString("filepath", mark.getId());
                bundle.putString("filename", mark.getBookName());
                bundle.putString("fileauthor", mark.getAuthor());
                bundle.putInt("fileencode", mark.getEncoding());
            } else {
                bundle.putBoolean("com.qq.reader.fromonline", true);
                bundle.putParcelable("com.qq.reader.OnlineTag", OnlineTagHandle.getInstance().getTag(String.valueOf(onlineId)));
            }
        } else {
            returnIntent = new Intent();
            bundle.putBoolean("com.qq.reader.fromonline", true);
            bundle.putParcelable("com.qq.reader.OnlineTag", OnlineTagHandle.getInstance().getTag(String.valueOf(onlineId)));
        }

        // Put on the intent itself rather than in the bundle; putExtras below merges the bundle's
        // extras alongside it.
        returnIntent.putExtra("is_from_conversation", intent.getBooleanExtra("is_from_conversation", false));
        // The conversation's book and chapter ids are added on every route, local or online.
        bundle.putLong("aiobookId", onlineId);
        bundle.putString("aiochapterid", intent.getStringExtra("chapterid"));
        returnIntent.putExtras(bundle);
        return returnIntent;
    }

    public static void resetNewFlag() {
        newUserFlag = false;
    }

    public static void setNewFlag(boolean value) {
        newUserFlag = value;
    }

    /**
     * 宿主标记的新用户先看用户状态页
     */
    public static boolean shouldShowUserState() {
        return newUserFlag;
    }

    public static boolean getQqMode() {
        return isQQmode;
    }

    public static void setQqMode(boolean value) {
        isQQmode = value;
    }

    public static boolean isQqLogin() {
        return qqLogin;
    }

    public static void setQqLogin(boolean value) {
        qqLogin = value;
    }
}
