/*
 * On click it only tells the reader config service manager to finish its refresh. Unlike
 * ResetReaderConfigListener, it applies no typeface and sends no report.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;
import com.veltadex.dtask.service.ReaderConfigServiceManager;

/**
 * 重置配置对话框回调
 */
public class ResetConfigListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;

    public ResetConfigListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReaderConfigServiceManager.getInstance().finishRefresh();
    }
}
