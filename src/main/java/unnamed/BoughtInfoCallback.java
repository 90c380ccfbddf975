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

/**
 * Finds which loaded chapters were bought and saves their chapter ids for the book.
 */
public class BoughtInfoCallback extends ReaderCgiNetThreadCallback
{
    final OnlineChapterHandle handle;

    public BoughtInfoCallback(OnlineChapterHandle anHandle) {
        handle = anHandle;
    }

    @Override
    public void onResponse(ReaderCgiResponse paramReaderCgiResponse) {
        List<OnlineChapter> list = OnlineChapterHandle.getOperator(handle).getChapterList();
        List<Integer>  list1 = new ArrayList();
        List<Integer> list2 = new ArrayList();
        // A null response or a missing chapter list means nothing is saved and no message is sent.
        if (paramReaderCgiResponse != null && list != null) {
            try {
                // Only ecode 0 is processed. Any other code is ignored without logging.
                if (paramReaderCgiResponse.getJsonObject().getInt("ecode") == 0) {
                    JSONArray jsonarray = paramReaderCgiResponse.getJsonObject().getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data").getJSONArray("buyChapters");
                    // buyChapters holds uuids. Each local chapter whose uuid is listed contributes
                    // its chapter id, so [11, 12] with chapter uuid 12, id 3 saves [3].
                    for (int i = 0; i < jsonarray.length(); i++) {
                        list1.add(Integer.valueOf(jsonarray.getInt(i)));
                    }

                    Iterator iterator = list.iterator();
                    do {
                        if (!iterator.hasNext())
                            break;
                        OnlineChapter onlinechapter = (OnlineChapter) iterator.next();
                        if (list1.contains(onlinechapter.getUuid())) {
                            list2.add(Integer.valueOf(onlinechapter.getChapterId()));
                        }
                    } while (true);
                    // This is called even when no chapter matched. The 200018 message follows only
                    // if a Handler is set.
                    ChapterPayDBHandle.getInstance(ReaderApplication.getInstance()).saveBoughtChapters(OnlineChapterHandle.getTag(handle).getBookId(), list2);
                    if (OnlineChapterHandle.getHandler(handle) != null) {
                        OnlineChapterHandle.getHandler(handle).sendEmptyMessage(200018);
                    }
                }
            } catch (JSONException jsonexception) {
                Log.errorWithThrowable("OnlineChapterHandle", "parse the uuids err", jsonexception);
            } catch (NullPointerException nullpointerexception) {
                Log.errorWithThrowable("OnlineChapterHandle", "parse the json err", nullpointerexception);
            }
        }
    }

    @Override
    public void onError(BaseCgiTask aBaseCgiTask, String s) {
        Log.error("OnlineChapterHandle", (new StringBuilder()).append("mPullBoughtInfoListener error : ").append(s).toString());
    }
}
