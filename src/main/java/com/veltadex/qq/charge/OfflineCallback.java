/*
 * Resumes the charge screen after JsMessageCenter fetches an advert image. Success and failure
 * both call finishLoading with the activity's pendingMessage, so the list is shown even when the
 * image can't be loaded.
 */
package com.veltadex.qq.charge;

import android.os.Message;

import com.veltadex.offline.JsMessageCenter;

final class OfflineCallback implements JsMessageCenter.Callback {
    final BookCoinChargeActivity activity;

    OfflineCallback(BookCoinChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        Message message = this.activity.pendingMessage;
        this.activity.finishLoading(message);
    }

    @Override
    public final void onFailure() {
        Message message = this.activity.pendingMessage;
        this.activity.finishLoading(message);
    }

}
