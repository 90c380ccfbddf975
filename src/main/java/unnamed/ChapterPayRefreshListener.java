/*
 * Clears the current chapter selection on the pay screen, then asks the activity to refresh, so
 * the reloaded list starts with nothing selected.
 */
package unnamed;

import android.view.View;

import com.veltadex.pay.chapter.ChapterPayActivity;

public class ChapterPayRefreshListener implements View.OnClickListener {
    final ChapterPayActivity activity;

    public ChapterPayRefreshListener(ChapterPayActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ChapterPayActivity.resetSelection(this.activity);
        this.activity.refresh();
    }
}
