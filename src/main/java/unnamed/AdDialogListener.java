/*
 * Handles a click on a reader dialog. Without a network it shows a toast on the reader page; with
 * one it preloads ads and dismisses the manager's dialog.
 */
package unnamed;

import com.veltadex.advertisement.ReaderAdManager;
import com.veltadex.dialog.CommonDialog;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.reader.controller.QRReaderManager;
import com.tencent.mobileqq.utils.NetworkUtil;

public class AdDialogListener implements CommonDialog.OnDialogClickListener {

    final QRReaderManager manager;

    public AdDialogListener(QRReaderManager qrreadermanager) {
        super();
        manager = qrreadermanager;
    }

    public void onClick() {
        // When offline the dialog is left open; the toast text is string resource 2097742040,
        // shown with a duration of 1000.
        if (!NetworkUtil.isNetworkAvailable(QRReaderManager.getReaderPageOf(manager)))
            ReaderToastForQQ.makeText(QRReaderManager.getReaderPageOf(manager), QRReaderManager.getReaderPageOf(manager).getString(2097742040), 1000).show();
        else {
            ReaderAdManager.getInstance().preloadAds();
            QRReaderManager.getDialog(manager).dismiss();
        }
    }
}
