/*
 * Dialog click listener with an empty onClick; the stored page reference goes unused.
 */
package com.veltadex;

import android.content.DialogInterface;

final class NoOpClickListenerAp
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerAp(IReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
