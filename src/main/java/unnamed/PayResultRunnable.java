/*
 * Binds an online-read result to the page view at the container's current index, but only when
 * that view is a ReaderPayView.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.model.ReadOnlineResult;
import com.veltadex.reader.view.ReaderPayView;
import com.veltadex.reader.view.container.ReaderPageContainer;
import android.support.v7.widget.LinearLayoutManager;

public class PayResultRunnable implements Runnable {
    final ReaderPageContainer container;
    final ReadOnlineResult result;

    public PayResultRunnable(ReaderPageContainer container, ReadOnlineResult result) {
        this.container = container;
        this.result = result;
    }

    @Override
    public void run() {
        View child = ((LinearLayoutManager) container.getLayoutManager())
                .findViewByPosition(container.getCurrentIndex());
        // findViewByPosition returns null for a position that is not laid out, which fails the
        // instanceof check and skips the bind.
        if (child instanceof ReaderPayView) {
            ((ReaderPayView) child).bindResult(result);
        }
    }
}
