/*
 * Ends a failed poster build on the UI side. It dismisses the manager's loading dialog, then shows
 * a "poster generation failed" toast only if the page reference still yields a page, so a page
 * that is gone gets no toast.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.qq.booksns.shareposter.SharePosterManager;
import com.veltadex.qq.view.ReaderToastForQQ;

public class PosterFailureToast implements Runnable {
   final SharePosterManager manager;

   public PosterFailureToast(SharePosterManager manager) {
      this.manager = manager;
   }

   @Override
   public void run() {
      SharePosterManager.getLoadingDialog(this.manager).dismiss();
      IReaderPage page = SharePosterManager.getPageRef(this.manager).get();
      if(page != null) {
         ReaderToastForQQ.makeText(page, "海报生成失败", 1000).show();
      }

   }
}
