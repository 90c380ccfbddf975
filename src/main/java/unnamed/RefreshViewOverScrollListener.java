/*
 * Maps the pull gestures reported for the refresh view's header to header states and listener
 * callbacks. While pullState is 2, pulling keeps the header in its refreshing look, and a
 * full-view release does nothing. A release with the header fully shown starts a refresh by
 * setting pullState to 3 and calling callRefresh.
 */
package unnamed;

import android.view.View;

import com.veltadex.view.ReaderRefreshView;
import com.veltadex.view.event.OverScrollViewListener;

public class RefreshViewOverScrollListener implements OverScrollViewListener {

    final ReaderRefreshView refreshView;

    public RefreshViewOverScrollListener(ReaderRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void onNotCompleteVisable(int position, View view) {
        if (refreshView.pullState == 2) {
            refreshView.header.onRefreshing(0L);
        } else {
            refreshView.header.onPullToRefresh(0L);
            if (refreshView.refreshListener != null) {
                refreshView.refreshListener.onPullMessage();
            }
        }
    }

    @Override
    public void onViewCompleteVisable(int position, View view) {
        if (refreshView.pullState != 2) {
            refreshView.header.onReleaseToRefresh(0L);
            if (refreshView.refreshListener != null) {
                refreshView.refreshListener.onReleaseMessage();
            }
        }
    }

    @Override
    public void onViewNotCompleteVisableAndReleased(int position, View view) {
        // Released before the header was fully shown, so the pull is abandoned regardless of
        // pullState.
        refreshView.cancelRefresh();
    }

    @Override
    public boolean onViewCompleteVisableAndReleased(int position, View view) {
        if (refreshView.pullState != 2) {
            // Springs the content back to 0; once it is back, the page's onBackFinish does what
            // the refresh asked for.
            refreshView.cancelRefresh();
            refreshView.header.onRefreshing(0L);
            refreshView.pullState = 3;
            ReaderRefreshView.callRefresh(refreshView);
        }
        // Returns false in every case, including right after a refresh is started.
        return false;
    }
}
