/*
 * Cancel listener whose body is empty. Unlike ShareCancelListener, it leaves the busy flag that
 * ShareInfoCallback checks untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.qq.booksns.ReaderShare;

public class ShareIgnoreCancelListener implements DialogInterface.OnCancelListener {
   final ReaderShare share;

   public ShareIgnoreCancelListener(ReaderShare share) {
      this.share = share;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
   }
}
