/*
 * Dialog click listener that does nothing on any button; the stored page reference is never read.
 */
package com.veltadex;

import android.content.DialogInterface;

final class NoOpClickListenerAl
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerAl(IReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
