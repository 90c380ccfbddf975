/*
 * Handles a comment-count reply for a book. It stores the count in the reader database and sends
 * message 8007 with the count to the given handler only when the count differs from the one known
 * at request time.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.config.Log;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.controller.ReaderDbHandle;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterCommentCountCallback extends ReaderCgiNetThreadCallback {

    final QRReaderManager manager;
    final String bookId;
    final Handler handler;
    final int oldCount;

    public ChapterCommentCountCallback(QRReaderManager qrreadermanager, String s1, int i, Handler handler1) {
        super();
        manager = qrreadermanager;
        bookId = s1;
        oldCount = i;
        handler = handler1;
    }

    public void onResponse(ReaderCgiResponse readercgiresponse) {
        try {
            JSONObject jsonobject = readercgiresponse.getResultJson();
            if (jsonobject == null) {
                Log.error("QRReaderManager", "Response json is null");
                return;
            }

            // A missing level or field throws JSONException, which is logged; both the update and
            // the message are skipped.
            int i = jsonobject.getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getJSONObject("data").getInt("comment_count");
            // The database is written even when the count is unchanged.
            ReaderDbHandle.getInstance().updateCommentCount(Long.parseLong(bookId), i);
            // Example: old count 5 and new 7 sends 8007 carrying 7; old 5 and new 5 sends nothing.
            if (oldCount != i) {
                Message message = new Message();
                message.what = 8007;
                message.obj = Integer.valueOf(i);
                handler.sendMessage(message);
            }
        
        } catch (JSONException e) {
            Log.errorWithThrowable("QRReaderManager", "pares json error", e);
        }
    }
}
