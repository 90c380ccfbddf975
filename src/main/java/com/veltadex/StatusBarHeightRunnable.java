/*
 * Runnable that stores the top of the host window's visible display frame as
 * AppConfig.statusBarHeight.
 */
package com.veltadex;

import android.graphics.Rect;

final class StatusBarHeightRunnable
  implements Runnable
{
  final IReaderPage page;
  
  StatusBarHeightRunnable(IReaderPage readerPage)
  {
    this.page = readerPage;
  }
  
  @Override
  public final void run()
  {
    Rect frame = new Rect();
    this.page.getHostActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    // Assigns and tests in one step; a top of zero or less is stored as 0, so -5 becomes 0.
    if ((AppConfig.statusBarHeight = frame.top) <= 0) {
      AppConfig.statusBarHeight = 0;
    }
  }
}
