/*
 * Click listener that closes the given tab-view activity by calling its finish method whenever the
 * attached view is clicked.
 */
package unnamed;

import android.view.View;

import com.veltadex.mark.TabViewActivity;

public class ActivityCloseListener implements View.OnClickListener {
  final TabViewActivity activity;
  
  public ActivityCloseListener(TabViewActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    activity.finish();
  }
}
