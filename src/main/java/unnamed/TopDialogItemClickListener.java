/*
 * Forwards a click to the top dialog's action bar listener as action code 1004 with the clicked
 * view; without a listener the click does nothing.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.view.menu.ReadPageTopDialog;

public class TopDialogItemClickListener implements View.OnClickListener {
    final ReadPageTopDialog dialog;

    public TopDialogItemClickListener(ReadPageTopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ReadPageTopDialog.getActionBarListener(dialog) != null) {
            ReadPageTopDialog.getActionBarListener(dialog).onAction(1004, v);
        }
    }
}
