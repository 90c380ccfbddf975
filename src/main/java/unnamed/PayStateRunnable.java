/*
 * Sets the page status on the ReaderPayView shown at the container's current index; the stored
 * position is the status value, not the lookup index.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.view.ReaderPayView;
import com.veltadex.reader.view.container.ReaderPageContainer;
import android.support.v7.widget.LinearLayoutManager;

public class PayStateRunnable implements Runnable {
    final ReaderPageContainer container;
    final int position;

    public PayStateRunnable(ReaderPageContainer container, int position) {
        this.container = container;
        this.position = position;
    }

    @Override
    public void run() {
        View child = ((LinearLayoutManager) container.getLayoutManager())
                .findViewByPosition(container.getCurrentIndex());
        // Any other view, or no view at that index, leaves everything unchanged.
        if (child instanceof ReaderPayView) {
            ((ReaderPayView) child).setPageStatus(position);
        }
    }
}
