/*
 * Reloads the text through the data provider on click: it clears the force-reload flag first, and
 * marks the page's text as initialised after the reload call.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * 重新加载文本回调
 */
public class ReloadTextListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;
    public ReloadTextListener(IReaderPage page) { this.page = page; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.mReaderDataProvider.setForceReload(false);
        page.mReaderDataProvider.reload();
        page.mHasInitText = true;
    }
}
