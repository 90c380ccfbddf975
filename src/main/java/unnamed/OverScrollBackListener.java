/*
 * When the scroll view's over-scroll animation finishes, tells its refresh listener that the
 * content is back at the top, but only if a listener is set and scrollY is exactly 0.
 */
package unnamed;

import com.veltadex.view.CustomScrollView;
import com.veltadex.view.utils.OverScroller;

public class OverScrollBackListener implements OverScroller.OnOverScrollerListener {
    final CustomScrollView scrollView;

    public OverScrollBackListener(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollFinished() {
        if (scrollView.refreshListener != null) {
            if (scrollView.getScrollY() == 0) {
                scrollView.refreshListener.onBackFinish();
            }
        }
    }
}
