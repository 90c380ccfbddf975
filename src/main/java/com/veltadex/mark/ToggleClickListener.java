/*
 * On click, reloads the activity's chapter list: books of type 0 go through the mark scan, and all
 * other types go through the parser.
 */
package com.veltadex.mark;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final TabViewActivity activity;

    ToggleClickListener(TabViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    	if (activity.bookInfo.getBookType() == 0)
        {
            activity.startMarkScan();
        } else
        {
            // 8 is View.GONE and 0 is View.VISIBLE, so the empty layout is swapped for the loading
            // view.
            activity.emptyLayout.setVisibility(8);
            activity.chapterLoadingView.setVisibility(0);
            activity.startParser();
        }
    }
}
