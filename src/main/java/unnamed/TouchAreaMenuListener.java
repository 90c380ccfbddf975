/*
 * Hides the menu bar on every touch, then opens the options menu when the touch falls in area 2 of
 * the view. Returning true always consumes the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.veltadex.IReaderPage;
import com.veltadex.readerpage.TouchArea;

public class TouchAreaMenuListener implements View.OnTouchListener {
    final IReaderPage page;

    public TouchAreaMenuListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        IReaderPage.getMenuBar(page).setVisibility(8);
        switch (TouchArea.getArea(view, event.getX(), event.getY())) {
            case 2:
                page.openOptionsMenu();
                break;
            default:
                break;
        }

        return true;
    }
}
