/*
 * Dialog click listener that ignores every click; the page it holds is never read.
 */
package com.veltadex;

import android.content.DialogInterface;

final class NoOpClickListenerAn
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerAn(IReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
