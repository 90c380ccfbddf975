/*
 * Dialog click listener that does nothing on click; its page field is never read.
 */
package com.veltadex;

import android.content.DialogInterface;

final class NoOpClickListenerAy
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerAy(IReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
