package com.veltadex.qq.share;

import android.app.Activity;
import android.content.Intent;

import com.veltadex.common.AccountUtils;
import com.veltadex.config.Log;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class QqShare {

    /**
     * 分享图书到QQ
     *
     * @param activity 发起分享的界面
     * @param bookId   图书id
     * @param bookInfo 分享框拿到的书：阅读页给书的JSON，书城页给书名
     */
    public static void shareBook(final Activity activity, final String bookId, final String bookInfo) {
        final OnlineTag onlineTag = findOnlineTagForShare(bookId, bookInfo);
        final String param = buildShareParam(onlineTag);
        final Intent shareIntent = new Intent("com.tencent.intent.QQ_FORWARD");
        shareIntent.putExtra("forward_type", 1001);
        shareIntent.putExtra("req_type", 13);
        shareIntent.putExtra("image_url_remote", onlineTag.getCoverUrl());
        shareIntent.putExtra("title", "");
        shareIntent.putExtra("desc", "我送了一本《%@》给你，快去看看吧。".replace("%@", onlineTag.getBookName()));
        String shareUrl = "mqqapi://readingcenter/open?src_type=internal&version=1&readtype=11&" + param + "&snum=" + AccountUtils.UserPrefs.getUin(activity);
        shareIntent.putExtra("struct_share_key_content_action", "plugin");
        shareIntent.putExtra("struct_share_key_content_action_DATA", shareUrl);
        // Placeholder for the QQ share app id
        shareIntent.putExtra("req_share_id", 0L);
        shareIntent.putExtra("struct_share_key_source_url", "");
        shareIntent.putExtra("struct_share_key_source_action", "plugin");
        shareIntent.putExtra("is_share_flag", 1);
        shareIntent.putExtra("struct_share_key_source_action_data", "mqqapi://readingcenter/open?src_type=internal&version=1&destinationPage=bookshelf");
        shareIntent.putExtra("struct_share_key_source_icon", "");
        shareIntent.putExtra("app_name", "");
        shareIntent.putExtra("brief_key", "我在阅读中心送了一本书给你");
        activity.startActivityForResult(shareIntent, 1000);
    }

    /**
     * The book's online tag; a book with none is sent as the share sheet was given it: the reader's
     * book JSON, or by its id with the name a store page gave.
     */
    private static OnlineTag findOnlineTagForShare(String bookId, String bookInfo) {
        OnlineTag tag = OnlineTagHandle.getInstance().getTag(bookId);
        if (tag == null) tag = Utility.parseOnlineTag(bookInfo);
        return tag != null ? tag : new OnlineTag(bookId, "", 0L).setBookName(bookInfo);
    }

    /**
     * The gift message (readtype 11) carries the book as JSON in "msg", url-encoded, the way the
     * splash screen decodes it.
     */
    private static String buildShareParam(OnlineTag tag) {
        JSONObject book = new JSONObject();
        try {
            book.put("id", tag.getBookId()).put("title", tag.getBookName()).put("author", tag.getAuthor())
                    .put("downloadurl", tag.getDownloadUrl()).put("coverurl", tag.getCoverUrl())
                    .put("version", tag.getVersion()).put("chapterid", -1).put("drm", 0)
                    .put("finished", tag.getFinished()).put("fileformat", "qrt");
            return "msg=" + URLEncoder.encode(book.toString(), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("QqShare", "share param of " + tag.getBookId(), e);
            return "msg=";
        }
    }
}
