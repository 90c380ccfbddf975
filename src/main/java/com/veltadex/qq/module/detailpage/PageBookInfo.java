/*
 * Holds one book's detail-page data read from a JSON object and starts its download or purchase
 * flow. The constructor copies fields with opt defaults and keeps the raw JSON text. It then
 * builds an OnlineTag, a pay mode and the reader helpers from those fields. setDownloadUrl keeps
 * the field and the raw JSON in step, and startDownload passes that raw JSON to the download
 * helper, choosing the path by downloadtype.
 */
package com.veltadex.qq.module.detailpage;

import android.os.Handler;

import com.veltadex.online.OnlineTag;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.web.helper.ReaderAddToBookShelfHelper;
import com.veltadex.web.helper.ReaderDownloadHelper;
import com.veltadex.web.helper.ReaderOnlineHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PageBookInfo {

    private ReaderPluginBase pluginApp;
    private Handler handler;
    /**
     * Raw JSON text handed to startChapterPay, so any change to the book data must be written here
     * as well as to the fields.
     */
    private String rawJson;

    private long bookId;
    private int downloadType;
    private String downloadUrl;
    private String title;
    private String coverUrl;
    private String author;
    private int discount;
    private int bookPrice;
    private String disMsg;
    private boolean buyAll;
    private String contentUrl;
    private int chapterId;
    private String chapterTitle;
    private int type;
    private int version;
    private String origin;
    private String bookFrom;
    int isRealUrl;
    String fileFormat;
    int drm;
    String sourceUrl;
    int finished;

    private boolean autoDownload;
    private int payMode;
    private OnlineTag onlineTag;

    private ReaderOnlineHelper onlineHelper;
    private ReaderDownloadHelper downloadHelper;
    private ReaderAddToBookShelfHelper shelfHelper;

    public PageBookInfo(ReaderPluginBase pluginApp, Handler handler, JSONObject bookObj) {

        this.pluginApp = pluginApp;
        this.handler = handler;

        // bookObj must not be null; missing keys give 0 or an empty string, except discount, which
        // defaults to 100.
        this.rawJson = bookObj.toString();

        this.bookId = bookObj.optLong("id");
        this.downloadType = bookObj.optInt("downloadtype");
        this.downloadUrl = bookObj.optString("downloadurl");
        this.origin = bookObj.optString("origin");
        this.bookFrom = bookObj.optString("bookfrom");


        this.title = bookObj.optString("title", "");
        this.coverUrl = bookObj.optString("coverurl", "");
        this.author = bookObj.optString("author", "");
        this.bookPrice = bookObj.optInt("bookprice", 0);
        this.discount = bookObj.optInt("discount", 100);
        this.disMsg = bookObj.optString("dismsg", "");
        this.buyAll = bookObj.optInt("buyall", 0) == 1;
        this.contentUrl = bookObj.optString("contenturl", "");
        this.chapterId = bookObj.optInt("chapterid", 0);
        this.chapterTitle = bookObj.optString("chaptertitle", "");
        this.type = bookObj.optInt("type", 0);
        this.version = bookObj.optInt("version", 0);


        this.isRealUrl = bookObj.optInt("is_real_url", 0);
        this.fileFormat = bookObj.optString("fileformat", "");
        this.drm = bookObj.optInt("drm", 0);
        this.sourceUrl = bookObj.optString("sourceurl", "");
        this.finished = bookObj.optInt("finished", 0);


        // initOnlineTag reads the fields parsed above and initPayMode reads downloadType, so both
        // must run after parsing.
        this.initOnlineTag();
        this.initPayMode();
        this.initHelpers();

    }

    private void initHelpers() {

        this.onlineHelper = new ReaderOnlineHelper(pluginApp);
        this.downloadHelper = new ReaderDownloadHelper(pluginApp);
        this.downloadHelper.initDownloadManager();
        // The shelf helper posts to the plugin's own handler, not to the handler passed to this
        // constructor.
        this.shelfHelper = new ReaderAddToBookShelfHelper(pluginApp, pluginApp.getHandler());
    }

    private void initPayMode() {

        // payMode is 1 for downloadType 1 or 3 and 0 for everything else, including unknown types.
        if (downloadType == 1 || downloadType == 3) {
            payMode = 1;
        } else {
            payMode = 0;
        }
    }

    private void initOnlineTag() {

        // The tag is keyed by the book id as a string and the content URL, stamped with the
        // current time.
        onlineTag = new OnlineTag(String.valueOf(bookId), contentUrl, System.currentTimeMillis());

        onlineTag.setTitle(title)
                .setAuthor(author)
                .setDownloadUrl(downloadUrl)
                .setChapterId(chapterId)
                .setChapterTitle(chapterTitle)
                .setType(type)
                .setVersion(version)
                .setIsRealUrl(isRealUrl)
                .setContentUrl(contentUrl)
                .setFileFormat(fileFormat)
                .setDrm(drm)
                .setSourceUrl(sourceUrl)
                .setFinished(finished)
                .setOrigin(origin);

        // The last update time is reset to 0 after the tag's fields are filled in.
        onlineTag.setLastUpdateTime(0L);
    }


    public String getOrigin() {
        return origin;
    }

    public long getBookId() {
        return bookId;
    }

    public OnlineTag getOnlineTag() {
        return onlineTag;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        try {
            // The stored JSON is reparsed and rewritten with the new URL; on a JSONException the
            // exception is printed and rawJson stays as it was, while the field already holds the
            // new value.
            JSONObject jsonObj = new JSONObject(this.rawJson);
            jsonObj.put("downloadurl", downloadUrl);
            this.rawJson = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public boolean getBuyAll() {
        return buyAll;
    }

    /**
     * Only type 1 looks at byRead: reading sends message 1217 to the page handler instead of
     * paying. Type 0 always pays with autoDownload forced to true, types 2 and 3 use the stored
     * flag, type 4 shows a toast, and other types do nothing.
     */
    public void startDownload(boolean byRead) {
        switch (downloadType) {
            case 1:
                if (byRead) {
                    handler.sendEmptyMessage(1217);
                } else {
                    this.downloadHelper.startChapterPay(rawJson, autoDownload, downloadType);
                }
                break;
            case 0:
                this.downloadHelper.startChapterPay(rawJson, true, downloadType);
                break;
            case 2:
            case 3:
                this.downloadHelper.startChapterPay(rawJson, autoDownload, downloadType);
                break;
            case 4:
                ReaderToastForQQ.makeText(pluginApp, 2097741937, 1000).show();
                break;

            default:
                break;
        }


    }
}
