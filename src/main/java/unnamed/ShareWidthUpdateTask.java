/*
 * Sets, for each of the share sheet's two scrollers, whether it may move, by comparing the
 * scroller's current width with a given width.
 */
package unnamed;

import com.veltadex.qq.booksns.QPhoneShare;

public class ShareWidthUpdateTask implements Runnable {
    final int firstWidth;
    final QPhoneShare share;
    final int secondWidth;

    public ShareWidthUpdateTask(QPhoneShare share, int firstWidth, int secondWidth) {
        this.share = share;
        this.firstWidth = firstWidth;
        this.secondWidth = secondWidth;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Example: a top scroller 300 wide with firstWidth 480 gets move set to true; equal or
        // wider gets false. The bottom scroller is checked the same way against secondWidth.
        if (QPhoneShare.getTopScroller(this.share).getWidth() < this.firstWidth) {
            QPhoneShare.getTopScroller(this.share).setMove(true);
        } else {
            QPhoneShare.getTopScroller(this.share).setMove(false);
        }
        if (QPhoneShare.getBottomScroller(this.share).getWidth() < this.secondWidth) {
            QPhoneShare.getBottomScroller(this.share).setMove(true);
        } else {
            QPhoneShare.getBottomScroller(this.share).setMove(false);
        }
    }
}
