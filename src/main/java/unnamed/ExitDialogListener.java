/*
 * On a dialog click, dismisses the manager's dialog and then finishes the activity that hosts the
 * reader page.
 */
package unnamed;

import com.veltadex.dialog.CommonDialog;
import com.veltadex.reader.controller.QRReaderManager;

public class ExitDialogListener implements CommonDialog.OnDialogClickListener {

    final QRReaderManager manager ;

    public ExitDialogListener(QRReaderManager qrreadermanager) {
        super();
        manager = qrreadermanager;
    }

    public void onClick() {
        QRReaderManager.getDialog(manager).dismiss();
        QRReaderManager.getReaderPageOf(manager).getOutActivity().finish();
    }
}
