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
import com.veltadex.online.ChapterFileManager;

public final class QqBookIntents {
    private static volatile boolean new_flg = false;
    private static volatile boolean sendBook = false;
    private static volatile boolean isQQmode = false;

    public static Intent buildListActionIntent(long dataId, String name) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (dataId > 0 && null != name && name.length() > 0) {
            bundle.putLong("k_data_id", dataId);
            bundle.putString("k_data_text", BookUtils.encodeName(name));
        }

        bundle.putLong("k_action_id", 15L);
        bundle.putString("action_type", "action_from_list");
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent buildBookIntentFromExtras(Intent intent) {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        String bookId = intent.getStringExtra("");
        bundle.putLong("fileonlineid", Long.parseLong(bookId));
        Mark localMark = BookmarkManager.getInstance().findMark(Long.parseLong(bookId));
        if (localMark != null && localMark.getType() == 1) {
            bundle.putBoolean("com.qq.reader.fromonline", false);
            bundle.putString("filepath", localMark.getId());
            bundle.putString("filename", localMark.getBookName());
            bundle.putString("fileauthor", localMark.getAuthor());
            bundle.putInt("fileencode", localMark.getEncoding());
            returnIntent.putExtras(bundle);
        } else {
            bundle.putBoolean("com.qq.reader.fromonline", true);
            OnlineTag info = new OnlineTag(bookId, "", 0L);
            info.setBookName(BookUtils.decodeName(intent.getStringExtra("name")));
            intent.getStringExtra("auth");
            info.setAuthor("");
            info.setDownloadUrl(intent.getStringExtra("downloadurl"));
            info.setChapterCount(Integer.valueOf(intent.getStringExtra("")));
            intent.getStringExtra("ctit");
            info.setChapterTitle("");
            info.setCover(OnlineTag.buildCoverUrl(Long.valueOf(bookId)));
            info.setWordCount(Integer.valueOf(intent.getStringExtra("")));
            info.setTotalChapters(Integer.valueOf(intent.getStringExtra("tchap")));
            info.setLabel("");
            info.setOverFlag(Integer.valueOf(intent.getStringExtra("over")));
            info.setIntro("");
            info.setStatus(0);
            info.setShelfState(0);
            bundle.putParcelable("com.qq.reader.OnlineTag", info);
            returnIntent.putExtras(bundle);
        }
        return returnIntent;
    }

    public static Intent buildSendBookIntent(ReaderBaseActivity activity, String bookId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_send_book", true);
        OnlineTag onlineTag = BookUtils.findOnlineTag(activity, bookId);

        try {
            bundle.putLong("fileonlineid", Long.parseLong(onlineTag.getBookId()));
        } catch (Exception ignored) {
        }

        if (onlineTag != null) {
            String tmpId = onlineTag.getBookId();
            Mark localMark = BookmarkManager.getInstance().findMark(Long.parseLong(tmpId));

            if (localMark != null && localMark.getType() == 1) {
                bundle.putBoolean("com.qq.reader.fromonline", false);
                bundle.putString("filepath", localMark.getId());
                bundle.putString("filename", localMark.getBookName());
                bundle.putString("fileauthor", localMark.getAuthor());
                bundle.putInt("fileencode", localMark.getEncoding());
                intent.putExtras(bundle);
                return intent;
            }
        }

        bundle.putBoolean("com.qq.reader.fromonline", true);
        bundle.putParcelable("com.qq.reader.OnlineTag", onlineTag);
        intent.putExtras(bundle);
        return intent;
    }

    public static void handleLaunchParams(Context context, Bundle params) {
        String qqParams = params.getString("key_params_qq");

        if (qqParams != null) {
            isQQmode = true;
            if (qqParams.contains("")) {
                String[] params2 = qqParams.split("&");
                for (int i = 0; i < params2.length; i++) {
                    if (params2[i].contains("")) {
                        String[] uinArr = params2[i].split("=");
                        if (uinArr.length == 2) {
                            AccountUtils.UserPrefs.setAccount(context, uinArr[1]);
                        }
                    }
                }
            }
        } else {
            isQQmode = false;
            String qqUin = params.getString("account");
            if (qqUin != null && qqUin.trim().length() > 0) {
                AccountUtils.UserPrefs.setAccount(context, qqUin);
            }

            String nickname = params.getString("nickname");
            if (nickname != null) {
                AccountUtils.UserPrefs.setNickname(context, nickname);
            }

            if (!new_flg) {
                new_flg = params.getBoolean("newflag");
            }
        }
    }

    public static void setSendBook(boolean value) {
        sendBook = value;
    }

    public static boolean getSendBook() {
        return sendBook;
    }

    public static Intent buildBookIntentById(Intent intent) {
        Bundle bundle = new Bundle();
        long onlineId = intent.getLongExtra("bookid", -1L);
        Mark localMark = BookmarkManager.getInstance().findMark(onlineId);
        Intent returnIntent;
        if (localMark != null) {
            returnIntent = new Intent();
            if (localMark.getType() == 1) {
                bundle.putBoolean("com.qq.reader.fromonline", false);
                bundle.putString("filepath", localMark.getId());
                bundle.putString("filename", localMark.getBookName());
                bundle.putString("fileauthor", localMark.getAuthor());
                bundle.putInt("fileencode", localMark.getEncoding());
            } else {
                bundle.putBoolean("com.qq.reader.fromonline", true);
                bundle.putParcelable("com.qq.reader.OnlineTag", ChapterFileManager.getInstance().getOnlineTag(String.valueOf(onlineId)));
            }
        } else {
            returnIntent = new Intent();
            bundle.putBoolean("com.qq.reader.fromonline", true);
            bundle.putParcelable("com.qq.reader.OnlineTag", ChapterFileManager.getInstance().getOnlineTag(String.valueOf(onlineId)));
        }

        bundle.putLong("aiobookId", onlineId);
        returnIntent.putExtras(bundle);
        return returnIntent;
    }

    public static void resetNewFlag() {
        new_flg = false;
    }

    public static boolean getQqMode() {
        return isQQmode;
    }
}
