/*
 * Dialog button listener that closes the dialog for every button; neither the which argument nor
 * the stored settings handle changes what it does.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.reader.controller.ReaderPageSettingHandle;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    final ReaderPageSettingHandle handle;

    public DismissDialogListener(ReaderPageSettingHandle readerPageSettingHandle) {
        this.handle = readerPageSettingHandle;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
