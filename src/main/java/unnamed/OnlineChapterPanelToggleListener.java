/*
 * Click listener that swaps the activity's empty view for its loading view and then starts
 * loading, so the loading view is already showing when the load begins.
 */
package unnamed;

import android.view.View;

import com.veltadex.online.OnlineChapterActivity;

public class OnlineChapterPanelToggleListener implements View.OnClickListener
{
    final OnlineChapterActivity activity;

    public OnlineChapterPanelToggleListener(OnlineChapterActivity chapterActivity) {
        activity = chapterActivity;
    }

    @Override
    public void onClick(View view) {
        OnlineChapterActivity.getEmptyView(activity).setVisibility(View.GONE);
        OnlineChapterActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
        OnlineChapterActivity.startLoading(activity);
    }

}
