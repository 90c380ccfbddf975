/*
 * Click handler that closes the tab view activity by calling finish, whichever view was clicked.
 */
package com.veltadex.mark;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final TabViewActivity activity;

    FinishClickListener(TabViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
