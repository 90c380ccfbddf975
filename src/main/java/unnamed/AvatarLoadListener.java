/*
 * Receives the result of an avatar lookup and moves the SharePosterManager's fetch step. A null or
 * empty URL sets FETCH_FAILED; otherwise the URL becomes the poster image path and the step
 * becomes FETCH_COMPLETE.
 */
package unnamed;

import android.text.TextUtils;

import com.veltadex.qq.booksns.shareposter.SharePosterManager;
import com.veltadex.utils.ReaderUserAvatarLoader;

public class AvatarLoadListener implements ReaderUserAvatarLoader.GetUserAvatarListener {
   final SharePosterManager manager;

   public AvatarLoadListener(SharePosterManager manager) {
      this.manager = manager;
   }

   @Override
   public void onAvatarLoaded(String avatarUrl) {
      if(TextUtils.isEmpty(avatarUrl)) {
         SharePosterManager.setFetchStep(this.manager, SharePosterManager.FetchStep.FETCH_FAILED);
      } else {
         // The path is stored before the step changes, so the poster info already holds it when
         // FETCH_COMPLETE is set.
         SharePosterManager.getPosterInfo(this.manager).setImagePath(avatarUrl);
         SharePosterManager.setFetchStep(this.manager, SharePosterManager.FetchStep.FETCH_COMPLETE);
      }

   }
}
