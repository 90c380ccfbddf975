/*
 * Runnable that asks the page's book to build its file list from the online book's current info.
 */
package com.veltadex;

final class InitFileListRunnable
  implements Runnable
{
  final IReaderPage page;
  
  InitFileListRunnable(IReaderPage paramIReaderPage)
  {
    this.page = paramIReaderPage;
  }
  
  @Override
  public final void run()
  {
    this.page.book.initFileList(this.page.onlineBook.getBookInfo());
  }
}
