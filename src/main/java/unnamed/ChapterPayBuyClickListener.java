/*
 * Handles a tap on the buy button of the chapter pay screen. If the activity reports it is
 * loading, the purchase starts; otherwise select-all is switched off. Then, if a book is set and
 * either chapters are selected or loading is on, exactly one page-52 report is sent.
 */
package unnamed;

import android.view.View;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.utils.ReportUtils;

public class ChapterPayBuyClickListener implements View.OnClickListener {
    final ChapterPayActivity activity;

    public ChapterPayBuyClickListener(ChapterPayActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (ChapterPayActivity.isLoading(this.activity)) {
            this.activity.startPurchase();
        } else {
            ChapterPayActivity.setSelectAll(this.activity, false);
        }
        if (ChapterPayActivity.getOnlineBook(this.activity) != null) {
            int selectedCount = ChapterPayActivity.getAdapter(this.activity).getSelectedCount();
            int discount = ChapterPayActivity.getAdapter(this.activity).getDiscountCount();
            // Example: zero selected and not loading sends nothing; two selected with discount
            // count 1 and free mode off sends event 385; the same with free mode on sends 384.
            if (selectedCount != 0 || ChapterPayActivity.isLoading(this.activity)) {
                if (discount > 0 && !ChapterPayActivity.isFreeMode(this.activity)) {
                    // Both report calls share every argument except the event code; the book id
                    // becomes a string by concatenation with an empty string.
                    ReportUtils.reportPage52Ext(this.activity.mNetWorkTypeName, this.activity.mResolution, "385", ChapterPayActivity.getOnlineBook(this.activity).getId() + "", "3", ReaderBaseActivity.mChannelId, "", "", ChapterPayActivity.getReportPageId(this.activity), ChapterPayActivity.getReportSourceId(this.activity), ChapterPayActivity.getReportPositionId(this.activity));
                } else {
                    ReportUtils.reportPage52Ext(this.activity.mNetWorkTypeName, this.activity.mResolution, "384", ChapterPayActivity.getOnlineBook(this.activity).getId() + "", "3", ReaderBaseActivity.mChannelId, "", "", ChapterPayActivity.getReportPageId(this.activity), ChapterPayActivity.getReportSourceId(this.activity), ChapterPayActivity.getReportPositionId(this.activity));
                }
            }
        }
    }
}
