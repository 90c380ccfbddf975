/*
 * Plain holder of a page's offset in the book and its index, both -1 until set.
 */
package com.veltadex.reader.config;

public class ReaderPageConstant {
  /** 页在BOOK中的偏移 */
  public long pageOffset = -1;

  /** 页的序号 */
  public int pageIndex = -1;
}
