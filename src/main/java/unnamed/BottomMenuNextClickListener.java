package unnamed;

import android.app.Activity;
import android.view.View;

import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

/**
 * Click handler for the bottom menu's page-advance button. A single-page book reports the click to
 * the listener instead of advancing.
 */
public class BottomMenuNextClickListener implements View.OnClickListener {
    ReaderPageBottomMenu menu;
    Activity activity;

    public BottomMenuNextClickListener(ReaderPageBottomMenu menu, Activity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a seek-bar listener the click is ignored entirely.
        if (ReaderPageBottomMenu.getSeekBarListener(menu) != null) {
            if (ReaderPageBottomMenu.getPageCount(menu) == 1) {
                ReaderPageBottomMenu.getSeekBarListener(menu).onSinglePageClick();
            } else {
                ReaderPageBottomMenu.callIncreaseProgress(menu, this.activity);
                // show the pressed state, then reschedule the delayed click message
                if(!ReaderPageBottomMenu.getHandler(menu).hasMessages(4)){
                    ReaderPageBottomMenu.getHandler(menu).sendEmptyMessage(4);
                }
                // Removing before re-sending means message 0 fires 1000 ms after the last click,
                // so rapid clicks keep pushing it back.
                ReaderPageBottomMenu.getHandler(menu).removeMessages(0);
                ReaderPageBottomMenu.getHandler(menu).sendEmptyMessageDelayed(0, 1000L);
            }
        }
    }
}
