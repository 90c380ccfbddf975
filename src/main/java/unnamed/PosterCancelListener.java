/*
 * Listens for a dialog cancel for a SharePosterManager. The callback body is empty, so cancelling
 * changes no manager state.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.qq.booksns.shareposter.SharePosterManager;

public class PosterCancelListener implements DialogInterface.OnCancelListener {
   final SharePosterManager manager;

   public PosterCancelListener(SharePosterManager manager) {
      this.manager = manager;
   }

   @Override
   public void onCancel(DialogInterface dialog) {

   }
}
