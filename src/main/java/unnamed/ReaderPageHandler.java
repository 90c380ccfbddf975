/*
 * Handler subclass that hands each message it receives to the page.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.IReaderPage;

/**
 * 阅读页消息分发器
 * <p>只是调用 {@link IReaderPage#handleMessageImp(Message)}。</p>
 */
public class ReaderPageHandler extends Handler {
    private final IReaderPage page;
    /**
     * The no-argument Handler constructor binds to the creating thread's looper, so construct this
     * on the thread that should handle the page's messages.
     */
    public ReaderPageHandler(IReaderPage page) { this.page = page; }

    @Override
    public void handleMessage(Message msg) {
        page.handleMessageImp(msg);
    }
}
