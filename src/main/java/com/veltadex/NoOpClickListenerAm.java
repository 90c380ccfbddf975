/*
 * Dialog click listener whose onClick is empty; it keeps a page reference that it never uses.
 */
package com.veltadex;

import android.content.DialogInterface;

final class NoOpClickListenerAm
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerAm(IReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
