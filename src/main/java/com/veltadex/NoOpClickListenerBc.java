package com.veltadex;

import android.content.DialogInterface;

/**
 * Button handler with no effect; the page field is unused.
 */
final class NoOpClickListenerBc
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerBc(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
