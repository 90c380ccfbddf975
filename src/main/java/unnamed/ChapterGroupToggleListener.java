package unnamed;

import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.pay.chapter.adapter.ChapterPayAdapter;

public class ChapterGroupToggleListener implements ChapterPayAdapter.ChapterSelectListener
{
    final ChapterPayActivity activity;

    public ChapterGroupToggleListener(ChapterPayActivity anActivity) {
        activity = anActivity;
    }

    /**
     * True expands group i and false collapses it. i is passed unchanged as the group position.
     */
    @Override
    public void onGroupToggle(int i, boolean flag) {
        if (flag) {
            ChapterPayActivity.getChapterListView(activity).expandGroup(i);
        } else {
            ChapterPayActivity.getChapterListView(activity).collapseGroup(i);
        }
    }
}
