package com.veltadex;

import android.content.DialogInterface;

/**
 * Button handler that does nothing; the stored page is never used here.
 */
final class NoOpClickListenerAm
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerAm(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
