/*
 * Closes the top dialog and then, if an action bar listener is set, sends it action code 1000 with
 * the clicked view.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.view.menu.ReadPageTopDialog;

public class TopDialogCloseClickListener implements View.OnClickListener {
    final ReadPageTopDialog dialog;

    public TopDialogCloseClickListener(ReadPageTopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens even when no listener is set.
        dialog.dismiss();
        if (ReadPageTopDialog.getActionBarListener(dialog) != null) {
            ReadPageTopDialog.getActionBarListener(dialog).onAction(1000, v);
        }
    }
}
