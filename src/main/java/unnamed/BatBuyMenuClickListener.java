package unnamed;

import android.view.View;

import com.veltadex.IReaderPage;
import com.veltadex.utils.ReportUtils;

/**
 * {@link View.OnClickListener} that reports the event
 * {@code "390"} (sub-id {@code "3"}) and then closes the
 * batch-buy menu.
 */
public class BatBuyMenuClickListener
        implements View.OnClickListener {

    final IReaderPage page;

    public BatBuyMenuClickListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // The report is sent before the menu closes, so the 390 event goes out even if close
        // fails.
        ReportUtils.reportPage52(
                page.mNetWorkTypeName,
                page.mResolution,
                "390",
                String.valueOf(page.getBookNetID()),
                "3",
                "");
        page.mBatBuyMenu.close();
    }
}
