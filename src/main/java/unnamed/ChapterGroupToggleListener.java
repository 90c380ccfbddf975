/*
 * Forwards group toggle events from the chapter-pay adapter to the activity's chapter list view,
 * which is looked up from the activity on each toggle. The adapter only reports the position and
 * the direction; this listener does the expand or collapse.
 */
package unnamed;

import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.pay.chapter.adapter.ChapterPayAdapter;

public class ChapterGroupToggleListener implements ChapterPayAdapter.ChapterSelectListener
{
    final ChapterPayActivity activity;

    public ChapterGroupToggleListener(ChapterPayActivity payActivity) {
        activity = payActivity;
    }

    /**
     * True expands the group at groupPosition and false collapses it. groupPosition is passed
     * unchanged.
     */
    @Override
    public void onGroupToggle(int groupPosition, boolean expand) {
        if (expand) {
            ChapterPayActivity.getChapterListView(activity).expandGroup(groupPosition);
        } else {
            ChapterPayActivity.getChapterListView(activity).collapseGroup(groupPosition);
        }
    }
}
