/*
 * PosterGenerateTask posts this to the UI handler when writing the poster fails; it shows a "share
 * failed" toast with duration 1000.
 */
package unnamed;

import com.veltadex.qq.view.ReaderToastForQQ;

class PosterFailureNotifier implements Runnable {
   final PosterGenerateTask task;

   PosterFailureNotifier(PosterGenerateTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      ReaderToastForQQ.makeText(this.task.dialog.getContext(), "分享失败", 1000).show();
   }
}
