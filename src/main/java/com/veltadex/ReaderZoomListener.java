/*
 * Setting dialog listener: the two font actions post messages 1200 and 1201 to the page handler,
 * while zoom applies the factor to the page switcher directly.
 */
package com.veltadex;

import com.veltadex.stat.StatLogger;
import com.veltadex.view.ReaderSettingDialog;

final class ReaderZoomListener
  implements ReaderSettingDialog.ZoomListener
{
  final IReaderPage page;
  
  ReaderZoomListener(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void changFontRefresh()
  {
    this.page.handler.sendEmptyMessage(1200);
  }
  
  @Override
  public final void moreFont()
  {
    this.page.handler.sendEmptyMessage(1201);
  }
  
  @Override
  public final void zoom(float paramFloat)
  {
    // The turn-page command is set to 102 only when a book is loaded, and before the zoom is
    // applied.
    if (this.page.book != null) {
      this.page.book.mTurePageCmd = 102;
    }
    this.page.pageSwitcher.setZoom(paramFloat);
    StatLogger.log(13, 1);
  }
}
