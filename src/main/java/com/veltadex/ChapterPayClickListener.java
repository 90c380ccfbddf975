/*
 * Dialog button handler that acts on a chapter payment result. It either resets the purchase
 * state, or loads the chapters to buy and their cost into the page's buy adapter and opens the
 * buying dialog.
 */
package com.veltadex;

import android.content.DialogInterface;

import com.veltadex.pay.chapter.ChapterPayResult;

final class ChapterPayClickListener
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  private final ChapterPayResult payResult;
  
  ChapterPayClickListener(IReaderPage paramIReaderPage, ChapterPayResult paramChapterPayResult)
  {
    this.page = paramIReaderPage;
    this.payResult = paramChapterPayResult;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Result code -5 takes the reset path: message 20004 goes to the page handler first, then the
    // buy adapter is cleared.
    if (this.payResult.getCode() == -5)
    {
      this.page.handler.obtainMessage(20004, null).sendToTarget();
      this.page.chapterBuyAdapter.reset();
    }
    else
    {
      // For any other code the adapter is filled before showBuyingDialog is called.
      this.page.chapterBuyAdapter.setBuyInfo(this.payResult.getNeedBuyChapters(), this.payResult.getRealCost());
      this.page.showBuyingDialog();
    }
  }
}
