/*
 * Dialog click listener that ignores every button press; the page reference is kept but unused.
 */
package com.veltadex;

import android.content.DialogInterface;

final class NoOpClickListenerBa
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerBa(IReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
