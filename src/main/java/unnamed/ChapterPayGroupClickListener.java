/*
 * Handles taps on group headers of the chapter pay list, toggling the tapped group unless the
 * activity reports it is loading.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.veltadex.R;
import com.veltadex.pay.chapter.ChapterPayActivity;

public class ChapterPayGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ChapterPayActivity activity;

    public ChapterPayGroupClickListener(ChapterPayActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.ExpandableListView.OnGroupClickListener
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // While loading, the tap only raises a network error toast, and only when there is no
        // network.
        if (ChapterPayActivity.isLoading(this.activity)) {
            if (!ChapterPayActivity.hasNetwork(this.activity)) {
                this.activity.showToast(this.activity.getString(R.string.network_connection_err));
            }
        } else {
            ChapterPayActivity.getAdapter(this.activity).toggleGroup(groupPosition);
        }
        // Returning true consumes the click, so the list's own expand and collapse does not run;
        // the adapter's toggleGroup is the only group handling.
        return true;
    }
}
