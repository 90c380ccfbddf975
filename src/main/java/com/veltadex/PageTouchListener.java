/*
 * Touch listener that changes the help image's visibility and opens the options menu when a touch
 * lands in zone 2.
 */
package com.veltadex;

import android.view.MotionEvent;
import android.view.View;

import com.veltadex.readerpage.TouchZone;

final class PageTouchListener
  implements View.OnTouchListener
{
  final IReaderPage page;
  
  PageTouchListener(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Runs on every touch event, before the zone is checked.
    this.page.helpImage.setVisibility(8);
    switch (TouchZone.getTouchZone(paramView, paramMotionEvent.getX(), paramMotionEvent.getY()))
    {
      case 2:
        this.page.openOptionsMenu();
        break;
      default:
        break;
    }
    // Returning true consumes the event whatever zone it fell in.
    return true;
  }
}
