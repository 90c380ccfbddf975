/*
 * Dialog click listener whose onClick has no body; the stored page is never touched.
 */
package com.veltadex;

import android.content.DialogInterface;

final class NoOpClickListenerBc
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  NoOpClickListenerBc(IReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
