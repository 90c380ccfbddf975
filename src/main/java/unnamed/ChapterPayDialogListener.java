/*
 * Dialog button handler that starts a chapter payment with the pf, number and from strings taken
 * from the bundle given at construction.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.veltadex.pay.chapter.ChapterPayActivity;

public class ChapterPayDialogListener implements DialogInterface.OnClickListener
{
    final ChapterPayActivity activity;
    final Bundle args;

    public ChapterPayDialogListener(ChapterPayActivity anActivity, Bundle paramBundle) {
        activity = anActivity;
        args = paramBundle;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // With a null bundle the click does nothing. A missing key gives null for that argument,
        // and the payment still starts.
        if (args != null) {
            String s = args.getString("pf");
            String s1 = args.getString("number");
            String s2 = args.getString("from");
            ChapterPayActivity.startPay(activity, s, s1, s2);
        }
    }
}
