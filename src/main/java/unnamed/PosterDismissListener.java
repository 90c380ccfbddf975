/*
 * Click listener that closes the SharePosterDialog it was built with, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.veltadex.qq.booksns.shareposter.SharePosterDialog;

public class PosterDismissListener implements View.OnClickListener {
   final SharePosterDialog dialog;

   public PosterDismissListener(SharePosterDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
