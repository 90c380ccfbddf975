/*
 * Dialog button handler that starts buying one book: it builds a BookPayWorker from the activity's
 * appContext and the stored book id, makes the activity its pay listener, starts it, then shows
 * the buy progress.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.pay.book.BookPayWorker;
import com.veltadex.webview.activity.ReaderBaseWebViewActivity;

public class BookBuyConfirmListener implements DialogInterface.OnClickListener
{
  final ReaderBaseWebViewActivity activity;
  final String bookId;

  public BookBuyConfirmListener(ReaderBaseWebViewActivity activity, String bookId)
  {
    this.activity = activity;
    this.bookId = bookId;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    BookPayWorker worker = new BookPayWorker(activity.appContext, bookId);
    worker.setPayListener(activity);
    worker.start();
    activity.showBuyProgress();
  }
}
