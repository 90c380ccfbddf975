/*
 * Handles share results posted as Messages. Every message first dismisses the progress dialog and
 * the share dialog's action sheet if they are showing, and only then acts on what.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.qq.booksns.ReaderShare;
import com.veltadex.qq.view.ReaderToastForQQ;

public class ShareHandler extends Handler {
   final ReaderShare share;

   private ShareHandler(ReaderShare share) {
      this.share = share;
   }

   // The second parameter is unused.
   public ShareHandler(ReaderShare share, ReaderShareItemClickListener listener) {
      this(share);
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      if(ReaderShare.getProgressDialog(this.share) != null && ReaderShare.getProgressDialog(this.share).isShowing()) {
         ReaderShare.getProgressDialog(this.share).dismiss();
      }
      // getShareDialog is dereferenced without a null check, so every message needs a share dialog
      // to exist.
      if(ReaderShare.getShareDialog(this.share).getActionSheet() != null && ReaderShare.getShareDialog(this.share).getActionSheet().isShowing()) {
         ReaderShare.getShareDialog(this.share).getActionSheet().dismiss();
      }
      switch (message.what) {
         // When what is 1 and arg1 is 0, a String obj is stored as the share URL and the share is
         // dispatched. When what is 1 and arg1 is anything else, a String obj is shown as a toast.
         // A non-String obj does nothing in either case.
         case 1:
            if(message.arg1 == 0) {
               if(message.obj instanceof String) {
                  ReaderShare.setShareUrl(this.share, (String)message.obj);
                  ReaderShare.invokeDispatchShare(this.share);
               }
            } else if(message.obj instanceof String) {
               String text = (String)message.obj;
               ReaderToastForQQ.makeText(ReaderShare.getActivity(this.share), text, 0).show();
            }
            break;
         // What 100004 shows a network-error toast only while the activity exists and is not
         // finishing. Any other what value gets only the dismissals above.
         case 100004:
            if(ReaderShare.getActivity(this.share) != null && !ReaderShare.getActivity(this.share).isFinishing()) {
               ReaderToastForQQ.makeText(ReaderShare.getActivity(this.share), "网络异常，请稍后重试", 0, 1).show();
            }
            break;
      }
   }
}
