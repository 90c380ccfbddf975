/*
 * When executed, this Runnable calls ReaderShare.invokeHandleMenuItem for its share, so that step
 * can be posted to a handler or thread.
 */
package unnamed;

import com.veltadex.qq.booksns.ReaderShare;

public class ShareStartRunnable implements Runnable {
   final ReaderShare share;

   public ShareStartRunnable(ReaderShare share) {
      this.share = share;
   }

   @Override
   public void run() {
      ReaderShare.invokeHandleMenuItem(this.share);
   }
}
