/*
 * Sends each top-bar action code of the reader page to the matching page operation, often
 * reporting statistics first. Codes not listed return at once. Code 1009 is the only one that
 * falls out of the switch to the tail code, which reports and returns to the message screen. Code
 * 1008 runs the add-to-shelf sequence, with its subscription and result handling.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.veltadex.IReaderPage;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.Utility;
import com.veltadex.config.Log;
import com.veltadex.dtask.service.PublicAccountServiceManager;
import com.veltadex.online.OnlineTag;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.ReadPageTopDialog;

public class TopBarActionListener
implements ReadPageTopDialog.ReadPageTopActionBarListener {
    final IReaderPage page;

    public TopBarActionListener(IReaderPage iReaderPage) {
        this.page = iReaderPage;
    }

    @Override
    public void onActionClick(int n, View view) {
        switch (n) {
            default: {
                return;
            }
            case 1000: {
                ReportUtils.reportLong("0X80056B7", this.page.getBookNetID());
                ReportUtils.reportType52(this.page.mNetWorkTypeName, this.page.mResolution, "169", this.page.getBookNetID() + "", "3", "");
                this.page.topbarActionBack();
                return;
            }
            case 1001: {
                this.page.topbarActionAddMark(0);
                return;
            }
            case 1002: {
                this.page.topbarActionSearch();
                return;
            }
            case 1003: {
                // Message 7001 is posted with a 200 ms delay rather than handled here at once.
                this.page.getHandler().sendEmptyMessageDelayed(7001, 200L);
                ReportUtils.reportType52(this.page.mNetWorkTypeName, this.page.mResolution, "181", this.page.getBookNetID() + "", "3", "");
                return;
            }
            case 1004: {
                ReportUtils.reportLong("0X80056BA", this.page.getBookNetID());
                ReportUtils.reportType52(this.page.mNetWorkTypeName, this.page.mResolution, "172", this.page.getBookNetID() + "", "3", "");
                this.page.topbarActionDownload();
                return;
            }
            case 1005: {
                this.page.doClickForQQMoreState();
                return;
            }
            case 1006: {
                this.page.mReaderRedTouchManager.onRedTouchClick(this.page.mInterface, "769.100965");
                // When the book is unpublished, that handler consumes the click and the gift page
                // is not opened. The red-touch click is recorded either way.
                if (this.page.processBookUnpublish()) return;
                this.page.jumptogiftpage(2);
                return;
            }
            case 1007: {
                this.page.getMenuSeekBar().show();
                return;
            }
            case 1008: {
                // Nothing happens once the book is already on the shelf or does not need adding,
                // so repeated clicks do not add it twice.
                if (!this.page.mIsNeedAdd2Bookshelf) return;
                ReportUtils.reportType52Wide(this.page.mNetWorkTypeName, this.page.mResolution, "366", this.page.getBookNetID() + "", "3", ReaderBaseActivity.mChannelId, "", "", this.page.mFrom1, this.page.mFrom2, this.page.mFrom3);
                this.page.addOnlineHistoryToShelf = true;
                // addToShelf returns 0 on success. On any other value the flags stay as they are,
                // so the button still offers to add the book, and addOnlineHistoryToShelf remains
                // true.
                if (this.page.addToShelf() != 0) return;
                this.page.mIsNeedAdd2Bookshelf = false;
                this.page.mTopbarDlg.setAddedToShelf(true);
                if (this.page.getOnlineProvider() == null) return;
                if (this.page.getOnlineProvider().getOnlineTag() == null) return;
                OnlineTag onlineTag = this.page.getOnlineProvider().getOnlineTag();
                try {
                    // The id is parsed before the report and the subscription. A non-numeric id
                    // skips both and is only logged, but the result intent and the shelf
                    // notification below still go out.
                    long l = Long.parseLong(onlineTag.getBookId());
                    PublicAccountServiceManager.getInstance(this.page.getInActivity()).report(1, this.page.mNetWorkTypeName, this.page.mResolution, onlineTag.getBookId());
                    if (!PublicAccountServiceManager.getInstance(this.page.getInActivity()).subscribe(this.page.getInActivity(), l, onlineTag.getAuthor())) {
                        this.page.showToast(this.page.getResources().getString(2097742053));
                    }
                }
                catch (NumberFormatException numberFormatException) {
                    Log.info("IReaderPage", numberFormatException.getMessage());
                }
                Intent intent = new Intent();
                intent.putExtra("bookId", onlineTag.getBookId());
                // -1 is Activity.RESULT_OK. The calling screen receives the added book's id in the
                // bookId extra.
                this.page.setResult(-1, intent);
                Utility.notifyBookAddedToShelf(this.page.getOutActivity(), onlineTag.getBookId());
                return;
            }
            case 1009: 
        }
        // Only code 1009 reaches this point. Every other case returns inside the switch.
        ReportUtils.reportType52Long(this.page.mNetWorkTypeName, this.page.mResolution, "365", this.page.getBookNetID() + "", "3", "", "", "", "", "", this.page.getChapterId(), "");
        this.page.returnToQQMessage();
    }
}
