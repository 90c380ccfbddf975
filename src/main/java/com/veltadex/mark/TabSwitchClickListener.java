package com.veltadex.mark;

import android.view.View;

final class TabSwitchClickListener implements View.OnClickListener {
    final TabViewActivity activity;

    TabSwitchClickListener(TabViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.switchTab();
    }
}
