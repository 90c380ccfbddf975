package unnamed;

import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.utils.Utility;

import org.json.JSONObject;

/**
 * {@link ReaderCgiNetThreadCallback} that captures the
 * outer {@code IReaderPage} and the book id.
 *
 * <p>On success it parses the response JSON and builds an
 * {@link OnlineTag} via its chained setters, stores it via
 * {@link OnlineTagHandle}, pushes it into the page's intent
 * under key {@code "com.qq.reader.OnlineTag"}, and sends a
 * message with {@code what = 1224} and {@code obj = tag} to
 * the page's handler.
 *
 * <p>On an exception it logs the error and sends an empty
 * {@code 1225} message; the failure callback also sends an
 * empty {@code 1225} message.
 */
public class OnlineTagInfoCallback
        extends ReaderCgiNetThreadCallback {

    final IReaderPage page;
    final String bookId;

    public OnlineTagInfoCallback(IReaderPage page, String bookId) {
        this.page = page;
        this.bookId = bookId;
    }

    @Override
    public void onSuccess(ReaderCgiResponse response) {
        try {
            JSONObject json = response.getJson();
            // optInt gives 0 and optString gives "" for absent keys, so a sparse response still
            // builds a tag.
            int lastupdatechapterid = json.optInt("lastupdatechapterid");
            int drm = json.optInt("drm");
            int isfinished = json.optInt("isfinished");
            String title = json.optString("title");
            String author = json.optString("author");
            String fileformat = json.optString("fileformat");
            String downloadUrl = json.optString("downloadUrl");
            // The tag starts at chapter 1 with an empty chapter name, whatever the server returns.
            OnlineTag tag = new OnlineTag(bookId, "", 0L);
            tag.setTitle(title)
                    .setAuthor(author)
                    .setDownloadUrl(downloadUrl)
                    .setCurChapter(1)
                    .setChapterName("")
                    .setLastUpdateChapterId(lastupdatechapterid)
                    .setCoverUrl(Utility.getBookCoverUrl(Long.parseLong(bookId)))
                    .setFileFormat(fileformat)
                    .setDrm(drm)
                    .setFinished(isfinished);
            // The tag is saved and attached to the intent before 1224 is sent, so the handler can
            // read both.
            OnlineTagHandle.getInstance().saveTag(tag);
            page.getIntent().putExtra("com.qq.reader.OnlineTag", tag);
            Message msg = Message.obtain();
            msg.what = 1224;
            msg.obj = tag;
            page.mHandler.sendMessage(msg);
        } catch (Exception e) {
            Log.errorWithThrowable("IReaderPage", "pullOnlineTagInfo", e);
            // Both failure paths send 1225. The handler therefore receives either 1224 with a tag
            // or 1225 with no payload.
            page.mHandler.sendEmptyMessage(1225);
        }
    }

    @Override
    public void onFailure(BaseCgiTask task, String errorMessage) {
        page.mHandler.sendEmptyMessage(1225);
    }
}
