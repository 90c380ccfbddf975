/*
 * Dialog click handler that passes any button press to IReaderPage.retry for its page.
 */
package com.veltadex;

import android.content.DialogInterface;

final class RetryClickListener
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  RetryClickListener(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    IReaderPage.retry(this.page);
  }
}
