/*
 * Moves and releases the text selection from raw touch events within each gesture, then passes
 * every event on to the container's GestureDetector and returns its result.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.veltadex.config.Log;
import com.veltadex.reader.view.container.ReaderPageContainer;

public class PageTouchListener implements View.OnTouchListener {
    final ReaderPageContainer container;
    /**
     * Set on ACTION_UP and cleared on ACTION_DOWN, so moves after the release within the same
     * gesture no longer drag the selection.
     */
    boolean released;

    public PageTouchListener(ReaderPageContainer container) {
        this.container = container;
        released = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        Log.e("ReaderPageContainer", "onTouch e = " + e);
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                released = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!released) {
                    // Unlike the gesture callbacks, this passes raw view coordinates, without
                    // toScreenX or toContentY.
                    container.getSelectionOperator().moveSelection(e.getX(), e.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                container.getSelectionOperator().releaseSelection(e.getX(), e.getY());
                released = true;
                break;
            default:
                break;
        }
        return ReaderPageContainer.accessGestureDetector(container).onTouchEvent(e);
    }
}
