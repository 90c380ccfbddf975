package unnamed;

import android.content.DialogInterface;

import com.veltadex.pay.chapter.ChapterPayActivity;

public class DownloadFailCancelListener implements DialogInterface.OnClickListener {
    final ChapterPayActivity activity;

    public DownloadFailCancelListener(ChapterPayActivity activity) {
        this.activity = activity;
    }

    /**
     * Re-enables every group and the select-all button. notifyDataSetInvalidated rebuilds all
     * rows, and the bottom bar then shows the price of the re-enabled selection.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ChapterPayActivity.getAdapter(this.activity).setAllEnabled(true);
        ChapterPayActivity.getSelectAllButton(this.activity).setClickable(true);
        ChapterPayActivity.getAdapter(this.activity).notifyDataSetInvalidated();
        this.activity.updateBottomBar();
    }
}
