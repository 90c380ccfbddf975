/*
 * Orders positions in one of two ways. With posType 1, set by either chapter setter, positions
 * compare by chapter index and then chapter offset. With the default 0, they compare by text
 * offset alone. Equality also requires the same posType.
 */
package com.veltadex.reader.model;

public class QTextPosition implements Comparable
{
  private long textOffset;
  private int chapterIndex;
  private long chapterOffset;
  private long paragraphOffset;
  private int posType;
  
  public int getLowByte()
  {
    // Keeps the lowest 8 bits; a text offset of 0x1234 gives 0x34.
    return (int)(this.textOffset & 0xFF);
  }
  
  public void setTextOffset(long index)
  {
    this.textOffset = index;
  }
  
  public void setChapterPosition(int chapterIndex, long chapterOffset)
  {
    this.chapterIndex = chapterIndex;
    this.chapterOffset = chapterOffset;
    this.posType = 1;
  }
  
  public void setPosition(int chapterIndex, long paragraphOffset, long chapterOffset)
  {
    // The chapter setter also switches posType to 1, so every later comparison uses chapter
    // fields.
    setChapterPosition(chapterIndex, chapterOffset);
    this.paragraphOffset = paragraphOffset;
  }
  
  public long getTextOffset()
  {
    return this.textOffset;
  }
  
  public int getChapterIndex()
  {
    return this.chapterIndex;
  }
  
  public long getChapterOffset()
  {
    return this.chapterOffset;
  }
  
  public int hashCode()
  {
    int result = 1;
    result = 31 * result + (this.chapterIndex ^ this.chapterIndex);
    result = 31 * result + (int)(this.chapterOffset ^ this.chapterOffset);
    result = 31 * result + (int)(this.textOffset ^ this.textOffset);
    return result;
  }
  
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof QTextPosition)) {
      return false;
    }
    QTextPosition other = (QTextPosition)obj;
    if (this.posType != other.posType) {
      return false;
    }
    // Chapter positions ignore textOffset here, and text positions ignore the chapter fields.
    if (this.posType == 1)
    {
      if ((other.chapterIndex != this.chapterIndex) || (other.chapterOffset != this.chapterOffset)) {
        return false;
      }
    }
    else if (other.textOffset != this.textOffset) {
      return false;
    }
    return true;
  }
  
  public int compareTo(Object another)
  {
    return compare((QTextPosition)another);
  }
  
  public int compare(QTextPosition pos)
  {
    // The mode follows this object's posType only; pos is read with whichever fields that mode
    // uses.
    if (this.posType == 1)
    {
      int index = this.chapterIndex - pos.getChapterIndex();
      if (index != 0) {
        return index;
      }
      // The long difference is reduced to its sign, so offsets far apart still fit the int result.
      // Chapter 2 at offset 50 against chapter 2 at offset 80 gives -1.
      long offset = this.chapterOffset - pos.getChapterOffset();
      if (offset > 0L) {
        return 1;
      }
      return offset == 0L ? 0 : -1;
    }
    long offset = this.textOffset - pos.getTextOffset();
    if (offset > 0L) {
      return 1;
    }
    return offset == 0L ? 0 : -1;
  }
  
  public String toString()
  {
    return "QTextPosition{mChapterIndex=" + this.chapterIndex + ", mChapterOffset=" + this.chapterOffset + ", mTextOffset=" + this.textOffset + ", mPosType=" + this.posType + '}';
  }
}
