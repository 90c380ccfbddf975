package com.veltadex.qq;

import android.os.Handler;
import android.os.Message;

final class MessageForwarder implements Handler.Callback {
	MessageForwarder(TicketManager ticketManager) {
		owner = ticketManager;
	}

	@Override
	public final boolean handleMessage(Message message) {
		// Sends a bare 29999 to whatever handler is registered when the reply arrives. The message
		// is consumed either way.
		if (owner.callback != null) {
			owner.callback.sendEmptyMessage(29999);
		}
		return true;
	}

	final TicketManager owner;
}
