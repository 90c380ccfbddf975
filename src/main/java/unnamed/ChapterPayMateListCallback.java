/*
 * Receives the reply to a request for batch purchase packages and hands its mateList array to the
 * adapter for parsing.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.pay.chapter.ui.ChapterPayAdapter;
import com.veltadex.utils.Utility;

import org.json.JSONArray;

public class ChapterPayMateListCallback extends ReaderCgiNetThreadCallback {
    final ChapterPayAdapter adapter;

    public ChapterPayMateListCallback(ChapterPayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(ReaderCgiResponse response) {
        JSONArray list = (JSONArray) Utility.getJsonValue("mateList", response.getJsonObject());
        // When getJsonValue gives null for mateList, the result is only logged and the adapter's
        // packages are not changed.
        if (list == null) {
            Log.error("ChapterPayAdapter", "list is empty");
        } else {
            ChapterPayAdapter.parseBatPackagesOf(this.adapter, list);
        }
    }

    @Override
    public void onError(BaseCgiTask task, String errorInfo) {
        Log.error("ChapterPayAdapter", "connection error:" + errorInfo);
        // On a connection error the adapter parses its own default array instead, so it still gets
        // a set of packages.
        ChapterPayAdapter.parseBatPackagesOf(this.adapter, ChapterPayAdapter.getDefaultJsonArrayOf(this.adapter));
    }
}
