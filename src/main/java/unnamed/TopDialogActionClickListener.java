/*
 * Sends action code 1003 with the clicked view to the top dialog's action bar listener and then
 * notifies the dialog; with no listener set, neither step runs.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.view.menu.ReadPageTopDialog;

public class TopDialogActionClickListener implements View.OnClickListener {
    final ReadPageTopDialog dialog;

    public TopDialogActionClickListener(ReadPageTopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ReadPageTopDialog.getActionBarListener(dialog) != null) {
            ReadPageTopDialog.getActionBarListener(dialog).onAction(1003, v);
            ReadPageTopDialog.notifyMoreClicked(dialog);
        }
    }
}
