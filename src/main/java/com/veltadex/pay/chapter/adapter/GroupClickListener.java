/*
 * Handles clicks on a group title by asking the adapter's select listener to expand or collapse
 * that group. It passes the opposite of the expanded state captured at bind time and does nothing
 * when no listener is set.
 */
package com.veltadex.pay.chapter.adapter;

import android.view.View;

final class GroupClickListener implements View.OnClickListener {
    final ChapterPayAdapter adapter;
    private final boolean expanded;
    private final int groupIndex;


    GroupClickListener(ChapterPayAdapter adapter, int groupIndex, boolean expanded) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.expanded = expanded;
    }

    @Override
    public final void onClick(View view) {
        if(this.adapter.listener != null) {
            this.adapter.listener.onGroupToggle(this.groupIndex, !this.expanded);
        }

    }
}
