/*
 * Builds and shows the toast that reports the outcome of a private-reading change.
 */
package unnamed;

import com.veltadex.qq.booksns.ReaderShare;
import com.veltadex.qq.view.ReaderToastForQQ;

public class PrivateReadToastRunnable implements Runnable {
   final boolean enabled;
   final int mode;
   final ReaderShare share;

   public PrivateReadToastRunnable(ReaderShare share, boolean enabled, int mode) {
      this.share = share;
      this.enabled = enabled;
      this.mode = mode;
   }

   @Override
   public void run() {
      // The text joins state, "私密阅读" and suffix. For example, mode 1 with enabled false gives
      // 已开启私密阅读失败, and mode 0 with enabled true gives 已关闭私密阅读.
      String suffix;
      if(this.enabled) {
         suffix = "";
      } else {
         suffix = "失败";
      }

      String state = "已关闭";
      if(this.mode == 1) {
         state = "已开启";
      }

      // The last toast argument is 2 when enabled is true and 1 otherwise.
      ReaderToastForQQ.makeText(ReaderShare.getActivity(this.share), state + "私密阅读" + suffix, 0, enabled ? 2 : 1).show();
   }
}
