/*
 * Handles the comment reply for one book and chapter. It reads the comment count and optional
 * comment id, stores both in the reader database, and passes the count to a read-tail listener
 * held by weak reference.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.controller.ReaderDbHandle;
import com.veltadex.reader.view.IReadTailListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterCommentCallback extends ReaderCgiNetThreadCallback {

    final QRReaderManager manager;
    final long bookId;
    final long chapterId;
    final WeakReference listenerRef;

    public ChapterCommentCallback(QRReaderManager qrreadermanager, long l, long l1, WeakReference weakreference) {
        super();
        manager = qrreadermanager;
        bookId = l;
        chapterId = l1;
        listenerRef = weakreference;
    }

    public void onResponse(ReaderCgiResponse readercgiresponse) {
        JSONObject jsonobject1 = readercgiresponse.getResultJson();
        if (jsonobject1 == null) {
            // A null body is only logged; neither the database nor the listener is touched.
            Log.error("QRReaderManager", "Response json is null");
        } else {
            try {
                // Every level of data.key0.retBody.data must exist. A missing level or
                // comment_count throws JSONException, which is logged, and the update is skipped.
                JSONObject jsonobject = jsonobject1.getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getJSONObject("data");
                int i = jsonobject.getInt("comment_count");
                String s1;
                // Without a commentId field an empty id is stored.
                if (jsonobject.has("commentId"))
                    s1 = jsonobject.getString("commentId");
                else
                    s1 = "";
                ReaderDbHandle.getInstance().updateChapterComment(bookId, chapterId, s1, i);
                // The listener may already have been collected; in that case only a debug line is
                // logged, after the database update.
                IReadTailListener ireadtaillistener = (IReadTailListener)listenerRef.get();
                if (ireadtaillistener != null)
                    ireadtaillistener.onReadTail(i);
                else
                    Log.d("QRReaderManager", "net:weak reference is null");
            } catch (JSONException jsonexception) {
                Log.errorWithThrowable("QRReaderManager", "get chapter comment:", jsonexception);
            }
        }
    }
}
