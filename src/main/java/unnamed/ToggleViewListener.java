/*
 * Click listener that branches on book type: type 0 starts a local chapter parse, while any other
 * type hides the empty view, shows the chapter hint and starts an online load.
 */
package unnamed;

import android.view.View;

import com.veltadex.mark.TabViewActivity;

public class ToggleViewListener implements View.OnClickListener {
  final TabViewActivity activity;
  
  public ToggleViewListener(TabViewActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    if (TabViewActivity.getBookInfoOf(activity).getBookType() == 0) {
      TabViewActivity.startChapterParse(activity);
    } else {
      TabViewActivity.getEmptyView(activity).setVisibility(View.GONE);
      TabViewActivity.getChapterHintOf(activity).setVisibility(View.VISIBLE);
      TabViewActivity.startOnlineLoadFor(activity);
    }
  }
}
