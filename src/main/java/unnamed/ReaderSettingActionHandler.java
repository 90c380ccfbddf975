/*
 * Routes reader settings-menu actions to the captured page. Most handlers first send analytics
 * through ReportUtils and then call into the page, while orientation and style changes only
 * delegate. The analytics are a string-keyed long value and/or a page-52 event built from network
 * type, resolution, event id, book id and sub-id "3". Chapter and progress navigation share one
 * pattern: build a target QTextPosition, then for online books let jumpWithNetConnect decide
 * whether jumpWithPoint runs at once. Adding to the shelf chains the page's addToShelf result into
 * disabling the menu entry, following a public account and returning the book id as the activity
 * result.
 */
package unnamed;

import android.content.Intent;

import com.veltadex.IReaderPage;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.config.Log;
import com.veltadex.dtask.service.PublicAccountServiceManager;
import com.veltadex.online.OnlineTag;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.reader.model.IBook;
import com.veltadex.reader.model.QTextPosition;
import com.veltadex.reader.view.ISettingActionListener;
import com.veltadex.utils.ReportUtils;
import com.veltadex.utils.Utility;

/**
 * Reader setting action handler.
 *
 * <p>Each method reports its event (network type name,
 * resolution, event id, book id and {@code "3"} as sub-id)
 * and delegates to the page.
 */
public class ReaderSettingActionHandler implements ISettingActionListener {

    final IReaderPage page;

    public ReaderSettingActionHandler(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onBack() {
        // The long-value report uses the data provider's book id, while the page-52 event uses
        // getBookNetID; both are sent before back(false) runs.
        ReportUtils.reportLongValue("0X80056B7", page.mReaderDataProvider.getBookId());
        ReportUtils.reportPage52(
                page.mNetWorkTypeName, page.mResolution, "169",
                String.valueOf(page.getBookNetID()), "3", "");
        page.back(false);
    }

    @Override
    public void onMoreOption() {
        // The dialog is shown before the event is reported, the reverse of most handlers here.
        page.showMoreoptDialog();
        ReportUtils.reportPage52(
                page.mNetWorkTypeName, page.mResolution, "181",
                String.valueOf(page.getBookNetID()), "3", "");
    }

    @Override
    public void onDownloadBook() {
        // Without a network, only a toast is shown: no event is reported and no download is
        // attempted.
        if (!Utility.isNetworkAvailable(page.getContext())) {
            ReaderToastForQQ.makeText(page.getInActivity(), 2097742239, 1000).show();
        } else {
            ReportUtils.reportLongValue("0X80056BA", page.getBookNetID());
            ReportUtils.reportPage52(
                    page.mNetWorkTypeName, page.mResolution, "172",
                    String.valueOf(page.getBookNetID()), "3", "");
            // A false return from downLoadWholeBook is the only case that shows the second toast.
            if (!page.downLoadWholeBook(page.getCurTag())) {
                ReaderToastForQQ.makeText(page.getInActivity(), 2097741937, 1000).show();
            }
        }
    }

    @Override
    public void onReturnToQQ() {
        // The extended report fills its extra slots with empty strings and adds the current
        // chapter id, all before returnToQQMessage runs.
        ReportUtils.reportPage52Ext2(
                page.mNetWorkTypeName, page.mResolution, "365",
                String.valueOf(page.getBookNetID()), "3", "", "", "", "", "",
                page.getChapterId(), "");
        page.returnToQQMessage();
    }

    @Override
    public void onGift() {
        // The report goes through the data provider's report helper. jumptogiftpage(2) runs only
        // when processBookUnpublish returns false.
        page.mReaderDataProvider.getReportHelper().report(page.mInterface, "769.100965");
        if (!page.processBookUnpublish()) {
            page.jumptogiftpage(2);
        }
    }

    @Override
    public void onAddToShelf() {
        // When the entry is disabled this is a no-op: nothing is reported and
        // addOnlineHistoryToShelf is left unchanged.
        if (!page.mSettingPresenter.isAddToShelfEnabled()) {
            return;
        }
        ReportUtils.reportPage52Ext(
                page.mNetWorkTypeName, page.mResolution, "366",
                String.valueOf(page.getBookNetID()), "3",
                ReaderBaseActivity.mChannelId, "", "",
                page.mFrom1, page.mFrom2, page.mFrom3);
        // The flag is set before addToShelf, so it stays true even when the add does not return 0.
        page.addOnlineHistoryToShelf = true;
        int result = page.addToShelf();
        // Only a 0 result disables the entry and runs the follow-up; any other value leaves the
        // entry enabled for another try.
        if (result == 0) {
            page.mSettingPresenter.setAddToShelfEnabled(false);
            OnlineTag tag = page.getCurTag();
            if (tag != null) {
                // The follow needs the book id to parse as a long. A non-numeric id throws; the
                // error is logged and the follow and its toast are skipped, but the result intent
                // below is still set.
                try {
                    long bookId = Long.parseLong(tag.getBookId());
                    PublicAccountServiceManager.getInstance(page.getInActivity())
                            .setReportInfo(1, page.mNetWorkTypeName, page.mResolution, tag.getBookId());
                    // setReportInfo is called on the same singleton just before the follow; a
                    // false return from followPublicAccount shows a toast.
                    if (!PublicAccountServiceManager.getInstance(page.getInActivity())
                            .followPublicAccount(page.getInActivity(), bookId, tag.getBookName())) {
                        page.showToast(page.getResources().getString(2097742061));
                    }
                } catch (NumberFormatException nfe) {
                    Log.error("IReaderPage", nfe.getMessage());
                }
                Intent bookIntent = new Intent();
                bookIntent.putExtra("bookId", tag.getBookId());
                // Result code -1 is Activity.RESULT_OK, which hands the book id back to the
                // caller, the same way AddToShelfCallback does after a confirmed add.
                page.setResult(-1, bookIntent);
                Utility.notifyAddedToShelf(page.getOutActivity(), tag.getBookId());
            }
        }
    }

    @Override
    public void onComment() {
        ReportUtils.reportLongValue("0X80056BF", page.getBookNetID());
        ReportUtils.reportPage52(
                page.mNetWorkTypeName, page.mResolution, "180",
                String.valueOf(page.getBookNetID()), "3", "");
        page.showCommentActivity(0, "readmenu", true);
    }

    @Override
    public void onPageTurnChange() {
        // This handler only reports and changes no page state; onNightModeChange below works the
        // same way.
        ReportUtils.reportLongValue("0X80056BD", page.getBookNetID());
        ReportUtils.reportPage52(
                page.mNetWorkTypeName, page.mResolution, "178",
                String.valueOf(page.getBookNetID()), "3", "");
    }

    @Override
    public void onNightModeChange() {
        ReportUtils.reportLongValue("0X80056BC", page.getBookNetID());
        ReportUtils.reportPage52(
                page.mNetWorkTypeName, page.mResolution, "177",
                String.valueOf(page.getBookNetID()), "3", "");
    }

    @Override
    public void onOrientationChange(int orientation) {
        // Orientation and style changes go straight to the page with no report.
        page.setMyRequestedOrientation(orientation);
    }

    @Override
    public void onStyleChange(int style) {
        page.onStyleChange(style);
    }

    @Override
    public void onPrevChapter() {
        // cur and target are created before the guards. A pay-page state of 1000 or a missing book
        // ends the action with no toast and no report.
        QTextPosition cur = page.mManager.getCurrentPosition();
        QTextPosition target = new QTextPosition();
        if (page.mPayPage.getState() == 1000) {
            return;
        }
        IBook book = page.mReaderDataProvider.getBook();
        if (book == null) {
            return;
        }
        // An index of 1 or below shows a toast instead of moving. Otherwise, for example, index 5
        // targets chapter 4 at offset 0.
        if (book.getCurIndex() <= 1) {
            page.showToast("已到第一章");
        } else {
            target.setChapterPosition(book.getCurIndex() - 1, 0L);
            // For a local book no jump is made and nothing is reported. For an online book, event
            // 174 is reported whether or not jumpWithNetConnect allows the immediate jump.
            if (page.mReaderDataProvider.isOnlineBook()) {
                if (page.jumpWithNetConnect(cur, target)) {
                    page.jumpWithPoint(target, false, false, false);
                }
                ReportUtils.reportPage52(
                        page.mNetWorkTypeName, page.mResolution, "174",
                        String.valueOf(page.getBookNetID()), "3", "");
            }
        }
    }

    @Override
    public void onNextChapter() {
        if (page.mPayPage.getState() == 1000) {
            return;
        }
        IBook book = page.mReaderDataProvider.getBook();
        if (book == null) {
            return;
        }
        // The upper bound is the file count: with 10 files, index 10 shows a toast, while index 9
        // targets chapter 10 at offset 0.
        if (book.getCurIndex() >= book.getFileCount()) {
            page.showToast("已到最后一章");
        } else {
            QTextPosition cur = page.mManager.getCurrentPosition();
            QTextPosition target = new QTextPosition();
            target.setChapterPosition(book.getCurIndex() + 1, 0L);
            // As in onPrevChapter, only online books jump here, and event 175 is reported whether
            // or not the jump runs immediately.
            if (page.mReaderDataProvider.isOnlineBook()) {
                if (page.jumpWithNetConnect(cur, target)) {
                    page.jumpWithPoint(target, false, false, false);
                }
                ReportUtils.reportPage52(
                        page.mNetWorkTypeName, page.mResolution, "175",
                        String.valueOf(page.getBookNetID()), "3", "");
            }
        }
    }

    @Override
    public void onProgressChange(double ratio) {
        // Both reports here use the data provider's book id rather than getBookNetID.
        ReportUtils.reportLongValue("0X80056BB", page.mReaderDataProvider.getBookId());
        ReportUtils.reportPage52(
                page.mNetWorkTypeName, page.mResolution, "173",
                String.valueOf(page.mReaderDataProvider.getBookId()), "3", "");
        page.hideBottomTips();
        // total is the offset the ratio maps to across the whole text, truncated to a long; for
        // example, length 2000 with ratio 0.5 gives 1000. It is used only in the end-of-file check
        // below.
        long total = (long) (page.mManager.getTotalLength() * ratio);
        QTextPosition target = page.mManager.getPositionByPercent(ratio);
        QTextPosition cur = page.mManager.getCurrentPosition();
        // A null target, or one equal to the current position, ends the drag after the reports and
        // the hidden tips.
        if (target != null && !cur.equals(target)) {
            boolean jumpAfterNet;
            // Local books jump unconditionally; online books jump only when jumpWithNetConnect
            // returns true.
            if (page.mReaderDataProvider.isOnlineBook()) {
                jumpAfterNet = page.jumpWithNetConnect(cur, target);
            } else {
                jumpAfterNet = true;
            }
            if (jumpAfterNet) {
                // Jump type 101 is set before jumpWithPoint, and the third flag is true here,
                // unlike the other jumps in this class.
                page.mReaderDataProvider.setJumpType(101);
                page.jumpWithPoint(target, false, true, false);
                // dragged to the very end of the same file
                if (page.isSameFile(cur, target) && ratio >= 1.0
                        && target.getTextOffset() == total) {
                    // This runs only when ratio is at least 1.0, both positions share a file, and
                    // the target offset equals total; for example, ratio 1.0 with length 2000 and
                    // target offset 2000.
                    page.mManager.moveToEnd();
                }
            }
        }
    }

    @Override
    public void onJumpToPosition(QTextPosition position) {
        // The jump happens first and event 176 is reported after it. All flags are false, as in
        // the chapter buttons.
        page.jumpWithPoint(position, false, false, false);
        ReportUtils.reportPage52(
                page.mNetWorkTypeName, page.mResolution, "176",
                String.valueOf(page.getBookNetID()), "3", "");
    }

    @Override
    public void onGoBookCity() {
        // finish runs after the book-city jump is requested, which closes the reader page.
        page.jumpToBookCityFromKandian();
        page.finish();
    }
}
