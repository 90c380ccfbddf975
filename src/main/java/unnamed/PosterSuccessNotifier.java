/*
 * PosterGenerateTask posts this to the UI handler after the poster file is written; it passes that
 * file's path to sharePoster on the task's dialog.
 */
package unnamed;

import com.veltadex.qq.booksns.shareposter.SharePosterDialog;

class PosterSuccessNotifier implements Runnable {
   final PosterGenerateTask task;
   final String path;

   PosterSuccessNotifier(PosterGenerateTask task, String path) {
      this.task = task;
      this.path = path;
   }

   @Override
   public void run() {
      SharePosterDialog.sharePoster(this.task.dialog, this.path);
   }
}
