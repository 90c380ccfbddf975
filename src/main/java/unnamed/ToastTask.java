/*
 * Shows the stored text as a reader toast on the page's activity for a fixed 1500 ms, unlike
 * ToastWithDurationTask.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.qq.view.ReaderToastForQQ;

/**
 * Toast任务
 */
public class ToastTask implements Runnable {
    private final IReaderPage page;
    private final String text;

    public ToastTask(IReaderPage page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void run() {
        ReaderToastForQQ.makeText(page.getInActivity(), this.text, 1500).show();
    }
}
