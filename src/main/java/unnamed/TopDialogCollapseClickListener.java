/*
 * Hides the dialog's third icon, if present, and then sends action code 1006 to the action bar
 * listener when one is set.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.view.menu.ReadPageTopDialog;

public class TopDialogCollapseClickListener implements View.OnClickListener {
    final ReadPageTopDialog dialog;

    public TopDialogCollapseClickListener(ReadPageTopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ReadPageTopDialog.getThirdIcon(dialog) != null) {
            // 8 is View.GONE, so the icon also stops taking layout space.
            ReadPageTopDialog.getThirdIcon(dialog).setVisibility(8);
        }
        if (ReadPageTopDialog.getActionBarListener(dialog) != null) {
            ReadPageTopDialog.getActionBarListener(dialog).onAction(1006, v);
        }
    }
}
