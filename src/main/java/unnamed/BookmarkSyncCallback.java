/*
 * Handles the reply to a request that changes a book's private-reading mode, with type as the
 * requested mode. Every outcome ends in one ReaderShare.invokePostToUi call. It reports success
 * only when the JSON reply holds result 0. It reports failure on a network error, a null JSON
 * body, a missing or non-zero result, or any exception thrown while parsing or updating.
 */
package unnamed;

import com.veltadex.database.BookMarkCacheHandle;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.qq.booksns.ReaderShare;
import com.veltadex.utils.ReportUtils;
import com.veltadex.utils.Utility;

import org.json.JSONObject;

public class BookmarkSyncCallback extends ReaderCgiNetThreadCallback {
   final long bookId;
   final ReaderShare share;
   final int type;

   public BookmarkSyncCallback(ReaderShare share, int type, long bookId) {
      this.share = share;
      this.type = type;
      this.bookId = bookId;
   }

   @Override
   public void onError(BaseCgiTask cgiTask, String errMsg) {
      ReaderShare.invokePostToUi(this.share, false, this.type);
   }

   @Override
   public void onResponse(ReaderCgiResponse response) {
      try {
         JSONObject json = response.getJsonObject();
         if(json == null) {
            ReaderShare.invokePostToUi(this.share, false, this.type);
         } else {
            // A result that is not an Integer fails this cast, and the catch below reports the
            // ClassCastException as a failure.
            Integer result = (Integer)Utility.getJsonValue("result", json);
            if(result == null) {
               ReaderShare.invokePostToUi(this.share, false, this.type);
            } else if(result.intValue() == 0) {
               // Both the database cache and the bookmark handle get the new mode before the UI is
               // told of success.
               BookMarkCacheHandle.getInstance().updatePrivate(this.bookId, this.type);
               BookmarkHandle.getInstance().updatePrivate(this.bookId, this.type);
               ReaderShare.invokePostToUi(this.share, true, this.type);
               String eventId;
               // Type 1 is reported as event 2230, and every other type as 2231.
               if(this.type == 1) {
                  eventId = "2230";
               } else {
                  eventId = "2231";
               }

               ReportUtils.reportActivityView(ReaderShare.getActivity(this.share), eventId, ReaderShare.getBookId(this.share) + "", "3");
            } else {
               ReaderShare.invokePostToUi(this.share, false, this.type);
            }
         }
      } catch (Exception e) {
         ReaderShare.invokePostToUi(this.share, false, this.type);
      }

   }
}
