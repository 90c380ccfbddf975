/*
 * Dialog button handler that marks the chapter pay activity as confirmed. The button argument is
 * ignored, so any button this listener is attached to sets the flag.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.pay.chapter.ChapterPayActivity;

public class ChapterPayConfirmListener2 implements DialogInterface.OnClickListener
{
    final ChapterPayActivity activity;

    public ChapterPayConfirmListener2(ChapterPayActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        ChapterPayActivity.setConfirmed(activity, true);
    }
}
