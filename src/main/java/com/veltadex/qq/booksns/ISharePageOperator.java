/*
 * Callbacks for bookmarking, adding a shortcut and opening book details.
 */
package com.veltadex.qq.booksns;

public abstract interface ISharePageOperator
{
  public abstract void addBookMark();
  
  public abstract void addShortCut();
  
  public abstract void gotoBookDetail();
}
