/*
 * Handler that passes every message straight to the reader page's handleMessage method.
 */
package com.veltadex;

import android.os.Handler;
import android.os.Message;

final class PageHandler
  extends Handler
{
  final IReaderPage page;
  
  PageHandler(IReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    this.page.handleMessage(msg);
  }
}
