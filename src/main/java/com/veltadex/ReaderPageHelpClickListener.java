/*
 * Dialog click handler that calls the page's onBookOpened whichever button is pressed.
 */
package com.veltadex;

import android.content.DialogInterface;

final class ReaderPageHelpClickListener
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  ReaderPageHelpClickListener(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.page.onBookOpened();
  }
}
