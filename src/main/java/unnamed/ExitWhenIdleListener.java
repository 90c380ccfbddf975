/*
 * Finishes the page on click only while the data provider is not busy. While it is busy, the click
 * does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * 离开页面确认回调
 */
public class ExitWhenIdleListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;
    public ExitWhenIdleListener(IReaderPage page) { this.page = page; }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!page.mReaderDataProvider.isBusy()) {
            page.finish();
        }
    }
}
