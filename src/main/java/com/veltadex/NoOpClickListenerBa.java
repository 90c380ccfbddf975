package com.veltadex;

import android.content.DialogInterface;

final class NoOpClickListenerBa
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerBa(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
