/*
 * Turns a point on a rendered page into a text selection over the element areas held by the paint
 * context's page cache. startSelection runs computeRange, which hit-tests the point, widens a hit
 * word to its neighbours and writes their positions into the two SelectionBound fields. buildRange
 * then orders those bounds into a Range. findBoundElement later replaces one end of that Range, so
 * it relies on a range having been built first.
 */
package com.veltadex.selectword;

import com.veltadex.readerpage.PagePaintContext;

import unnamed.SelectionBound;
import com.veltadex.kernel.QRCommonTextPosition;
import com.veltadex.kernel.QTextPosition;

/**
 *  PagePaintContext.pageCache.getElementAreas() 返回当前页面的所有的 QRTextElementArea 对象
 * 封装了关于选中状态的数据和逻辑
 */
public final class QRTextSelectionModel
{
  private final SelectionBound startBound = new SelectionBound(null);
  private final SelectionBound endBound = new SelectionBound(null);
  private boolean collapsed = true;
  private QRTextSelectionModel.Range range;
  private final PagePaintContext paintContext;

  public QRTextSelectionModel(PagePaintContext paintContext)
  {
    this.paintContext = paintContext;
  }

  public QRTextSelectionModel.Range getRange()
  {
    return this.range;
  }

  /**
   * Returns false only when the page has no element areas; a miss still returns true, with range
   * null and the model marked collapsed.
   */
  public boolean startSelection(int x, int y)
  {
    if (this.paintContext.pageCache.getElementAreas().isEmpty())
      return false;

    if (this.paintContext.pageCache.getElementAreas().size() < 1)
      return false;

    this.range = computeRange(this.startBound, this.endBound, x, y);
    this.collapsed = (this.range == null);
    return true;
  }

  public boolean extendSelection(int x, int y)
  {
    return false;
  }

  public boolean isExtendable()
  {
    return false;
  }

  void collapse()
  {
    this.collapsed = true;
  }

  /**
   * The earlier bound supplies the start: when endBound lies before startBound, the range runs
   * from endBound.begin to startBound.end.
   */
  private QRTextSelectionModel.Range buildRange()
  {
    if (this.endBound.isBefore(this.startBound))
      return new QRTextSelectionModel.Range(this, this.endBound.begin, this.startBound.end);
    return new QRTextSelectionModel.Range(this, this.startBound.begin, this.endBound.end);
  }

  /**
   * A live range also counts as collapsed when its rebuilt start and end share a position, as when
   * one area set both bounds.
   */
  boolean isSelectionCollapsed()
  {
    if (this.collapsed)
      return true;
    QRTextSelectionModel.Range current = buildRange();
    return current.start.samePositionAs(current.end);
  }

  private QRTextSelectionModel.Range computeRange(SelectionBound startSide, SelectionBound endSide, int x, int y) {
    QRTextElementAreaArrayList areas = this.paintContext.pageCache.getElementAreas();
    if (areas.isEmpty()) {
      return null;
    }

    // 初始化变量
    int size = areas.size();
    QRTextElementArea hitArea = null;
    int hitIndex = 0;
    float pageTop = ((QRTextElementArea) areas.get(0)).top;
    float pageBottom = ((QRTextElementArea) areas.get(size - 1)).bottom;
    // Both limits are excluded, so a point exactly on the first top or the last bottom gives no
    // range.
    if (!((y > pageTop) && (y < pageBottom))) {
      return null;
    }

    // Phase 1: Find exact element match
    while (hitIndex < size) {
      QRTextElementArea area = (QRTextElementArea) areas.get(hitIndex);
      // Bounds are inclusive and the first containing area wins; if it is not a word the scan
      // stops with no hit.
      if ((area.top <= y) && (area.bottom >= y) && (area.left <= x) && (area.right >= x)) {
        if (area.element instanceof QRTextWord) {
          hitArea = area;
        }
        break;
      }

      hitIndex++;
    }

    // Phase 2: Tolerance-based fallback
    if (hitArea == null) {
      // Find nearest vertical bounds
      int lineAboveIndex = -1;
      float tolerance = 0.0F;
      for (int i = 0; i < size; i++) {
        QRTextElementArea area = (QRTextElementArea) areas.get(i);
        if (area.top < y) {
          lineAboveIndex = i;
        } else if ((lineAboveIndex != -1) && (area.bottom > y)) {
          tolerance = (area.top - ((QRTextElementArea) areas.get(lineAboveIndex)).bottom) / 2.0F;
          break;
        }
      }
      // If tolerance found, search with expanded bounds
      if (tolerance != 0.0F) {
        hitIndex = 0;
        while (hitIndex < size) {
          QRTextElementArea area = (QRTextElementArea) areas.get(hitIndex);
          if ((area.top - tolerance <= y) && (area.bottom + tolerance >= y) && (area.left <= x) && (area.right >= x)) {
            if (area.element instanceof QRTextWord) {
              hitArea = area;
            }
            break;
          }

          hitIndex++;
        }
      }
    }

    QRTextElementArea startArea = null;
    QRTextElementArea endArea = null;

    // Phase 3: Word boundary extension
    if (hitArea != null) {
      startArea = hitArea;
      endArea = hitArea;
      QRTextElement hitElement = hitArea.element;
      // Only a word starting with printable ASCII (above space, below DEL) is widened; any other
      // word is selected alone.
      if ((hitElement instanceof QRTextWord) && (((QRTextWord) hitElement).firstChar() > ' ')
          && (((QRTextWord) hitElement).firstChar() < '\u007f')) {
        // Extend backward to word start, stopping before a line-end element
        for (int i = hitIndex - 1; i >= 0; i--) {
          QRTextElementArea area = (QRTextElementArea) areas.get(i);
          QRTextElement element = area.element;
          if (!(element instanceof QRTextWord)) {
            break;
          }
          char c = ((QRTextWord) element).firstChar();
          if ((c <= ' ') || (c >= '\u007f') || area.lineBreak) {
            break;
          }
          startArea = area;
        }

        // Extend forward to word end, a line-end element is included
        for (int i = hitIndex + 1; i < size; i++) {
          QRTextElementArea area = (QRTextElementArea) areas.get(i);
          QRTextElement element = area.element;
          if (!(element instanceof QRTextWord)) {
            break;
          }
          char c = ((QRTextWord) element).firstChar();
          if ((c <= ' ') || (c >= '\u007f')) {
            break;
          }
          endArea = area;
          if (area.lineBreak) {
            break;
          }
        }
      }
    }

    // Build range from selected elements
    if ((startArea == null) || (endArea == null)) {
      return null;
    }

    // Each side gets one position for both begin and end, so startBound marks the first element
    // and endBound the last.
    startSide.begin.position.set(startArea.getPosition());
    startSide.end.position.set(startSide.begin.position);
    endSide.begin.position.set(endArea.getPosition());
    endSide.end.position.set(endSide.begin.position);
    return buildRange();

  }

  /**
   * Side 0 replaces range.start and side 1 replaces range.end with the found area's position;
   * range must be non-null whenever an area is found. Returns the area, or null if none matches.
   */
  public QRTextElementArea findBoundElement(int side, float x, float y)
  {
    QRTextElementArea found = null;
    QRTextElementAreaArrayList areas = this.paintContext.pageCache.getElementAreas();
    if (areas.isEmpty())
      return null;

    int size = areas.size();
    int k;
    for (k = 0; k < size; k++) {
      QRTextElementArea area = (QRTextElementArea) areas.get(k);
      // The first pass needs an exact float match with the area's top-left corner for side 0 or
      // bottom-right corner for side 1.
      if ((side == 0) && (area.left == x) && (y == area.top)) {
        found = area;
        break;
      }

      if ((side == 1) && (area.right == x) && (y == area.bottom)) {
        found = area;
        break;
      }
    }

    if (found == null) {
      for (k = 0; k < size; k++)
      {
        QRTextElementArea area = (QRTextElementArea) areas.get(k);
        // Next, for either side, take the first area whose vertical span holds y and whose right
        // edge is past x.
        if ((y >= area.top) && (y <= area.bottom) && (area.right > x))
        {
          found = area;
          break;
        }
      }
    }
    if (found == null) {
      // Last resort: side 0 takes the first area ending below y; side 1 scans backwards for an
      // area starting at or above y and ending at or left of x.
      if (side == 0)
      {
        for (k = 0; k < size; k++)
        {
          QRTextElementArea area = (QRTextElementArea) areas.get(k);
          if (y < area.bottom)
          {
            found = area;
            break;
          }
        }
      }
      else
      {
        for (k = size - 1; k >= 0; k--)
        {
          QRTextElementArea area = (QRTextElementArea) areas.get(k);
          if ((y >= area.top) && (x >= area.right))
          {
            found = area;
            break;
          }
        }
      }
    }
    if (found != null)
    {
      QRTextSelectionModel.BoundElement element = new QRTextSelectionModel.BoundElement();
      element.setPosition(found.getPosition());
      if (side == 0)
      {
        this.range.start = element;
      }
      else
      {
        this.range.end = element;
      }
    }
    return found;
  }

  /**
   * Reports its QTextPosition's page, line and character indexes as the chapter, paragraph and
   * character indexes.
   */
  public static final class BoundElement extends QRCommonTextPosition {

      QTextPosition position = new QTextPosition();

      public void clear() {}

      public QTextPosition getPosition() {
          return position;
      }

      public void setPosition(final QTextPosition pos) {
          position.copyFrom(pos);
      }

      void copyFrom(final BoundElement e) {
          position.copyFrom(e.getPosition());
      }

      public boolean samePosition(final BoundElement e) {
          return position.equals(e.getPosition());
      }

      @Override
      public final int getChapterIndex() {
          return position.getPageIndex();
      }

      @Override
      public final int getParagraphIndex() {
          return position.getLineIndex();
      }

      @Override
      public final int getCharIndex() {
          return position.getCharIndex();
      }
  }

  /**
   * Start and end are new BoundElement objects filled through copyFrom rather than the objects
   * passed in.
   */
  public static class Range {

      final QRTextSelectionModel owner;

      public QRTextSelectionModel.BoundElement start;

      public QRTextSelectionModel.BoundElement end;

      Range(final QRTextSelectionModel model, final QRTextSelectionModel.BoundElement _start,
              final QRTextSelectionModel.BoundElement _end) {
          owner = model;
          start = new QRTextSelectionModel.BoundElement();
          end = new QRTextSelectionModel.BoundElement();
          start.copyFrom(_start);
          end.copyFrom(_end);
      }
  }
}
