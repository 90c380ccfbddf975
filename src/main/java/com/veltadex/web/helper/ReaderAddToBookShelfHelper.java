/*
 * Adds an online book to the local bookshelf from a JSON description and then shows the follow-up
 * UI. addOnlineBook parses the book and, only when no bookmark exists yet for its id, saves an
 * OnlineTag, a LocalMark and a Channel and queues a cloud add action, returning 1000; an existing
 * bookmark yields 1002. addToBookShelf wraps it and turns the code into toasts, a public-account
 * follow prompt and a recorded add, and gives a boolean back. The fields bookId, bookAuthor and
 * isFinished are filled by addOnlineBook and read afterwards by addToBookShelf, so they only hold
 * meaningful values after addOnlineBook has run.
 */
package com.veltadex.web.helper;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.veltadex.cloud.CloudActionManager;
import com.veltadex.cloud.action.CloudAddBookAction;
import com.veltadex.config.Log;
import com.veltadex.database.channel.Channel;
import com.veltadex.database.channel.ChannelHandler;
import com.veltadex.dtask.service.PublicAccountServiceManager;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.LocalMark;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.qq.publicaccount.FollowPublicAccountDialog;
import com.veltadex.qq.publicaccount.PublicAccountManager;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderAddToBookShelfHelper extends ReaderHelper {

    /**
     * Reset to STATUS_UNKNOWN at the start of every addOnlineBook, then overwritten with the JSON
     * id, which defaults to 0 when the id is absent.
     */
    private long bookId = PublicAccountServiceManager.STATUS_UNKNOWN;
    private String bookAuthor;
    /**
     * True when the JSON "finished" value is nonzero. The follow dialog is skipped for finished
     * books.
     */
    private boolean isFinished;

    public ReaderAddToBookShelfHelper(Activity activity) {
        super(activity);
    }

    public ReaderAddToBookShelfHelper(Activity activity, Handler handler) {
        super(activity, handler);
    }

    /**
     * Returns true only for result 1000. A book that is already on the shelf (1002) also counts as
     * a failure.
     */
    public boolean addToBookShelf(JSONObject jsonObject) {
        int result = 1001;
        String publicAccountName = "0";
        boolean isShowTips = true;
        boolean isShowFollow = true;
        boolean isSucc = true;

        try {
            publicAccountName = jsonObject.optString("pubUin", "0");
            // Both flags default to 1, which means shown. Any other number, such as 0 or 2, turns
            // the toast or the dialog off.
            isShowTips = jsonObject.optInt("showAddTips", 1) == 1;
            isShowFollow = jsonObject.optInt("showFollowAccountDialog", 1) == 1;
            // A required key missing from the JSON makes addOnlineBook throw, which lands here as
            // 1001 and a false return.
            result = addOnlineBook(jsonObject);
        } catch (JSONException e) {
            Log.error("ReaderAddToBookShelfHelper", e.getMessage());
            result = 1001;
        }

        // 1000：添加成功，1001：添加失败，1002：书架上已存在
        switch (result) {
            case 1001:
                isSucc = false;
                break;

            case 1000:
                PublicAccountServiceManager manager = PublicAccountServiceManager.getInstance(activity);
                manager.reportExtra = "" + bookId;
                manager.putPublicAccountName(bookId, publicAccountName);

                // The "added" toast appears only when following is disabled or followPublicAccount
                // returns false, and even then only if showAddTips allows it.
                if (!isShowFollow || !manager.followPublicAccount(activity, bookId, bookAuthor)) {
                    if (isShowTips) {
                        ReaderToastForQQ.makeText(activity, "成功收藏到书架", Toast.LENGTH_SHORT, 2).show();
                    }
                }
                // This runs independently of the toast decision above, so a successful add can
                // show both the toast and the follow dialog.
                if (!isFinished && isShowFollow) {
                    PublicAccountManager.getInstance().showFollowDialog(activity, (FollowPublicAccountDialog.AdditionCallback) null);
                }
                Utility.recordAddedBook(activity, "" + bookId);
                break;

            case 1002:
                isSucc = false;
                if (isShowTips) {
                    ReaderToastForQQ.makeText(activity, "书架上已经有这本书了", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                isSucc = false;
                break;
        }
        return isSucc;
    }

    /**
     * The keys title, author, downloadurl, coverurl, drm, format, version and chaptertitle are
     * read with get* and throw when absent. The keys id, finished, downloadtype and origin use
     * opt* and fall back to 0 or "".
     */
    public int addOnlineBook(JSONObject jsonObject) throws JSONException {
        int retCanCl;

        // Resetting first means that a throw in the parsing below leaves bookAuthor null rather
        // than holding the previous book's author.
        bookId = PublicAccountServiceManager.STATUS_UNKNOWN;
        bookAuthor = null;

        long databaseBookId = jsonObject.optLong("id");
        bookId = databaseBookId;

        String bookName = jsonObject.getString("title");
        String authorName = jsonObject.getString("author");
        bookAuthor = authorName;
        String downloadUrl = jsonObject.getString("downloadurl");
        String coverUrl = jsonObject.getString("coverurl");
        int drm = jsonObject.getInt("drm");
        String fileFormat = jsonObject.getString("format");
        int finished = jsonObject.optInt("finished");
        isFinished = finished != 0;
        int bookType = jsonObject.optInt("downloadtype");
        int version = jsonObject.getInt("version");
        String lastChapterName = jsonObject.getString("chaptertitle");
        String netChannel = jsonObject.optString("origin");

        // An existing bookmark for this id is the only duplicate check. When it finds one, nothing
        // at all is written and 1002 is returned.
        Object bmTag = BookmarkHandle.getInstance().getMarkByBookId(databaseBookId);
        if (bmTag == null) {
            OnlineTag onlineTag = new OnlineTag(String.valueOf(databaseBookId), "", 0L);
            // The new tag starts at chapter 1 with type 0 and isRealUrl 0, whatever values the
            // JSON carries for those.
            onlineTag.setBookName(bookName).setAuthor(authorName).setDownloadUrl(downloadUrl).setCurChapterId(1).setChapterTitle(lastChapterName).setType(0).setVersion(version).setIsRealUrl(0).setCoverUrl(coverUrl).setFileFormat(fileFormat).setDrm(drm).setFinished(finished);
            onlineTag.setReadTime(0L);
            onlineTag.setAddTime(System.currentTimeMillis());
            onlineTag.setDownloadType(bookType);

            // The tag must be saved before the mark is built, because the mark takes its path and
            // ids from the tag.
            OnlineTagHandle.getInstance().saveOnlineTag(onlineTag);

            // The mark starts with a position of 0, a progress text of "0.0%" and the start point
            // "headpage".
            LocalMark m = new LocalMark(bookName, onlineTag.getBookPath(), 0L, 4, false);
            m.setPercentStr("0.0%").setAuthor(authorName).setDescriptionStr("");
            m.setStarPointStr("headpage");
            m.setHasNewContent(false);
            m.setIconPrepared(false);
            m.setId(onlineTag.getBookId());
            m.setBookId(Long.valueOf(onlineTag.getBookId()));
            m.setIsFollow(1);

            BookmarkHandle.getInstance().addMark(m, true);
            ChannelHandler.getInstance().addChannel(new Channel(onlineTag.getBookId(), netChannel));

            // The cloud action carries the algid and itemid from the JSON, which are empty strings
            // when absent.
            CloudAddBookAction cloudAction = new CloudAddBookAction(databaseBookId, 1, 0, 0L, 1);
            cloudAction.algId = jsonObject.optString("algid", "");
            cloudAction.itemId = jsonObject.optString("itemid", "");
            CloudActionManager.getInstance(activity.getApplicationContext()).addAction(cloudAction, false, null);
            Utility.notifyQQBrowserAddBookshelf(activity, onlineTag.getId());
            retCanCl = 1000;
        } else {
            retCanCl = 1002;
        }
        return retCanCl;
    }

    /**
     * Returns the raw code from addOnlineBook with none of the toasts or dialogs. Malformed JSON
     * or a missing required key gives 1001.
     */
    public int addToBookShelfFromString(String jsonStr) {
        int task = 1001;
        try {
            JSONObject job = new JSONObject(jsonStr);
            task = addOnlineBook(job);
        } catch (JSONException e) {
            task = 1001;
            e.printStackTrace();
        }
        return task;
    }
}
