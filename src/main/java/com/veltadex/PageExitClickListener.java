package com.veltadex;

import android.content.DialogInterface;

final class PageExitClickListener
  implements DialogInterface.OnClickListener
{
  final ReaderPage page;
  
  PageExitClickListener(ReaderPage paramReaderPage)
  {
    this.page = paramReaderPage;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Finishes only while the book is not ready yet; otherwise the click does nothing.
    if (!this.page.isReady()) {
      this.page.finish();
    }
  }
}
