/*
 * Dialog click handler that finishes the reader page whichever button was pressed.
 */
package com.veltadex;

import android.content.DialogInterface;

final class ExitPageClickListener
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  
  ExitPageClickListener(IReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.page.finish();
  }
}
