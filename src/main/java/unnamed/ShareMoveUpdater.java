/*
 * Holds a ShareBaseDialog and two content widths fixed at construction. Each run sets move on a
 * scroll view to true only when that view is strictly narrower than its content.
 */
package unnamed;

import com.veltadex.qq.booksns.ShareBaseDialog;

/**
 * Decides whether each share scroll view may move, using the widths of the top and bottom rows'
 * contents.
 */
public class ShareMoveUpdater implements Runnable {
   final ShareBaseDialog dialog;
   final int bottomWidth;
   final int topWidth;

   public ShareMoveUpdater(ShareBaseDialog dialog, int topWidth, int bottomWidth) {
      this.dialog = dialog;
      this.topWidth = topWidth;
      this.bottomWidth = bottomWidth;
   }

   @Override
   public void run() {
      // getWidth reads 0 before layout, so running this earlier would make both views movable for
      // any positive content width. For example, a 720-wide view moves with 900 of content but not
      // with 720.
      if(ShareBaseDialog.topScrollViewOf(this.dialog).getWidth() < this.topWidth) {
         ShareBaseDialog.topScrollViewOf(this.dialog).setMove(true);
      } else {
         ShareBaseDialog.topScrollViewOf(this.dialog).setMove(false);
      }

      if(ShareBaseDialog.bottomScrollViewOf(this.dialog).getWidth() < this.bottomWidth) {
         ShareBaseDialog.bottomScrollViewOf(this.dialog).setMove(true);
      } else {
         ShareBaseDialog.bottomScrollViewOf(this.dialog).setMove(false);
      }

   }
}
