/*
 * Defines a state of the reader page container: every call receives the container, and
 * PageScrollListener drives onScrolled outside single-page mode.
 */
package unnamed;

import android.view.MotionEvent;

import com.veltadex.reader.view.container.ReaderPageContainer;

public interface ReaderPageState {
    void onEnterState(ReaderPageContainer readerPageContainer, Object... obj);

    void onExitState(ReaderPageContainer readerPageContainer);

    void processMotionEvent(ReaderPageContainer readerPageContainer, MotionEvent motionEvent);

    void onScrolled(ReaderPageContainer readerPageContainer, int dx, int dy);

    void processTap(ReaderPageContainer readerPageContainer, int tapArea);
}
