package unnamed;

import android.content.DialogInterface;

import com.veltadex.pay.chapter.ChapterPayActivity;

/**
 * Dialog button listener that takes no action of its own; the activity reference is only held.
 */
public class ShortcutOkListener implements DialogInterface.OnClickListener {
    final ChapterPayActivity activity;

    public ShortcutOkListener(ChapterPayActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
