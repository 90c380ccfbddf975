/*
 * Scroll listener that stores the first visible list row as the activity's mark position while the
 * list scrolls; scroll-state changes are ignored.
 */
package unnamed;

import android.widget.AbsListView;

import com.veltadex.mark.TabViewActivity;

public class ActivityScrollListener implements AbsListView.OnScrollListener {
  final TabViewActivity activity;
  
  public ActivityScrollListener(TabViewActivity activity) {
    this.activity = activity;
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState) {}
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // An empty list reports zero items, and skipping it leaves the stored position unchanged.
    if (totalItemCount != 0) {
      TabViewActivity.setMarkPos(activity, firstVisibleItem);
    }
  }
}
