/*
 * Click listener that sends a page report with the activity's network type, resolution and book
 * id, then switches the activity to tab index 2.
 */
package unnamed;

import android.view.View;

import com.veltadex.mark.TabViewActivity;
import com.veltadex.utils.ReportUtils;

public class ModeTwoReportListener implements View.OnClickListener {
  final TabViewActivity activity;
  
  public ModeTwoReportListener(TabViewActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View v) {
    ReportUtils.reportPage52(
        activity.mNetWorkTypeName,
        activity.mResolution,
        "227",
        "" + TabViewActivity.getBookInfoOf(activity).getBookId(),
        "3",
        ""
    );
    // Only the report code and the tab index differ from the tab-1 listener.
    TabViewActivity.switchTab(activity, 2);
  }
}
