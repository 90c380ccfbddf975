/*
 * Turns a URL reply for a share into a single handler message or a network error. Success needs
 * ecode, key0's retCode and retBody's result all to be 0. The URL is then sent with code 0; for
 * action types 9 and 10, a cover bitmap is loaded first.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.qq.booksns.ReaderShare;
import com.veltadex.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUrlCallback extends ReaderCgiNetThreadCallback {
   final ReaderShare share;

   public ShareUrlCallback(ReaderShare share) {
      this.share = share;
   }

   @Override
   public void onError(BaseCgiTask cgiTask, String errMsg) {
      ReaderShare.invokeShowNetworkError(this.share);
   }

   @Override
   public void onResponse(ReaderCgiResponse response) {
      try {
         JSONObject json = response.getJsonObject();
         if(json == null) {
            ReaderShare.invokeShowNetworkError(this.share);
            return;
         }

         // handled records that the URL message was sent, and message holds server error text for
         // the fallback below.
         String message = null;
         boolean handled = false;
         int code = json.getInt("ecode");
         if(code == 0) {
            // Each level is read only after the level above it reported 0, so code keeps the first
            // non-zero value, which is later sent along with the error text.
            code = json.getJSONObject("data").getJSONObject("key0").getInt("retCode");
            if(code == 0) {
               code = json.getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getInt("result");
               if(code == 0) {
                  String url = json.getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getJSONObject("data").getString("url");
                  // The cover URL here is built from the share's timestamp rather than its book
                  // id.
                  ReaderShare.setImageUrl(this.share, Utility.getBookCoverUrl(ReaderShare.getTimestamp(this.share)));
                  if(ReaderShare.getActionType(this.share) == 9 || ReaderShare.getActionType(this.share) == 10) {
                     String coverPath = Utility.getCoverFilePath(ReaderShare.getBookName(this.share), ReaderShare.getBookName(this.share));
                     // If the download fails or decoding runs out of memory, handled stays false
                     // with no message, which ends in a network error.
                     if(Utility.downloadFile(ReaderShare.getActivity(this.share), ReaderShare.getImageUrl(this.share), coverPath)) {
                        try {
                           ReaderShare.setCoverBitmap(this.share, BitmapFactory.decodeFile(coverPath));
                           ReaderShare.invokeSendHandlerMessage(this.share, code, url);
                           handled = true;
                        } catch (OutOfMemoryError e) {
                           // Falls through to the error handling below.
                        }
                     }
                  } else {
                     handled = true;
                     ReaderShare.invokeSendHandlerMessage(this.share, code, url);
                  }
               } else {
                  // For example, result 5 with message "busy" leads to
                  // invokeSendHandlerMessage(share, 5, "busy").
                  message = json.getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getString("message");
               }
            } else {
               message = json.getJSONObject("data").getJSONObject("key0").getString("retMsg");
            }
         }

         // Unhandled cases fall back to the server text if it is non-empty, and to a network error
         // otherwise. A non-zero ecode leaves no text, so it ends in a network error.
         if(!handled) {
            if(!TextUtils.isEmpty(message)) {
               ReaderShare.invokeSendHandlerMessage(this.share, code, message);
            } else {
               ReaderShare.invokeShowNetworkError(this.share);
            }
         }
      } catch (JSONException e) {
         // Any missing key or wrong type in the chain above ends here, with a log entry and a
         // network error.
         Log.errorWithThrowable("ReaderShare", "parse json error", e);
         ReaderShare.invokeShowNetworkError(this.share);
      }

   }
}
