package com.veltadex;

import android.content.DialogInterface;

/**
 * Empty button handler; the click has no effect beyond the dialog's own behavior.
 */
final class NoOpClickListenerAn
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerAn(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
