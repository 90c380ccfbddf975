/*
 * Dialog click handler that finishes the reader page on any button, ignoring the dialog and the
 * button index.
 */
package com.veltadex;

import android.content.DialogInterface;

final class FinishPageClickListener2
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  FinishPageClickListener2(IReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.page.finish();
  }
}
