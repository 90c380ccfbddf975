/*
 * SingleBookFile built from a string with type 1 and a Mark; its overrides are stubs that return
 * no chapter and zero length, report that the file does not exist and ignore length updates.
 */
package com.veltadex.readerinput;

import com.veltadex.mark.Mark;
import com.veltadex.model.Chapter;

public class LocalBookFile
  extends SingleBookFile
{
  private Mark mMark = null;
  
  public LocalBookFile(String paramString, Mark paramMark)
  {
    super(paramString, 1);
    this.mMark = paramMark;
  }
  
  @Override
  public Chapter getChapter()
  {
    return null;
  }
  
  @Override
  public long getFileLength(long paramLong)
  {
    return 0L;
  }
  
  @Override
  public boolean isExist()
  {
    return false;
  }
  
  @Override
  public void setFileLength(long paramLong) {}
}
