/*
 * Switches the tab bar to this listener's tab index on click. Clicks on the current tab are
 * ignored, as is any click within 500 ms of the last accepted one.
 */
package unnamed;

import android.view.View;

import com.veltadex.view.XTabBarView;

public class TabClickListener implements View.OnClickListener {

    final XTabBarView tabBarView;
    final int index;

    public TabClickListener(XTabBarView tabBarView, int index) {
        this.tabBarView = tabBarView;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index != XTabBarView.getCurrentTab( tabBarView)) {
            // 防止快速连续点击，导致多次执行点击事件
            long t = System.currentTimeMillis();
            if (t - tabBarView.selectTime >= 500) {
                // The timestamp lives on the tab bar, so the 500 ms window covers all tabs, not
                // just this one.
                tabBarView.selectTime = t;
                tabBarView.setSelectedTab(index, false);
            }
        }
    }
}
