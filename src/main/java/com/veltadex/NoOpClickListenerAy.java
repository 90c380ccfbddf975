package com.veltadex;

import android.content.DialogInterface;

final class NoOpClickListenerAy
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerAy(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
