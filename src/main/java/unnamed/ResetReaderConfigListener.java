/*
 * Completes a config refresh: it applies the config's typeface when a config exists, finishes the
 * refresh, then sends a report with the book's net id.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;
import com.veltadex.dtask.entity.ReaderConfigEntity;
import com.veltadex.dtask.service.ReaderConfigServiceManager;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.utils.ReportUtils;

/**
 * 重置阅读器配置对话框回调
 */
public class ResetReaderConfigListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;

    public ResetReaderConfigListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReaderConfigEntity entity = ReaderConfigServiceManager.getInstance().getConfig();
        // With no config the typeface step is skipped, but the refresh is still finished and the
        // report is still sent.
        if (entity != null) {
            TypefaceServiceManager.getInstance().applyTypeface(entity.typefaceId);
        }
        ReaderConfigServiceManager.getInstance().finishRefresh();
        ReportUtils.reportPage52(page.mNetWorkTypeName, page.mResolution, "736", page.getBookNetID() + "", "3", "");
    }
}
