/*
 * Handles cancelling the coin charge dialog. If payFinished is still false on the activity,
 * cancelling exits the activity; once payment has finished, cancelling leaves the activity open.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.qq.charge.BookCoinChargeActivity;

public class BookCoinChargeCancelListener
  implements DialogInterface.OnCancelListener
{
  final BookCoinChargeActivity activity;

  public BookCoinChargeCancelListener(BookCoinChargeActivity paramBookCoinChargeActivity)
  {
    activity = paramBookCoinChargeActivity;
  }
  
  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    if (!activity.payFinished) {
      activity.exit();
    }
  }
}
