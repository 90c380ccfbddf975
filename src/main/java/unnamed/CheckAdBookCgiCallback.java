/*
 * Turns the ad-book check response into a verdict for one book. On error it answers from the
 * cached enabled flag and id list. On success it reads the ad flags from data.0.retBody.data,
 * reports the result to the caller, and saves the enabled flag, the ad-book id list and the
 * display intervals through Config.UserConfig.
 */
package unnamed;

import com.veltadex.advertisement.ReaderAdManager;
import com.veltadex.config.Config;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.net.ReaderCgiUIThreadCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAdBookCgiCallback extends ReaderCgiUIThreadCallback {

    final ReaderAdManager manager;
    final String bookId;
    final ReaderAdManager.CheckAdBookCallback callback;

    public CheckAdBookCgiCallback(ReaderAdManager manager,String bookId,ReaderAdManager.CheckAdBookCallback callback){
        this.manager=manager;
        this.bookId=bookId;
        this.callback=callback;
    }

    @Override
    public void onError(BaseCgiTask cgiTask, String errmsg) {
        super.onError(cgiTask, errmsg);
        // The fallback is true only when ads were enabled and the book was already cached as an ad
        // book; every other state reports false.
        if (ReaderAdManager.isAdEnabled(manager) && ReaderAdManager.getAdBookIds(manager).contains(bookId)) {
            callback.onCheckResult(bookId, true);
        } else {
            callback.onCheckResult(bookId, false);
        }
    }

    @Override
    public void onSuccess(ReaderCgiResponse response) {
        // With a null JSON body, neither the callback nor any save runs.
        JSONObject json = response.getJson();
        if (json != null) {
            try {
                // Any value above 0 turns ads on, and 0 or a negative value turns them off. A
                // missing key throws JSONException and leaves the previous enabled flag in place.
                boolean isEnabled=json.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data").getInt("bWhiteUser") > 0;
                ReaderAdManager.setAdEnabled(manager,isEnabled);

                // With ads off the flag is saved here and the id list is left unchanged.
                if (!ReaderAdManager.isAdEnabled(manager)) {
                    Config.UserConfig.saveAdEnabled(false);
                    callback.onCheckResult(bookId, false);
                    return;
                }
                boolean isAdBook;
                if (json.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data").getInt("bAdBook") > 0) {
                    isAdBook = true;
                } else {
                    isAdBook = false;
                }
                callback.onCheckResult(bookId, isAdBook);
                // The contains checks keep this book from being listed twice and skip the save
                // when its membership does not change.
                if (isAdBook && !ReaderAdManager.getAdBookIds(manager).contains(bookId)) {
                    ReaderAdManager.getAdBookIds(manager).add(bookId);
                    Config.UserConfig.saveAdBookIds(ReaderAdManager.getAdBookIds(manager));
                } else if (!isAdBook && ReaderAdManager.getAdBookIds(manager).contains(bookId)) {
                    ReaderAdManager.getAdBookIds(manager).remove(bookId);
                    Config.UserConfig.saveAdBookIds(ReaderAdManager.getAdBookIds(manager));
                }
                if (isAdBook) {
                    // xPage and yChapter are read only for ad books, so a non-ad book keeps
                    // whatever intervals were set before.
                    ReaderAdManager.setShowInterval(manager,json.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data").getInt("xPage"));
                    ReaderAdManager.setFrequencyInterval(manager,json.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data").getInt("yChapter"));
                    // A negative interval becomes Integer.MAX_VALUE before both values are saved
                    // together; for example, xPage = -1 is stored as 2147483647.
                    if (ReaderAdManager.getShowInterval(manager) < 0) {
                        ReaderAdManager.setShowInterval(manager,Integer.MAX_VALUE);
                    }
                    if (ReaderAdManager.getFrequencyInterval(manager) < 0) {
                        ReaderAdManager.setFrequencyInterval(manager,Integer.MAX_VALUE);
                    }
                    Config.UserConfig.saveAdInterval(ReaderAdManager.getShowInterval(manager),ReaderAdManager.getFrequencyInterval(manager));
                }
            } catch (JSONException e) {
                // Any missing or mistyped key reports the book as not an ad book.
                callback.onCheckResult(bookId, false);
            }
            // Reached when ads are enabled or on a parse error, but not when the JSON is null.
            Config.UserConfig.saveAdEnabled(ReaderAdManager.isAdEnabled(manager));
        }
    }

}
