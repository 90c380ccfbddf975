/*
 * Forwards the follow-public-account broadcast to the owning activity's handler as message 200002,
 * with arg1 set to 1 when the status extra is true and 0 otherwise.
 */
package com.veltadex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class FollowPublicAccountReceiver extends BroadcastReceiver {
	final ReaderBaseActivity activity;

	FollowPublicAccountReceiver(ReaderBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The action match ignores case, and any other action is dropped.
		if ("com.veltadex.follow.publicaccount".equalsIgnoreCase(intent
				.getAction())) {
			// A missing extra reads as false, so it sends arg1 0.
			boolean status = intent.getBooleanExtra(
					"follow_public_account_status", false);
			if (status) {
				Message msg3 = activity.handler.obtainMessage();
				msg3.what = 200002;
				msg3.arg1 = 1;
				activity.handler.sendMessage(msg3);
			} else {
				Message msg3 = activity.handler.obtainMessage();
				msg3.what = 200002;
				msg3.arg1 = 0;
				activity.handler.sendMessage(msg3);
			}
		}
	}
}
