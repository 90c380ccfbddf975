/*
 * Handler that passes every message to its ToastDialog's handleToastMessage, which performs the
 * delayed dismiss.
 */
package com.veltadex.qq.view;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler {
	final ToastDialog toast;

	ToastHandler(ToastDialog toastDialog) {
		super();
		toast = toastDialog;
	}

	@Override
	public final void handleMessage(Message message) {
		toast.handleToastMessage(message);
	}
}
