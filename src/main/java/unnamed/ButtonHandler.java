package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * AlertController's button messages: what BUTTON_POSITIVE/NEGATIVE/NEUTRAL calls the listener
 * carried in obj with the dialog; what 1 dismisses the dialog carried in obj.
 */
public class ButtonHandler extends Handler {

    private static final int MSG_DISMISS_DIALOG = 1;

    private final WeakReference<DialogInterface> dialog;

    public ButtonHandler(DialogInterface dialog) {
        this.dialog = new WeakReference<DialogInterface>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
                break;
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
                break;
        }
    }
}
