/*
 * Key listener for the gift dialog; its return value decides which keys count as handled.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.veltadex.dialog.GiftDialog;

/**
 * 对话框的监听
 */


public class GiftDialogKeyListener implements DialogInterface.OnKeyListener {
    final GiftDialog dialog;

    public GiftDialogKeyListener(GiftDialog giftDialog) {
        this.dialog = giftDialog;
    }

    // 拦截菜单键(82)，其他按键不处理
    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Returning true marks the key as handled, so the dialog does no default processing for
        // it.
        return i == 82;
    }
}
