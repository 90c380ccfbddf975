/*
 * Removes the tool icon from the layout (visibility 8, View.GONE) when it exists, then sends
 * action code 1009 to the action bar listener if one is set.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.view.menu.ReadPageTopDialog;

public class TopDialogHideClickListener implements View.OnClickListener {
    final ReadPageTopDialog dialog;

    public TopDialogHideClickListener(ReadPageTopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ReadPageTopDialog.getToolIcon(dialog) != null) {
            ReadPageTopDialog.getToolIcon(dialog).setVisibility(8);
        }
        if (ReadPageTopDialog.getActionBarListener(dialog) != null) {
            ReadPageTopDialog.getActionBarListener(dialog).onAction(1009, v);
        }
    }
}
