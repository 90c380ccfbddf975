/*
 * Handles taps on chapter rows of the pay list, toggling the tapped child unless the activity
 * reports it is loading.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.veltadex.R;
import com.veltadex.pay.chapter.ChapterPayActivity;

public class ChapterPayChildClickListener implements ExpandableListView.OnChildClickListener {
    final ChapterPayActivity activity;

    public ChapterPayChildClickListener(ChapterPayActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.ExpandableListView.OnChildClickListener
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // While loading, the selection is left alone; a network error toast appears only when no
        // network is available.
        if (ChapterPayActivity.isLoading(this.activity)) {
            if (!ChapterPayActivity.hasNetwork(this.activity)) {
                this.activity.showToast(this.activity.getString(R.string.network_connection_err));
            }
        } else {
            ChapterPayActivity.getAdapter(this.activity).toggleChild(groupPosition, childPosition);
        }
        // Returning true marks the click as handled, so the list runs no default child-click
        // handling.
        return true;
    }
}
