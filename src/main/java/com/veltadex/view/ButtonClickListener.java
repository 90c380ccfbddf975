/*
 * Sends a copy of the tapped alert button's stored message, then usually asks the controller's
 * handler to dismiss the dialog.
 */
package com.veltadex.view;

import android.os.Message;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final AlertController controller;

    ButtonClickListener(AlertController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
    	Message m = null;
    	// Obtaining a copy keeps the stored template reusable for later taps; a button with no
    	// stored message sends nothing here.
    	if ((v == controller.positiveButton) 
    		&& (controller.positiveButtonMessage != null)) 
    	{
            m = Message.obtain(controller.positiveButtonMessage);
        } else if ((v == controller.negativeButton) 
    		     && (controller.negativeButtonMessage != null)) 
    	{
            m = Message.obtain(controller.negativeButtonMessage);
        } else if ((v == controller.neutralButton) 
    		     && (controller.neutralButtonMessage != null)) 
    	{
            m = Message.obtain(controller.neutralButtonMessage);
        }
        if (m != null) {
            m.sendToTarget();
        }
        
        // 发送dismiss消息
        if ((v != controller.positiveButton) ||  // 非确定按钮 
           (controller.positiveButtonMessage == null) ||
           controller.dismissOnClick) 
        {
        	controller.handler.obtainMessage(1,
        			controller.dialogInterface).sendToTarget();
        }
    }
}
