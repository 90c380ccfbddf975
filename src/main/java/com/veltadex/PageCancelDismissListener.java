/*
 * Cancel listener that resets the page's menu state when its web dialog is cancelled: menuShowing
 * goes false, webDialog is dropped, and getToast is called with its result unused.
 */
package com.veltadex;

import android.content.DialogInterface;

final class PageCancelDismissListener
  implements DialogInterface.OnCancelListener
{
  final ReaderPage page;
  
  PageCancelDismissListener(ReaderPage paramReaderPage)
  {
    this.page = paramReaderPage;
  }
  
  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.page.menuShowing = false;
    this.page.webDialog = null;
    this.page.getToast();
  }
}
