/*
 * Receives messages for the coin charge activity. Each message's obj is copied into a new Message
 * stored on the activity, and then the original message is passed to the activity's dispatch.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.qq.charge.BookCoinChargeActivity;

public class BookCoinChargeHandler
  extends Handler
{
  final BookCoinChargeActivity activity;

  public BookCoinChargeHandler(BookCoinChargeActivity paramBookCoinChargeActivity)
  {
    activity = paramBookCoinChargeActivity;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    // Only obj is copied, so the stored copy's what and arg fields stay at 0.
    BookCoinChargeActivity.setMsg(activity, new Message());
    BookCoinChargeActivity.getMsg(activity).obj = paramMessage.obj;
    BookCoinChargeActivity.dispatchMessage(activity, paramMessage);
  }
}
