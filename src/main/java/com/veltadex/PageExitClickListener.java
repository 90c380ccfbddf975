package com.veltadex;

import android.content.DialogInterface;

final class PageExitClickListener
  implements DialogInterface.OnClickListener
{
  final ReaderPage page;
  
  PageExitClickListener(ReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Finishes only while the book is not ready yet; otherwise the click does nothing.
    if (!this.page.isReady()) {
      this.page.finish();
    }
  }
}
