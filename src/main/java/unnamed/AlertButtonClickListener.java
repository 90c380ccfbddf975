/*
 * Handles clicks on the three buttons of an alert built by AlertController. A click on a button
 * that has a prepared Message sends a copy of that message, and then, unless the positive-button
 * rule below keeps the dialog open, posts message code 1 with the dialog interface to the
 * controller's handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.veltadex.view.AlertController;

public class AlertButtonClickListener implements View.OnClickListener {

    final AlertController controller;

    public AlertButtonClickListener(AlertController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Stays null when the clicked view matches no button or its button has no message, so
        // nothing is sent for it.
        Message message = null;
        if (v == AlertController.getPositiveButton(controller) && AlertController.getPositiveButtonMessage(controller) != null) {
            // Message.obtain(Message) returns a fresh copy, so the stored message stays in place
            // and can be sent again on later clicks.
            message = Message.obtain(AlertController.getPositiveButtonMessage(controller));
        } else if (v == AlertController.getNegativeButton(controller) && AlertController.getNegativeButtonMessage(controller) != null) {
            message = Message.obtain(AlertController.getNegativeButtonMessage(controller));
        } else if (v == AlertController.getNeutralButton(controller) && AlertController.getNeutralButtonMessage(controller) != null) {
            message = Message.obtain(AlertController.getNeutralButtonMessage(controller));
        }
        if (message != null) {
            message.sendToTarget();
        }
        // 点击确定按钮且其消息不为空、并且不可取消时，不关闭对话框
        if (v == AlertController.getPositiveButton(controller) && AlertController.getPositiveButtonMessage(controller) != null && !AlertController.isCancelable(controller)) {
            return;
        }
        // Reached for every click that is not a positive click with a message on a non-cancelable
        // dialog.
        AlertController.getHandler(controller).obtainMessage(1,
                AlertController.getDialogInterface(controller)).sendToTarget();
    }
}
