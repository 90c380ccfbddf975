/*
 * Opens an online book for reading from JSON book info. handleOnlineInfo parses the book into an
 * OnlineTag and saves its channel. When the activity is an IReaderPage, it then hands the tag to
 * that page through fireJsEvent with event 100017; otherwise it launches ReaderPage through
 * openReaderPage. Either way it finally queues a cloud progress action. Parse failures end in a
 * toast, with no page opened and no action queued.
 */
package com.veltadex.web.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.veltadex.IReaderPage;
import com.veltadex.ReaderPage;
import com.veltadex.cloud.CloudActionManager;
import com.veltadex.cloud.action.CloudProgressDownLoadAction;
import com.veltadex.config.Log;
import com.veltadex.database.BookMarkCacheHandle;
import com.veltadex.database.channel.Channel;
import com.veltadex.database.channel.ChannelConfig;
import com.veltadex.mark.Mark;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderOnlineHelper extends ReaderHelper {

    public ReaderOnlineHelper(Activity activity) {
        // The handler is taken from the page only when the activity is an IReaderPage, the same
        // test that later routes the tag through fireJsEvent. Otherwise it is null.
        super(activity, activity instanceof IReaderPage ? ((IReaderPage) activity).getHandler() : null);
    }

    public void handleOnlineInfo(String onlineInfo) {
        Log.d("ReaderOnlineHelper", onlineInfo);
        try {
            // Newlines are removed before parsing.
            String clearspace = onlineInfo.replace("\n", "");
            JSONObject jsonObject = new JSONObject(clearspace);
            String key = jsonObject.optString("id");
            String title = jsonObject.optString("title");
            String author = jsonObject.optString("author");
            String downloadUrl = jsonObject.optString("downloadurl");
            String contentUrl = jsonObject.optString("contenturl");
            int version = jsonObject.optInt("version");
            int type = jsonObject.optInt("type");
            int lastChapterId = jsonObject.optInt("chapterid");

            String lastChapterTitle = OnlineTagHandle.formatChapterTitle(jsonObject.optString("chaptertitle"));
            int isReal = jsonObject.optInt("is_real_url");
            String coverUrl = jsonObject.optString("coverurl");
            String fileFormat = jsonObject.optString("fileformat");
            int drm = jsonObject.optInt("drm");
            String sourceUrl = jsonObject.optString("sourceurl");
            int finished = jsonObject.optInt("finished");
            String netChannel = jsonObject.optString("origin");
            int downloadtype = jsonObject.optInt("downloadtype");

            String from1 = jsonObject.optString("from1", "");
            String from2 = jsonObject.optString("from2", "");
            String from3 = jsonObject.optString("from3", "");
            String itemId = Utility.parseItemId(from3);

            // The id must be non-empty and the version nonzero. For example,
            // {"id":"12","version":0} is rejected here.
            if (key == null || key.length() == 0 || title == null || contentUrl == null || version == 0) {
                throw new JSONException("no key para");
            }
            OnlineTag tag = new OnlineTag(key, contentUrl, 0L);
            tag.setBookName(title).setAuthor(author).setDownloadUrl(downloadUrl).setCurChapterId(lastChapterId).setChapterTitle(lastChapterTitle).setType(type).setVersion(version).setIsRealUrl(isReal).setCoverUrl(coverUrl).setFileFormat(fileFormat).setDrm(drm).setSourceUrl(sourceUrl).setFinished(finished).setNetChannel(netChannel).setDownloadType(downloadtype);

            //保存渠道到数据库
            Channel channel = new Channel(key, netChannel);
            ChannelConfig.setChannel(channel);

            // The source fields are stored on the tag itself so that both branches below carry
            // them.
            tag.from1 = from1;
            tag.from2 = from2;
            tag.from3 = from3;
            tag.itemId = itemId;

            // Any activity that is not an IReaderPage is cast to ReaderPluginBase, so the caller
            // must supply one of the two.
            if (activity instanceof IReaderPage) {
                fireJsEvent(100017, -1, -1, tag);
            } else {
                openReaderPage((ReaderPluginBase) activity, tag);
            }

            //行为记录
            CloudProgressDownLoadAction cloudAction = new CloudProgressDownLoadAction(Long.valueOf(tag.getBookId()), 1, 0, 0L, 0);
            CloudActionManager.getInstance(activity.getApplicationContext()).addAction(cloudAction, false, null);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.error("ReaderOnlineHelper", "server onlineinfo error : ");
            showOnlineInfoError(e);
        }
    }

    /**
     * The activity is launched with CLEAR_TOP and request code 200001. The itemid is recomputed
     * from from3 rather than taken from tag.itemId.
     */
    public void openReaderPage(ReaderPluginBase activity, OnlineTag tag) {
        Intent it = new Intent();
        it.setClass(activity.getInActivity(), ReaderPage.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("com.qq.reader.OnlineTag", tag);
        it.putExtra("com.qq.reader.OnlineTag.web.chapter", true);
        it.putExtra("com.qq.reader.fromonline", true);
        it.putExtra("params_remote_connect_at_launch", true);

        it.putExtra("from1", tag.from1);
        it.putExtra("from2", tag.from2);
        it.putExtra("from3", tag.from3);
        it.putExtra("itemid", Utility.parseItemId(tag.from3));

        // When the cache holds a mark for this book, its start point is passed as the inheadpage
        // extra. Otherwise the extra is omitted.
        Mark m = BookMarkCacheHandle.getInstance().getMarkById(tag.getBookId());
        if (m != null) {
            it.putExtra("com.qq.reader.inheadpage", m.getStarPointStr());
        }
        activity.startActivityForResult(it, 200001);
    }

    private void showOnlineInfoError(JSONException e) {
        // The message text comes from the activity's resources, looked up by a fixed id.
        showToastMessage(activity.getResources().getString(2097741934));
    }

    private void showToastMessage(String msg) {
        ReaderToastForQQ.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
