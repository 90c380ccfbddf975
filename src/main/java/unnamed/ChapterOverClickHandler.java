/*
 * Reacts to a click on the end-of-chapter view. Only click type 1 does anything: it reports two
 * statistics events and then opens the comment screen.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.reader.container.ReaderPageOnClickListener;
import com.veltadex.utils.ReportUtils;

public class ChapterOverClickHandler
implements ReaderPageOnClickListener {
    final IReaderPage page;

    public ChapterOverClickHandler(IReaderPage iReaderPage) {
        this.page = iReaderPage;
    }

    @Override
    public void onClick(int n) {
        if (n == 1) {
            ReportUtils.reportLong("0X80056C4", this.page.getBookNetID());
            ReportUtils.reportType52(this.page.mNetWorkTypeName, this.page.mResolution, "186", this.page.getBookNetID() + "", "3", "");
            // The arguments 0, "chapterover" and true are passed as given. Their meaning is
            // defined by showCommentActivity.
            this.page.showCommentActivity(0, "chapterover", true);
        }
    }
}
