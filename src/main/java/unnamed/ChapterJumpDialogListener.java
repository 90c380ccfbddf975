/*
 * Jumps to the stored chapter and offset when the dialog is clicked. For an online book it opens a
 * copy of the current tag pointed at the target, with position restore off. For a local book it
 * turns the pair into a text position and jumps there.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;
import com.veltadex.online.OnlineTag;
import com.veltadex.reader.model.QTextPosition;

/**
 * 章节跳转确认回调
 */
public class ChapterJumpDialogListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;
    private final int chapter;
    private final int offset;

    public ChapterJumpDialogListener(IReaderPage page, int chapter, int offset) {
        this.page = page;
        this.chapter = chapter;
        this.offset = offset;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (page.mReaderDataProvider.isOnline()) {
            OnlineTag tag = page.getCurTag().copy();
            if (tag != null) {
                tag.setCurChapter(chapter);
                tag.setOffset(offset);
                tag.setRestorePosition(false);
                page.openOnlineBook(tag);
            }
        } else {
            // For a local book the data provider maps chapter and offset to one long position.
            // Jump type 101 is set on the provider before jumpWithPoint runs, so the jump is made
            // with that type in place.
            long p = page.mReaderDataProvider.computePosition(chapter, offset);
            QTextPosition pos = new QTextPosition();
            pos.setPosition(p);
            page.mReaderDataProvider.setJumpType(101);
            page.jumpWithPoint(pos, false, true, false);
        }
    }
}
