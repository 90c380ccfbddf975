/*
 * Cancel listener that stops the page's download task when the dialog is cancelled.
 */
package com.veltadex;

import android.content.DialogInterface;

final class PageCancelListener
  implements DialogInterface.OnCancelListener
{
  final IReaderPage page;
  
  PageCancelListener(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    // When no task is set, the cancel does nothing.
    if (this.page.downloadTask != null) {
      this.page.downloadTask.cancel();
    }
  }
}
