package com.veltadex.reader.model;

import java.util.List;

/**
 * A paragraph's entries, plus a long text offset and a chapter index, all changed through setters.
 */
public abstract interface QRTextParagraph
{
  public abstract List<QRTextParagraphEntry> getEntries();
  
  public abstract void addEntry(QRTextParagraphEntry entry);
  
  public abstract long getTextOffset();
  
  public abstract void setTextOffset(long textOffset);
  
  public abstract int getChapterIndex();
  
  public abstract void setChapterIndex(int chapterIndex);
}
