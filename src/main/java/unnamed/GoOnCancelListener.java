package unnamed;

import android.content.DialogInterface;

import com.veltadex.pay.chapter.ChapterPayActivity;

public class GoOnCancelListener implements DialogInterface.OnClickListener
{
    final ChapterPayActivity activity;

    public GoOnCancelListener(ChapterPayActivity payActivity) {
        activity = payActivity;
    }

    /**
     * The click does nothing beyond what the dialog itself does.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
