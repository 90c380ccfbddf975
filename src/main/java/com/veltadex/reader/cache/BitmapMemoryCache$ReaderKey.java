/*
 * Value key pairing a chapter id with a page id; equality and hashing depend only on those two
 * fields.
 */
package com.veltadex.reader.cache;

public class BitmapMemoryCache$ReaderKey
{
  public int chapterId;
  public int pageId;

  public BitmapMemoryCache$ReaderKey(int chapterId, int pageId)
  {
    this.chapterId = chapterId;
    this.pageId = pageId;
  }
  @Override
  public boolean equals(Object obj)
  {
    if (this ==obj) return true;
    if (obj == null|| getClass() != obj.getClass()) return false;
    BitmapMemoryCache$ReaderKey readerKey = (BitmapMemoryCache$ReaderKey)obj;
    return (this.chapterId == readerKey.chapterId) && (this.pageId == readerKey.pageId);
  }
  @Override
  public int hashCode()
  {
    // Chapter 2, page 5 hashes to 67, as does chapter 0, page 67; equals still tells such keys
    // apart.
    return 31 * this.chapterId + this.pageId;
  }
  @Override
  public String toString()
  {
    return "ReaderKey{mChaperId=" + this.chapterId + ", mPageId=" + this.pageId + "}";
  }
}
