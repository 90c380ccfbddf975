/*
 * Handles the weekly reading-time step of poster building. On success it writes a minutes line
 * into the poster info's statThree and advances the manager to FETCH_AVATAR. A network error, a
 * null JSON body, an empty readTimes object or any parse exception sets FETCH_FAILED instead.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.net.ReaderCgiUIThreadCallback;
import com.veltadex.qq.booksns.shareposter.SharePosterManager;

import org.json.JSONObject;

public class ReadTimesCallback extends ReaderCgiUIThreadCallback {
   final SharePosterManager manager;

   public ReadTimesCallback(SharePosterManager manager) {
      this.manager = manager;
   }

   @Override
   public void onError(BaseCgiTask cgiTask, String errMsg) {
      Log.error(SharePosterManager.getTag(), errMsg);
      SharePosterManager.setFetchStep(this.manager, SharePosterManager.FetchStep.FETCH_FAILED);
   }

   @Override
   public void onUiResponse(ReaderCgiResponse response) {
      JSONObject json = response.getJsonObject();
      if(json == null) {
         SharePosterManager.setFetchStep(this.manager, SharePosterManager.FetchStep.FETCH_FAILED);
      } else {
         try {
            // Walks data, then key "0", retBody, data and readTimes. getJSONObject throws at any
            // missing level, and the catch below turns that into FETCH_FAILED.
            json = json.getJSONObject("data").getJSONObject(0+"").getJSONObject("retBody").getJSONObject("data").getJSONObject("readTimes");
            if(json != null && json.length() > 0) {
               // Only the first key that names() returns is read, and its integer value is taken
               // as seconds.
               int seconds = json.getInt(json.names().getString(0));
               // Integer division drops partial minutes: 150 seconds shows as 2 minutes, and 59
               // seconds as 0.
               SharePosterManager.getPosterInfo(this.manager).statThree = "本周累计阅读" + (seconds / 60) + "分钟";
               SharePosterManager.setFetchStep(this.manager, SharePosterManager.FetchStep.FETCH_AVATAR);
               return;
            }

            SharePosterManager.setFetchStep(this.manager, SharePosterManager.FetchStep.FETCH_FAILED);
         } catch (Exception e) {
            Log.errorWithThrowable(SharePosterManager.getTag(), "json parse error", e);
            SharePosterManager.setFetchStep(this.manager, SharePosterManager.FetchStep.FETCH_FAILED);
         }

      }
   }
}
