/*
 * List adapter for the chapter list built from Mark objects: items are appended through addItem or
 * addItems, and each row shows a mark's description, with the row at selectedIndex highlighted as
 * the current chapter. findPosition sets that highlight from a file offset, but it searches the
 * scanner's shared mark array rather than this adapter's items, so both lists must hold the marks
 * in the same order for the highlight to land on the right row.
 */
package com.veltadex.mark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltadex.R;

import java.util.ArrayList;
import java.util.Collection;

public final class MarkChapterAdapter extends BaseChapterAdapter
{
  private Context context;
  private ArrayList items;
  private long selectedIndex;

  public MarkChapterAdapter(Context context)
  {
    this.context = context;
    this.items = new ArrayList();
  }

  // selects the mark starting at the given offset, or the one before it
  @Override
  public final long findPosition(long startPoint)
  {
    MarkScanner scanner = MarkScanner.getInstance();
    Mark[] markArray = MarkScanner.getMarkArray();
    // With no marks, the selection is left unchanged and 0 is returned.
    if ((markArray == null) || (markArray.length == 0))
      return 0L;
    boolean found = false;
    // Marks are in increasing start-point order, so the first mark at or past the offset decides.
    // For example, with start points 0, 100 and 250, offset 150 stops at j=2, which is not equal,
    // so index 1 is selected, while offset 100 selects 1 exactly.
    for (int j = 0; j < markArray.length; j++)
    {
      if (markArray[j].getStartPoint() < startPoint)
        continue;
      if (markArray[j].getStartPoint() == startPoint)
        this.selectedIndex = j;
      else
        this.selectedIndex = (j - 1 > 0) ? j - 1 : 0;
      found = true;
      break;
    }
    if (!found)
    {
      // An offset past every mark's start selects the last mark, so with the marks above, offset
      // 300 gives index 2.
      this.selectedIndex = (markArray.length - 1 > 0) ? markArray.length - 1 : 0;
    }
    return this.selectedIndex;
  }

  @Override
  public final void clear()
  {
    this.items.clear();
  }

  @Override
  public final void setSelection(int position)
  {
    this.selectedIndex = position;
  }

  @Override
  public final void addItem(Object object)
  {
    if ((object != null) && (object instanceof Mark))
      this.items.add((Mark)object);
  }

  @Override
  public final void addItems(Collection collection)
  {
    if (collection != null)
      this.items.addAll(collection);
  }

  @Override
  public final int getCount()
  {
    if (this.items == null)
      return 0;
    synchronized (this.items)
    {
      return this.items.size();
    }
  }

  @Override
  public final Object getItem(int position)
  {
    if ((position < getCount()) && (position >= 0))
    {
      synchronized (this.items)
      {
        return this.items.get(position);
      }
    }
    return null;
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ChapterAdapterItem item;
    if (convertView == null)
    {
      // The layout's root view must be a ChapterAdapterItem; initViews runs only on newly inflated
      // rows, and recycled rows skip it.
      item = (ChapterAdapterItem)LayoutInflater.from(this.context).inflate(R.layout.qr_chapterlistitem, parent, false);
      item.initViews();
    }
    else
    {
      item = (ChapterAdapterItem)convertView;
    }
    item.setText(((Mark)getItem(position)).getDescriptionStr());
    item.setCurChapter(this.selectedIndex == position);
    return item;
  }
}
