/*
 * Handler that forwards each message it receives to the page's handleReaderMessage, leaving all
 * dispatch to the page.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.IReaderPage;

public class ReaderHandler extends Handler {
    final IReaderPage page;

    public ReaderHandler(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        page.handleReaderMessage(msg);
    }
}
