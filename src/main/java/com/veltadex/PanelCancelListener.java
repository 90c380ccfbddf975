package com.veltadex;

import android.content.DialogInterface;

final class PanelCancelListener
  implements DialogInterface.OnCancelListener
{
  final IReaderPage page;
  
  PanelCancelListener(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    // Cancelling the dialog also closes every open panel of the host window.
    this.page.getHostActivity().getWindow().closeAllPanels();
  }
}
