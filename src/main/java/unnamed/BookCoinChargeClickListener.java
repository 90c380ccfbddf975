/*
 * Click listener that always calls exit on the coin charge activity, whatever state the payment is
 * in.
 */
package unnamed;

import android.view.View;

import com.veltadex.qq.charge.BookCoinChargeActivity;

public class BookCoinChargeClickListener
  implements View.OnClickListener
{
  final BookCoinChargeActivity activity;

  public BookCoinChargeClickListener(BookCoinChargeActivity paramBookCoinChargeActivity)
  {
    activity = paramBookCoinChargeActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.exit();
  }
}
