/*
 * Shows the stored text as a typed reader toast with a caller-chosen length. The duration type is
 * 2 when longDuration is set and 1 otherwise, and the third argument is always 0.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.qq.view.ReaderToastForQQ;

/**
 * 可配置类型的Toast任务
 */
public class ToastWithDurationTask implements Runnable {
    private final IReaderPage page;
    private final String text;
    private final boolean longDuration;

    public ToastWithDurationTask(IReaderPage page, String text, boolean longDuration) {
        this.page = page;
        this.text = text;
        this.longDuration = longDuration;
    }

    @Override
    public void run() {
        ReaderToastForQQ readerToast = ReaderToastForQQ.makeTypedText(page.getInActivity(),
                this.text, 0, this.longDuration ? 2 : 1);
        readerToast.show();
    }
}
