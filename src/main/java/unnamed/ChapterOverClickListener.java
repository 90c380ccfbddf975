/*
 * Handles clicks on the end-of-chapter comment view. Operation 1 sends two reports carrying the
 * book's net id and opens the comment activity with source "chapterover". Any other operation is
 * ignored.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.reader.view.ReaderPageOnClickListener;
import com.veltadex.utils.ReportUtils;

/**
 * 章末评论界面点击回调
 */
public class ChapterOverClickListener implements ReaderPageOnClickListener {
    private final IReaderPage page;

    public ChapterOverClickListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onPageClick(int operation) {
        if (operation == 1) {
            ReportUtils.reportLongValue("0X80056C4", page.getBookNetID());
            ReportUtils.reportPage52(page.mNetWorkTypeName, page.mResolution, "186", page.getBookNetID() + "", "3", "");
            page.showCommentActivity(0, "chapterover", true);
        }
    }
}
