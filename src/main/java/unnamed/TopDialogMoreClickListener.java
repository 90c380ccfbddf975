/*
 * Forwards a click to the top dialog's action bar listener as action code 1008 with the clicked
 * view, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.view.menu.ReadPageTopDialog;

public class TopDialogMoreClickListener implements View.OnClickListener {
    final ReadPageTopDialog dialog;

    public TopDialogMoreClickListener(ReadPageTopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ReadPageTopDialog.getActionBarListener(dialog) != null) {
            ReadPageTopDialog.getActionBarListener(dialog).onAction(1008, v);
        }
    }
}
