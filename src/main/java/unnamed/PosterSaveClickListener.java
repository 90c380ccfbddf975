/*
 * Click listener that forwards any click to SharePosterDialog.savePoster for its dialog, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.veltadex.qq.booksns.shareposter.SharePosterDialog;

public class PosterSaveClickListener implements View.OnClickListener {
   final SharePosterDialog dialog;

   public PosterSaveClickListener(SharePosterDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      SharePosterDialog.savePoster(this.dialog);
   }
}
