/*
 * Passes XTabBarView tab events on to the WebViewBottomBar listener. A tab click reports a
 * current-tab click unless the bar's tab-changed flag is set. A tab change maps the bar index to
 * the item's tab id and reports it only when it differs from the selected one.
 */
package unnamed;

import com.veltadex.view.XTabBarView;
import com.veltadex.webview.ui.WebViewBottomBar;

public class WebViewBottomBarTabChangeListener implements XTabBarView.OnTabChangeListener {
    final WebViewBottomBar bottomBar;

    public WebViewBottomBarTabChangeListener(WebViewBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onTabClick(int fromIndex, int toIndex) {
        if (!WebViewBottomBar.accessTabChanged(bottomBar) && WebViewBottomBar.accessItemsReady(bottomBar) && (WebViewBottomBar.accessListener(bottomBar) != null))
            WebViewBottomBar.accessListener(bottomBar).onCurrentTabClick();
        // The flag is cleared after every click, so it suppresses at most one click.
        WebViewBottomBar.accessSetTabChanged(bottomBar, false);
    }

    @Override
    public void onTabChange(int fromIndex, int toIndex) {
        int selected;
        int size;
        // Until the items are ready, changes are ignored and the selection stays as it was.
        if (!WebViewBottomBar.accessItemsReady(bottomBar)) {
            return;
        }
        selected = WebViewBottomBar.accessSelectedTab(bottomBar);
        size = WebViewBottomBar.accessItems(bottomBar).size();
        // Finds the item whose tabIndex equals toIndex. Example: for items with tabIndex 0, 1, 2
        // and tabIds 10, 11, 12, toIndex 2 selects 12. If no item matches, selected keeps its
        // current value.
        for (int k = 0; k < size; k++) {
            WebViewBottomBar.BottomItem item = (WebViewBottomBar.BottomItem) WebViewBottomBar.accessItems(bottomBar).get(k);
            if ((item != null) && (toIndex == item.tabIndex)) {
                selected = item.tabId;
                break;
            }
        }
        // Moving to the tab that is already current, or to an index no item matches, fires no
        // onTabSelected.
        if (selected != WebViewBottomBar.accessSelectedTab(bottomBar)) {
            WebViewBottomBar.accessSetSelectedTab(bottomBar, selected);
            if (WebViewBottomBar.accessListener(bottomBar) != null)
                WebViewBottomBar.accessListener(bottomBar).onTabSelected(WebViewBottomBar.accessSelectedTab(bottomBar));
        }
    }
}
