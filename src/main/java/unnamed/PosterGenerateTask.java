/*
 * Renders the dialog's poster view into a bitmap and writes it as PNG to the dialog's poster path.
 * It then hands the outcome back through the UI handler: PosterSuccessNotifier with the path on
 * success, or PosterFailureNotifier on IOException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.veltadex.config.Log;
import com.veltadex.qq.booksns.shareposter.SharePosterDialog;
import com.veltadex.utils.IOUtils;
import com.tencent.mobileqq.app.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PosterGenerateTask implements Runnable {
   final SharePosterDialog dialog;

   public PosterGenerateTask(SharePosterDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void run() {

      // The bitmap takes the view's measured size, so the poster view must be measured before this
      // runs.
      Bitmap bitmap = Bitmap.createBitmap(SharePosterDialog.getPosterView(this.dialog).getMeasuredWidth(), SharePosterDialog.getPosterView(this.dialog).getMeasuredHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      SharePosterDialog.getPosterView(this.dialog).draw(canvas);
      String path = SharePosterDialog.getPosterPath(this.dialog);
      File file = new File(path);
      FileOutputStream stream = null;
      try {
         stream = new FileOutputStream(file);
         // A false return from compress is turned into an IOException so it takes the same failure
         // path as a write error.
         if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)) {
            throw new IOException("poster compress failed");
         }
         // The bitmap is recycled only after compress has finished reading it.
         bitmap.recycle();
         ThreadManager.getUIHandler().post(new PosterSuccessNotifier(this, path));
      } catch (IOException e) {
         ThreadManager.getUIHandler().post(new PosterFailureNotifier(this));
         Log.errorWithThrowable(SharePosterDialog.getLogTag(), "poster gen error:", e);
      } finally {
         // The loading dialog is dismissed and the stream closed on success and failure alike.
         SharePosterDialog.getLoadingDialog(this.dialog).dismiss();
         IOUtils.closeQuietly(stream);
      }
   }
}
