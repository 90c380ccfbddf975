/*
 * Click listener that closes the online chapter activity by calling finish, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.veltadex.online.OnlineChapterActivity;

public class OnlineChapterCloseListener implements View.OnClickListener
{
    final OnlineChapterActivity activity;

    public OnlineChapterCloseListener(OnlineChapterActivity chapterActivity) {
        activity = chapterActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
