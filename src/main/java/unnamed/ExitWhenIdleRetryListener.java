/*
 * Applies the same idle check as ExitWhenIdleListener: the page finishes only if its data provider
 * reports it is not busy, and otherwise the click is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * 重试后离开页面确认回调
 */
public class ExitWhenIdleRetryListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;
    public ExitWhenIdleRetryListener(IReaderPage page) { this.page = page; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!page.mReaderDataProvider.isBusy()) {
            page.finish();
        }
    }
}
