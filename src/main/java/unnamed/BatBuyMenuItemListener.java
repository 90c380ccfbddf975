package unnamed;

import android.os.Bundle;

import com.veltadex.IReaderPage;
import com.veltadex.pay.chapter.OnlineChapterPackage;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.linearmenu.LinearBaseMenu;

import java.util.List;

/**
 * {@link LinearBaseMenu.OnLinearMenuListener} that
 * captures the outer page and a {@link List} of
 * chapter packages.
 *
 * <p>On item selection: reports the event {@code "389"}
 * (sub-id {@code "3"}), then takes the
 * {@link OnlineChapterPackage} at position {@code index}
 * and calls {@code page.doBatBuy(pkg)}.
 */
public class BatBuyMenuItemListener
        implements LinearBaseMenu.OnLinearMenuListener {

    final IReaderPage page;
    final List packages;

    public BatBuyMenuItemListener(IReaderPage page, List packages) {
        this.page = page;
        this.packages = packages;
    }

    @Override
    public boolean onMenuItemSelected(int index, Bundle bundle) {
        // The 389 report is sent before the purchase starts.
        ReportUtils.reportPage52(
                page.mNetWorkTypeName,
                page.mResolution,
                "389",
                String.valueOf(page.getBookNetID()),
                "3",
                "");
        // index must be within packages, and each element must be an OnlineChapterPackage.
        // Otherwise this line throws before doBatBuy runs.
        page.doBatBuy((OnlineChapterPackage) packages.get(index));
        // true is returned for every selection.
        return true;
    }
}
