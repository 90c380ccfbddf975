package unnamed;

import android.content.DialogInterface;

import com.veltadex.pay.chapter.ChapterPayActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener
{
    final ChapterPayActivity activity;

    public DialogCancelListener(ChapterPayActivity anActivity) {
        activity = anActivity;
    }

    /**
     * The click does nothing beyond what the dialog itself does.
     */
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
