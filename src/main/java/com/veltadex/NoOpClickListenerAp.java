package com.veltadex;

import android.content.DialogInterface;

/**
 * No-op button handler; it holds the page without using it.
 */
final class NoOpClickListenerAp
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerAp(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
