/*
 * Receives book details for a share and prepares the ReaderShare. It stores intro, title and cover
 * URL from the reply, then either shares the book at once or loads a cover and dispatches the
 * share. A network error sends 100004 to the share's handler, and a null JSON body does nothing at
 * all.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.qq.booksns.BookSnsComm;
import com.veltadex.qq.booksns.ReaderShare;
import com.veltadex.utils.Utility;

import org.json.JSONObject;

public class ShareInfoCallback extends ReaderCgiNetThreadCallback {
   final ReaderShare share;

   public ShareInfoCallback(ReaderShare share) {
      this.share = share;
   }

   @Override
   public void onError(BaseCgiTask cgiTask, String errMsg) {
      ReaderShare.getHandler(this.share).sendEmptyMessage(100004);
   }

   @Override
   public void onResponse(ReaderCgiResponse response) {
      JSONObject json = response.getJsonObject();
      if(json != null) {
         // optString yields an empty string for a missing key, so absent intro or title fields are
         // stored as "" rather than null.
         ReaderShare.setDetail(this.share, json.optString("intro"));
         ReaderShare.setBookName(this.share, json.optString("title"));
         ReaderShare.setImageUrl(this.share, Utility.getBookCoverUrl(Long.valueOf(ReaderShare.getBookId(this.share)).longValue()));
         int shareItemType = ReaderShare.getActionType(this.share);
         // Action type 2 shares the book directly and sends 100003, and none of the cover or
         // dispatch steps below run for it.
         if(shareItemType == 2) {
            BookSnsComm.shareBook(ReaderShare.getActivity(this.share), ReaderShare.getShareSource(this.share), ReaderShare.getDetail(this.share));
            ReaderShare.getHandler(this.share).sendEmptyMessage(100003);
         } else {
            // Types 9 and 10 need a local cover bitmap. A failed download or an OutOfMemoryError
            // sends 100004, but execution still continues to the dispatch below.
            if (ReaderShare.getActionType(this.share) == 9 || ReaderShare.getActionType(this.share) == 10) {
               String coverPath = Utility.getCoverFilePath(ReaderShare.getBookName(this.share), ReaderShare.getBookName(this.share));
               if (Utility.downloadFile(ReaderShare.getActivity(this.share), ReaderShare.getImageUrl(this.share), coverPath)) {
                  try {
                     ReaderShare.setCoverBitmap(this.share, BitmapFactory.decodeFile(coverPath));
                  } catch (OutOfMemoryError e) {
                     ReaderShare.getHandler(this.share).sendEmptyMessage(100004);
                  }
               }else{
                  ReaderShare.getHandler(this.share).sendEmptyMessage(100004);
               }
            }

            // Wait until the plugin interface is available.
            while (ReaderShare.getPluginInterface(this.share) == null) {
               try {
                  // This loop blocks the callback's thread, polling every 100 ms. An interrupt is
                  // only logged, and polling goes on.
                  Thread.sleep(100L);
               } catch (InterruptedException e) {
                  Log.errorWithThrowable("Readershare", "sleep", e);
               }
            }

            // A share marked busy, as ShareCancelListener does on cancel, is prepared but not
            // dispatched.
            if (!ReaderShare.isBusy(this.share)) {
               ReaderShare.invokeDispatchShare(this.share);
            }
         }
      }

   }
}
