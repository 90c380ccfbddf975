package unnamed;

import android.content.DialogInterface;

import com.veltadex.pay.chapter.ChapterPayActivity;

public class ChapterPayRetryListener implements DialogInterface.OnClickListener {
    final ChapterPayActivity activity;

    public ChapterPayRetryListener(ChapterPayActivity activity) {
        this.activity = activity;
    }

    /**
     * Re-enables every group and the select-all button. notifyDataSetInvalidated rebuilds all
     * rows, and the price is then recomputed over the re-enabled groups.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ChapterPayActivity.getAdapter(this.activity).enableAllGroups(true);
        ChapterPayActivity.getSelectAllButton(this.activity).setClickable(true);
        ChapterPayActivity.getAdapter(this.activity).notifyDataSetInvalidated();
        ChapterPayActivity.refreshPrice(this.activity);
    }
}
