/*
 * Marks the ReaderShare busy when its dialog is cancelled. ShareInfoCallback checks that flag and
 * skips dispatching a busy share.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.qq.booksns.ReaderShare;

public class ShareCancelListener implements DialogInterface.OnCancelListener {
   final ReaderShare share;

   public ShareCancelListener(ReaderShare share) {
      this.share = share;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      ReaderShare.setBusy(this.share, true);
   }
}
