/*
 * Holds a word as a slice of a shared character array, given by offset and length, with an index,
 * a highlight flag and a linked list of WordSegment ranges ordered by start. toString, firstChar
 * and hasLetterOrDigit read only that slice.
 */
package com.veltadex.selectword;

import unnamed.WordSegment;

public final class QRTextWord extends QRTextElement
{
  public final char[] chars;
  public final int length;
  public final int offset;
  private int index;
  private boolean highlighted;
  private WordSegment segments;
  private float cachedWidth = -1.0F;

  public QRTextWord(char[] chars, int offset, int length, int index)
  {
    this.chars = chars;
    this.offset = offset;
    this.length = length;
    this.index = index;
  }

  /**
   * Scans only the slice; an empty slice gives false.
   */
  public boolean hasLetterOrDigit()
  {
    for (int i = this.offset; i < this.offset + this.length; i++)
      if (Character.isLetterOrDigit(this.chars[i]))
        return true;
    return false;
  }

  public WordSegment getSegments()
  {
    return this.segments;
  }

  public int getIndex()
  {
    return this.index;
  }

  // segments are kept as a linked list ordered by start
  public void addSegment(int start, int end)
  {
    WordSegment current = this.segments;
    WordSegment added = new WordSegment(this, start, end, null);
    // A new segment goes first when the list is empty or the head starts later; otherwise it
    // follows the last node starting before it. Starts 2 and 8 plus a new 5 give 2, 5, 8, and a
    // start equal to the head's lands just after the head.
    if ((current == null) || (current.start > start)) {
      WordSegment.setNext(added, current);
      this.segments = added;
    } else {
      for (; (current.getNext() != null) && (current.getNext().start < start);)
        current = current.getNext();
      WordSegment.setNext(added, current.getNext());
      WordSegment.setNext(current, added);
    }
  }

  @Override
  public String toString()
  {
    return new String(this.chars, this.offset, this.length);
  }

  public char firstChar()
  {
    return this.chars[this.offset];
  }

  public boolean getHighlighted()
  {
    return this.highlighted;
  }

  public void setHighlighted(boolean highlighted)
  {
    this.highlighted = highlighted;
  }
}
