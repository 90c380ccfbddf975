package com.veltadex;

import android.graphics.Rect;

final class StatusBarHeightRunnable
  implements Runnable
{
  final IReaderPage page;
  
  StatusBarHeightRunnable(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void run()
  {
    Rect localRect = new Rect();
    this.page.getHostActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
    // Status bar height is the visible frame's top; zero or negative is stored as 0.
    if ((AppConfig.statusBarHeight = localRect.top) <= 0) {
      AppConfig.statusBarHeight = 0;
    }
  }
}
