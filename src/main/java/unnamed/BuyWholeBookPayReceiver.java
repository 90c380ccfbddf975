/*
 * Broadcast receiver tied to the buy-whole-book dialog that reacts to download results. Success
 * refreshes the chapter adapter and shows a toast, failure only shows a toast, and any other
 * action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltadex.R;
import com.veltadex.config.Constant;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookPayReceiver extends BroadcastReceiver {
    final BuyWholeBookDialog dialog;

    public BuyWholeBookPayReceiver(BuyWholeBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Matching ignores case. A null action never equals either constant, so an intent without
        // an action falls through both branches.
        if (com.veltadex.config.Constant.downloadSuccessAction.equalsIgnoreCase(action)) {
            BuyWholeBookDialog.accessChapterAdapter(dialog).refresh();
            ReaderToastForQQ.makeText(this.dialog.getContext(), R.string.cluster_boot_download_success, 1000).show();
        } else if (Constant.downloadFailedAction.equalsIgnoreCase(action)) {
            ReaderToastForQQ.makeText(this.dialog.getContext(), R.string.cluster_download_fail, 1000).show();
        }
    }
}
