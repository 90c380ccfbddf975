/*
 * Reads a book's comment count from the server reply and caches it in the database. It tells the
 * page handler only when the count differs from the one on screen.
 */
package unnamed;

import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.database.BookComment;
import com.veltadex.net.http.Http;

import java.io.InputStream;

import org.json.JSONObject;

public class CommentCountListener
implements ReaderNetTaskListener {
    final IReaderPage page;
    final String bookId;

    public CommentCountListener(IReaderPage iReaderPage, String string) {
        this.page = iReaderPage;
        this.bookId = string;
    }

    @Override
    public void onError(ReaderProtocolTask readerProtocolTask, Exception exception) {
    }

    @Override
    public void onSuccess(ReaderProtocolTask readerProtocolTask, InputStream inputStream, long l) {
        try {
            String json = Http.readString(inputStream);
            // The count is read from data.key0.retBody.data.comment_count. If any key is missing,
            // the method throws and falls into the catch, so nothing is saved or sent.
            int n = new JSONObject(json).getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getJSONObject("data").getInt("comment_count");
            BookComment bookComment = new BookComment();
            // A book id that is not numeric throws NumberFormatException here, before anything is
            // saved.
            bookComment.bookId = Long.parseLong(this.bookId);
            bookComment.count = n;
            bookComment.setStatus(1000);
            if (this.page.em != null) {
                this.page.em.save(bookComment);
            }
            // Example: the page shows 12 and the server returns 15, so message 8007 carries the
            // boxed 15. When the server also returns 12, the database is still refreshed but no
            // message is sent.
            if (this.page.mCommentCount != n) {
                Message message = new Message();
                message.what = 8007;
                message.obj = n;
                this.page.mHandler.sendMessage(message);
            }
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
