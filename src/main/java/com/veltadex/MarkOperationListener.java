/*
 * Mark scanner callback that, on result code 0, refreshes the page's mark array and posts message
 * 2001 carrying the payload given at construction.
 */
package com.veltadex;

import android.os.Message;

import com.veltadex.mark.Mark;
import com.veltadex.mark.MarkScanner;

final class MarkOperationListener
  implements MarkScanner.MarkListener
{
  final IReaderPage page;
  private final Object payload;
  
  MarkOperationListener(IReaderPage paramIReaderPage, Object paramObject)
  {
    this.page = paramIReaderPage;
    this.payload = paramObject;
  }
  
  @Override
  public final void onMark(int paramInt, Mark paramMark)
  {
    // Any non-zero code is ignored, and the marks stay as they were.
    if (paramInt == 0)
    {
      IReaderPage localIReaderPage = this.page;
      // The instance returned here is discarded; the marks come from the static getMarkArray.
      MarkScanner.getInstance();
      localIReaderPage.marks = MarkScanner.getMarkArray();
      Message localMessage = Message.obtain();
      localMessage.what = 2001;
      localMessage.obj = this.payload;
      this.page.handler.sendMessage(localMessage);
    }
  }
}
