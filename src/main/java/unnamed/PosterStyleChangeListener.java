/*
 * Maps a radio button selection to the background style of the dialog's poster view.
 */
package unnamed;

import android.widget.RadioGroup;

import com.veltadex.qq.booksns.shareposter.SharePosterDialog;
import com.veltadex.qq.booksns.shareposter.SharePosterView;

public class PosterStyleChangeListener implements RadioGroup.OnCheckedChangeListener {
   final SharePosterDialog dialog;

   public PosterStyleChangeListener(SharePosterDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      // Three checked ids select the yellow, pink and black styles, in that order. Any other id
      // leaves the current style unchanged, including the -1 a RadioGroup reports when it is
      // cleared.
      switch(checkedId) {
      case 2097610881:
         SharePosterDialog.getPosterView(this.dialog).setPosterBackgroundColor(SharePosterView.PosterStyle.YELLOW_STYLE);
         return;
      case 2097610882:
         SharePosterDialog.getPosterView(this.dialog).setPosterBackgroundColor(SharePosterView.PosterStyle.PINK_STYLE);
         return;
      case 2097610883:
         SharePosterDialog.getPosterView(this.dialog).setPosterBackgroundColor(SharePosterView.PosterStyle.BLACK_STYLE);
      default:
      }
   }
}
