/*
 * Handles the reply to the chapter-list network request and hands the chapters to the adapter
 * through applyChapterList. On success it reads the "mateList" array from the response JSON. On a
 * connection error it logs the error and reuses the adapter's own local chapter list instead.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.utils.Utility;
import com.veltadex.webview.ui.recycleview.BuyAllChapterAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyAllChapterDataCallback extends ReaderCgiNetThreadCallback {
    final BuyAllChapterAdapter adapter;

    public BuyAllChapterDataCallback(BuyAllChapterAdapter buyAllChapterAdapter) {
        this.adapter = buyAllChapterAdapter;
    }

    @Override
    public void onSuccess(ReaderCgiResponse readerCgiResponse) {
        JSONObject json = readerCgiResponse.getJson();
        // A reply with no JSON is only logged and leaves the adapter as it was; the local fallback
        // is used only from onError.
        if (json == null) {
            Log.error("BuyAllChapterAdapter", "Response json is null");
            return;
        }
        // The cast assumes this key holds an array; a null result is logged and nothing is
        // applied.
        JSONArray mateList = (JSONArray) Utility.getJsonValue("mateList", json);
        if (mateList == null) {
            Log.error("BuyAllChapterAdapter", "list is empty");
        } else {
            BuyAllChapterAdapter.applyChapterList(this.adapter, mateList);
        }
    }

    @Override
    public void onError(BaseCgiTask baseCgiTask, String error) {
        Log.error("BuyAllChapterAdapter", "connection error:" + error);
        // Fall back to the locally held chapter list
        BuyAllChapterAdapter.applyChapterList(this.adapter, BuyAllChapterAdapter.getLocalChapterList(this.adapter));
    }
}
