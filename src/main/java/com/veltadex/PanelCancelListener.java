/*
 * Cancel listener that closes all open panels of the host activity's window when the dialog is
 * cancelled.
 */
package com.veltadex;

import android.content.DialogInterface;

final class PanelCancelListener
  implements DialogInterface.OnCancelListener
{
  final IReaderPage page;
  
  PanelCancelListener(IReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.page.getHostActivity().getWindow().closeAllPanels();
  }
}
