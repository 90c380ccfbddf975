/*
 * Passes the page's reader data provider to its container when run, so the container reads from
 * it.
 */
package unnamed;

import com.veltadex.IReaderPage;

/**
 * 添加数据提供器任务
 */
public class AddProviderTask implements Runnable {
    private final IReaderPage page;
    public AddProviderTask(IReaderPage page) { this.page = page; }
    @Override
    public void run() {
        page.mContainer.setDataProvider(page.mReaderDataProvider);
    }
}
