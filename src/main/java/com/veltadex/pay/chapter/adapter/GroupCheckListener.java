/*
 * Handles clicks on a group checkbox by toggling that group in the adapter, using the position
 * fixed when the view was bound.
 */
package com.veltadex.pay.chapter.adapter;

import android.view.View;

final class GroupCheckListener implements View.OnClickListener {

    final ChapterPayAdapter adapter;
    private final int groupIndex;


    GroupCheckListener(ChapterPayAdapter adapter, int groupIndex) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.toggleGroup(this.groupIndex);
    }

}
