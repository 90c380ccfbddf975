/*
 * After styles load, it reapplies the stored style id only when that id differs from the page's
 * current one. It then always refreshes the settings presenter.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.dtask.service.UC;
import com.veltadex.view.style.OnLoadStyleListener;

/**
 * 阅读器样式加载回调
 */
public class ReaderStyleLoadListener implements OnLoadStyleListener {
    private final IReaderPage page;
    public ReaderStyleLoadListener(IReaderPage page) { this.page = page; }

    @Override
    public void onStyleLoaded() {
        int style = UC.getStyleId(page.getContext());
        if (page.currentPageStyle != style) {
            page.changeStyleById(style);
        }
        page.mSettingPresenter.refresh();
    }
}
