/*
 * Callback for a bought-chapters query. It matches the server's list of bought uuids against the
 * operator's chapter list, saves the matching chapter ids for the book and signals the handle's
 * handler. Nothing is done when the response or the chapter list is null, or when ecode isn't 0,
 * and parse failures are only logged.
 */
package unnamed;

import com.veltadex.ReaderApplication;
import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.online.OnlineChapter;
import com.veltadex.online.OnlineChapterHandle;
import com.veltadex.pay.chapter.ChapterPayDBHandle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BoughtInfoCallback extends ReaderCgiNetThreadCallback
{
    final OnlineChapterHandle handle;

    public BoughtInfoCallback(OnlineChapterHandle chapterHandle) {
        handle = chapterHandle;
    }

    @Override
    public void onResponse(ReaderCgiResponse response) {
        List<OnlineChapter> chapters = OnlineChapterHandle.getOperator(handle).getChapterList();
        List<Integer>  boughtUuids = new ArrayList();
        List<Integer> boughtChapterIds = new ArrayList();
        if (response != null && chapters != null) {
            try {
                if (response.getJsonObject().getInt("ecode") == 0) {
                    // The uuids sit at data."0".retBody.data.buyChapters; a missing level throws
                    // JSONException, so nothing is saved.
                    JSONArray buyChapters = response.getJsonObject().getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data").getJSONArray("buyChapters");
                    for (int i = 0; i < buyChapters.length(); i++) {
                        boughtUuids.add(Integer.valueOf(buyChapters.getInt(i)));
                    }

                    // Keeps each chapter whose uuid was bought, in chapter-list order. For
                    // example, bought uuids [5, 7] against chapters with uuids 5, 6, 7 and ids 1,
                    // 2, 3 give the ids [1, 3].
                    Iterator iterator = chapters.iterator();
                    do {
                        if (!iterator.hasNext())
                            break;
                        OnlineChapter chapter = (OnlineChapter) iterator.next();
                        if (boughtUuids.contains(chapter.getUuid())) {
                            boughtChapterIds.add(Integer.valueOf(chapter.getChapterId()));
                        }
                    } while (true);
                    // The saved list can be empty when no chapter matched. Message 200018 is sent
                    // only if the handle has a handler.
                    ChapterPayDBHandle.getInstance(ReaderApplication.getInstance()).saveBoughtChapters(OnlineChapterHandle.getTag(handle).getBookId(), boughtChapterIds);
                    if (OnlineChapterHandle.getHandler(handle) != null) {
                        OnlineChapterHandle.getHandler(handle).sendEmptyMessage(200018);
                    }
                }
            } catch (JSONException e) {
                Log.errorWithThrowable("OnlineChapterHandle", "parse the uuids err", e);
            } catch (NullPointerException e) {
                Log.errorWithThrowable("OnlineChapterHandle", "parse the json err", e);
            }
        }
    }

    @Override
    public void onError(BaseCgiTask task, String error) {
        Log.error("OnlineChapterHandle", (new StringBuilder()).append("mPullBoughtInfoListener error : ").append(error).toString());
    }
}
