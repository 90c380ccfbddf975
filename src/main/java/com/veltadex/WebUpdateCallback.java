/*
 * Pay web dialog callback that flushes the debug log, dismisses the buy pack view, notifies
 * ReaderPage, buys and refreshes on success, then clears skipNextResult.
 */
package com.veltadex;

import com.veltadex.common.DebugLog;
import com.veltadex.web.PayWebDialog;

final class WebUpdateCallback
  implements PayWebDialog.OnPageDoneListener
{
  final ReaderPage page;
  
  WebUpdateCallback(ReaderPage paramReaderPage)
  {
    this.page = paramReaderPage;
  }
  
  @Override
  public final void onPageDone(boolean paramBoolean)
  {
    DebugLog.flush();
    this.page.buyPackView.dismiss();
    ReaderPage.onPayPageClosed(this.page);
    if (paramBoolean) {
      this.page.buyAndRefresh();
    }
    // Cleared on both success and failure.
    this.page.skipNextResult = false;
  }
}
