package unnamed;

import android.view.View;

import com.veltadex.online.OnlineChapterActivity;

public class OnlineChapterCloseListener implements View.OnClickListener
{
    final OnlineChapterActivity activity;

    public OnlineChapterCloseListener(OnlineChapterActivity anActivity) {
        activity = anActivity;
    }

    /**
     * Closes the activity whichever view was clicked.
     */
    @Override
    public void onClick(View paramView) {
        activity.finish();
    }
}
