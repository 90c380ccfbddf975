package unnamed;

import com.veltadex.qq.booksns.ShareBaseDialog;

/**
 * Decides whether each share scroll view may move, using the given width and height.
 */
public class ShareMoveUpdater implements Runnable {
   final ShareBaseDialog dialog;
   final int height;
   final int width;

   public ShareMoveUpdater(ShareBaseDialog dialog, int width, int height) {
      this.dialog = dialog;
      this.width = width;
      this.height = height;
   }

   @Override
   public void run() {
      // A view moves only when its current width is below the bound, and this is recomputed on
      // every run.
      if(ShareBaseDialog.topScrollViewOf(this.dialog).getWidth() < this.width) {
         ShareBaseDialog.topScrollViewOf(this.dialog).setMove(true);
      } else {
         ShareBaseDialog.topScrollViewOf(this.dialog).setMove(false);
      }

      if(ShareBaseDialog.bottomScrollViewOf(this.dialog).getWidth() < this.height) {
         ShareBaseDialog.bottomScrollViewOf(this.dialog).setMove(true);
      } else {
         ShareBaseDialog.bottomScrollViewOf(this.dialog).setMove(false);
      }

   }
}
