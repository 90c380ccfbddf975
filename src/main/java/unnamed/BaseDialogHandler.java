/*
 * Relays every message it receives to the owning dialog's handleMessage, so the dialog's own logic
 * runs on this handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.dialog.BaseDialog;

public class BaseDialogHandler extends Handler {
    final BaseDialog dialog;

    public BaseDialogHandler(BaseDialog baseDialog) {
        this.dialog = baseDialog;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        this.dialog.handleMessage(message);
    }
}
