/*
 * Handles the server reply to a bookmark change for one book and chapter, and reports the outcome
 * to a JavaScript callback through JSbookshelf.callJsResult. A result of 0 first updates both the
 * bookmark cache and the bookmark handle, then reports success; any other result is passed through
 * unchanged as the code.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.database.BookMarkCacheHandle;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.qq.web.js.JSbookshelf;
import com.veltadex.utils.Utility;

import org.json.JSONObject;

public class BookmarkSyncCallback2 extends ReaderCgiNetThreadCallback {

    final int bookId;
    final int chapterId;
    final String callbackId;
    final JSbookshelf bookshelf;

    public BookmarkSyncCallback2(JSbookshelf qrjsbookshelf, String s1, int i, int j) {
        super();
        bookshelf = qrjsbookshelf;
        callbackId = s1;
        bookId = i;
        chapterId = j;
    }

    public void onResponse(ReaderCgiResponse readercgiresponse) {
        try {
            JSONObject jsonobject = readercgiresponse.getResultJson();
            // A missing JSON body, a missing result field and any thrown exception are each
            // reported with code -1.
            if (jsonobject == null) {
                JSbookshelf.callJsResult(bookshelf, callbackId, -1, "response error");
                return;
            }
            
            int i;
            Object result = Utility.getJsonValue("result", jsonobject);
            if (result == null) {
                JSbookshelf.callJsResult(bookshelf, callbackId, -1, "No result in response.");
                return;
            }

            String s2 = (String)Utility.getJsonValue("message", jsonobject);
            String s;
            // The server message is passed on when present; otherwise a fixed text is used.
            if (s2 != null)
                s = s2;
            else
                s = "No message.";

            // A result that is not an Integer throws ClassCastException, which the catch reports
            // as -1 with the exception text.
            i = (Integer) result;
            if (i == 0) {
                // Example: result 0 for book 12, chapter 3 updates that mark in both stores, then
                // reports 0.
                BookMarkCacheHandle.getInstance().updatePrivate(bookId, chapterId);
                BookmarkHandle.getInstance().updatePrivate(bookId, chapterId);
                JSbookshelf.callJsResult(bookshelf, callbackId, 0, s);
            }
            else {
                JSbookshelf.callJsResult(bookshelf, callbackId, i, s);
            }
        
        } catch (Exception e) {
            Log.e("JSbookshelf", "response err:" + e.toString());
            JSbookshelf.callJsResult(bookshelf, callbackId, -1, e.toString());
        }
    }
}
