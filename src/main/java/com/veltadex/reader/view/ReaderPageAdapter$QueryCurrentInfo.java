package com.veltadex.reader.view;

public abstract interface ReaderPageAdapter$QueryCurrentInfo
{
  /**
   * Direction codes sent by the adapter: 0 page entered, 1 page left, 2 head reached, 3 end
   * reached, 6 scroll finished.
   */
  public abstract void onScrollTarget(int newChapter, int newPage, boolean beginReached, boolean endReached, int direction);
}
