package com.veltadex;

import android.os.Bundle;

import com.veltadex.pay.chapter.ChapterItem2;
import com.veltadex.view.linearmenu.LinearBaseMenu;

import java.util.List;

/**
 * Menu listener that maps a selected row index to the chapter at that index in the supplied list
 * and hands that chapter to the page.
 */
final class LinearMenuItemListener
  implements LinearBaseMenu.OnLinearMenuListener
{
  final IReaderPage page;
  private final List items;
  
  LinearMenuItemListener(IReaderPage paramIReaderPage, List paramList)
  {
    this.page = paramIReaderPage;
    this.items = paramList;
  }
  
  @Override
  public final boolean onMenuItemSelected(int paramInt, Bundle paramBundle)
  {
    // The index must fall within the list and the element must be a ChapterItem2, or get or the
    // cast throws. Returning true marks the selection as handled.
    IReaderPage.selectChapter(this.page, (ChapterItem2)this.items.get(paramInt));
    return true;
  }
}
