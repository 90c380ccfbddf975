/*
 * Turns queued messages into scroll and visibility calls on ReaderPageContainer on the handler's
 * thread, where msg.what picks the action and arg1 and arg2 carry its values.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.reader.view.container.ReaderPageContainer;

public class PageContainerHandler extends Handler {
    private static final int WHAT_SCROLL_BY = 1;
    private static final int WHAT_SCROLL_STARTED = 2;
    private static final int WHAT_SCROLL_END = 3;
    private static final int WHAT_LOAD_AND_SCROLL = 4;
    private static final int WHAT_QUICK_SCROLL = 5;
    final ReaderPageContainer container;

    public PageContainerHandler(ReaderPageContainer container) {
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_SCROLL_BY:
                // arg2 picks the direction and arg1 the distance. For example, arg1 250 with arg2
                // 3 calls scrollBy(0, -250); arg2 values outside 1 to 4 do nothing.
                if (msg.arg2 == 1) {
                    container.scrollForward(msg.arg1);
                } else if (msg.arg2 == 2) {
                    container.scrollBackward(msg.arg1);
                } else if (msg.arg2 == 3) {
                    container.scrollBy(0, -msg.arg1);
                } else if (msg.arg2 == 4) {
                    container.scrollBy(0, msg.arg1);
                }
                break;
            case WHAT_SCROLL_STARTED:
                // arg1 and arg2 pass straight through as the two ints of the callback.
                container.onFirstVisibleItemChanged(msg.arg1, msg.arg2);
                break;
            case WHAT_SCROLL_END:
                container.onLastVisibleItemChanged(msg.arg1, msg.arg2);
                break;
            case WHAT_LOAD_AND_SCROLL:
                ReaderPageContainer.accessLoadAndScroll(container, msg.arg1, msg.arg2);
                break;
            case WHAT_QUICK_SCROLL:
                int newY = msg.arg1;
                // Only positive targets scroll; a Y of 0 or below is dropped.
                if (newY > 0) {
                    container.scrollToY(msg.arg1);
                }
                break;
            default:
                break;
        }
    }
}
