/*
 * Handler callback that hands every message to the buy-whole-book dialog's own handling through a
 * static accessor.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyDialogMessageCallback implements Handler.Callback {
    final BuyWholeBookDialog dialog;

    public BuyDialogMessageCallback(BuyWholeBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message message) {
        // When this returns true, Handler does not also call its own handleMessage for the
        // message.
        return BuyWholeBookDialog.accessHandleMessage(dialog, message);
    }
}
