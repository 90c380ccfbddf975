/*
 * Parses the reply to a book-change request and stores what it reports. It reuses the record found
 * by the check task, or builds a new one for the book. A record is saved only for change type 0,
 * or for change type 1 when a nonzero chapter id is known. Errors and parse failures leave the
 * database untouched.
 */
package unnamed;

import android.content.Context;

import com.veltadex.config.Log;
import com.veltadex.database.BookChanged;
import com.veltadex.net.NetTask;
import com.veltadex.net.ReaderNetListener;
import com.veltadex.net.http.Http;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

class BookChangedResponseListener
implements ReaderNetListener {
    final BookChanged bookChanged;
    final BookChangedCheckTask checkTask;

    BookChangedResponseListener(BookChangedCheckTask bookChangedCheckTask, BookChanged bookChanged) {
        this.checkTask = bookChangedCheckTask;
        this.bookChanged = bookChanged;
    }

    @Override
    public Context getContext() {
        return this.checkTask.page;
    }

    @Override
    public void onError(NetTask netTask, Exception exception) {
    }

    @Override
    public void onSuccess(NetTask netTask, InputStream inputStream, int n, int n2) {
        try {
            String json = Http.readString(inputStream);
            Log.d("IReaderPage", "update book changed jsonStr = " + json);
            // The payload is expected at data."0". A missing key makes getJSONObject throw, and
            // the catch block below swallows it.
            JSONObject result = new JSONObject(json).getJSONObject("data").getJSONObject("0");
            if (result.getInt("retCode") != 0) return;
            JSONObject data = result.getJSONObject("retBody").getJSONObject("data");
            int changeType = data.optInt("changeType", -1);
            // optInt returns -1 when changeType is missing, so both a missing and a negative type
            // stop here with nothing saved.
            if (changeType < 0) return;
            BookChanged changed = this.bookChanged;
            if (changed == null) {
                changed = new BookChanged();
                changed.bookId = this.checkTask.bookId;
            }
            changed.changeType = changeType;
            changed.lastChapterId = data.optInt("lastChapterId");
            // The server's rebuildTime becomes the record's updateTime, which the next check task
            // sends back as its starting time.
            changed.updateTime = data.optLong("rebuildTime");
            boolean shouldSave;
            if (changeType == 0) {
                shouldSave = true;
            } else if (changeType == 1) {
                // A stored minChapter of 0 means none is recorded yet, so MAX_VALUE stands in and
                // any nonzero id will replace it. Example: stored 0 and vecChapterIDs [0, 12, 7]
                // gives 7; stored 5 and [7] keeps 5, and the record is still saved.
                int minChapter = changed.minChapter != 0 ? changed.minChapter : Integer.MAX_VALUE;
                JSONArray chapterIds = data.optJSONArray("vecChapterIDs");
                if (chapterIds != null) {
                    // keep the smallest non-zero chapter id
                    for (int i = 0; i < chapterIds.length(); i++) {
                        int chapterId = chapterIds.optInt(i);
                        if (chapterId != 0 && chapterId < minChapter) {
                            minChapter = chapterId;
                        }
                    }
                }
                // MAX_VALUE is still here only when nothing was stored and the array held no
                // nonzero id, so there is nothing to save.
                if (minChapter != Integer.MAX_VALUE) {
                    changed.minChapter = minChapter;
                    shouldSave = true;
                } else {
                    shouldSave = false;
                }
            } else {
                shouldSave = false;
            }
            if (shouldSave) {
                changed.setStatus(1000);
                this.checkTask.page.em.save(changed);
            }
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
