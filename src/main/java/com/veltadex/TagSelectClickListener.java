/*
 * Dialog click handler that jumps the page to a saved location. For book type 1 it updates an
 * online tag and posts it to the UI. For type 0 it moves to a computed position. Other book types
 * do nothing.
 */
package com.veltadex;

import android.content.DialogInterface;

import com.veltadex.kernel.ChapterPosition;
import com.veltadex.online.ChapterFileManager;
import com.veltadex.online.OnlineTag;

final class TagSelectClickListener
  implements DialogInterface.OnClickListener
{
  final IReaderPage page;
  private final long tagId;
  private final int startOffset;
  private final int endOffset;
  
  TagSelectClickListener(IReaderPage paramIReaderPage, long paramLong, int paramInt1, int paramInt2)
  {
    this.page = paramIReaderPage;
    this.tagId = paramLong;
    this.startOffset = paramInt1;
    this.endOffset = paramInt2;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.page.bookType == 1)
    {
      OnlineTag tag;
      // Without an online book, the tag is looked up by tagId as a string. With one, the book
      // info's current tag is used and tagId is ignored.
      if (this.page.onlineBook == null) {
        tag = ChapterFileManager.getInstance().getTag(String.valueOf(this.tagId));
      } else {
        tag = this.page.onlineBook.getBookInfo().getOnlineTag();
      }
      if (tag != null)
      {
        // startOffset is stored as the chapter index and endOffset as the chapter offset, and auto
        // jump is turned off before the tag is posted. A null tag skips all of this.
        tag.setChapterIndex(this.startOffset);
        tag.setChapterOffset((long)this.endOffset);
        tag.setAutoJump(false);
        this.page.postTagToUi(tag);
      }
    }
    else if (this.page.bookType == 0)
    {
      long position = this.page.getPosition(this.startOffset, this.endOffset);
      ChapterPosition chapterPosition = new ChapterPosition();
      chapterPosition.setPosition(position);
      if (this.page.book != null) {
        // Command 101 is set only when a book is present, and before gotoPosition runs.
        this.page.book.mTurePageCmd = 101;
      }
      IReaderPage.gotoPosition(this.page, chapterPosition, true);
    }
  }
}
