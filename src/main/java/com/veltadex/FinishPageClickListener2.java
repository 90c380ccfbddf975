package com.veltadex;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the reader page, whichever button was pressed.
 */
final class FinishPageClickListener2
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  FinishPageClickListener2(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.page.finish();
  }
}
