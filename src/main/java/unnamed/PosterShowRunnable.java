/*
 * Runs once poster data is ready. It dismisses the manager's loading dialog and, if the page
 * reference still yields a page, opens a new SharePosterDialog on that page.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.qq.booksns.shareposter.SharePosterDialog;
import com.veltadex.qq.booksns.shareposter.SharePosterManager;

public class PosterShowRunnable implements Runnable {
   final SharePosterManager manager;

   public PosterShowRunnable(SharePosterManager manager) {
      this.manager = manager;
   }

   @Override
   public void run() {
      SharePosterManager.getLoadingDialog(this.manager).dismiss();
      IReaderPage page = SharePosterManager.getPageRef(this.manager).get();
      if(page != null) {
         SharePosterDialog posterDialog = new SharePosterDialog(page);
         posterDialog.show();
         // The dialog is shown first and only then given the manager's poster info.
         posterDialog.setParam(SharePosterManager.getPosterInfo(this.manager));
      }

   }
}
