package com.veltadex.reader.model;

import java.util.List;

/**
 * A paragraph's entries, plus its byte offset and char offset in the chapter, all changed through
 * setters.
 */
public abstract interface QRTextParagraph
{
  public abstract List<QRTextParagraphEntry> getParagraphEntryList();
  
  public abstract void addEntry(QRTextParagraphEntry entry);
  
  public abstract long getByteOffset();
  
  public abstract void setByteOffset(long byteOffset);
  
  public abstract int getCharOffset();
  
  public abstract void setCharOffset(int charOffset);
}
