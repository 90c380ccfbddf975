/*
 * Click listener that closes the given OnlineChapterActivity by calling its finish method whenever
 * the view it is attached to is clicked.
 */
package com.veltadex.online;

import android.view.View;

final class ActivityFinishListener implements
        android.view.View.OnClickListener {
    final OnlineChapterActivity activity;

    ActivityFinishListener(OnlineChapterActivity onlinechapteractivity) {
        super();
        activity = onlinechapteractivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
