/*
 * Click handler for the cancel layout: it sets result code 2 on the charge activity and closes it,
 * just as the back key does.
 */
package com.veltadex.qq.charge;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {
    final BookCoinChargeActivity activity;

    BackClickListener(BookCoinChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(2);
        activity.finish();
    }
}
