/*
 * Pay button listener for the coin charge screen. When the activity's adapter is a
 * BookCoinListAdapter, it reports stats, reads the selected coin amount and starts payment through
 * PayProxy with the activity's platform.
 */
package unnamed;

import android.view.View;

import com.veltadex.qq.charge.BookCoinChargeActivity;
import com.veltadex.qq.charge.BookCoinListAdapter;
import com.veltadex.qq.charge.PayProxy;
import com.veltadex.utils.ReportUtils;

public class BookCoinPayClickListener
  implements View.OnClickListener
{
  final BookCoinChargeActivity activity;

  public BookCoinPayClickListener(BookCoinChargeActivity paramBookCoinChargeActivity)
  {
    activity = paramBookCoinChargeActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Any other adapter type, or a null adapter, makes the tap do nothing.
    if ((BookCoinChargeActivity.getAdapter(activity) instanceof BookCoinListAdapter))
    {
      activity.reportStat("");
      ReportUtils.reportIntValue("", BookCoinChargeActivity.getReportFrom(activity), activity.payResult);
      // The coin count goes to PayProxy as a decimal string, so 600 becomes "600".
      String coins = String.valueOf(((BookCoinListAdapter)BookCoinChargeActivity.getAdapter(activity)).getSelectedCoins());
      PayProxy.startPayment(activity, coins, BookCoinChargeActivity.getPlatform(activity));
    }
  }
}
