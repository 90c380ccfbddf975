/*
 * Handles a tap on a bottom reader menu button. With one page it reports the range end to the
 * seek-bar listener; otherwise it steps progress back and schedules the menu handler's follow-up
 * messages.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

public class BottomMenuClickListener implements View.OnClickListener {
    final ReaderPageBottomMenu menu;
    final Activity activity;

    public BottomMenuClickListener(ReaderPageBottomMenu menu, Activity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ReaderPageBottomMenu.getSeekBarListener(menu) != null) {
            if (ReaderPageBottomMenu.getPageCount(menu) == 1) {
                ReaderPageBottomMenu.getSeekBarListener(menu).onRangeEnded();
            } else {
                ReaderPageBottomMenu.callDecreaseProgress(menu, activity);
                if (!ReaderPageBottomMenu.getHandler(menu).hasMessages(4)) {
                    ReaderPageBottomMenu.getHandler(menu).sendEmptyMessage(4);
                }
                ReaderPageBottomMenu.getHandler(menu).removeMessages(0);
                // Removing and then re-posting message 0 restarts its 1000 ms delay. For example,
                // taps at 0 ms and 400 ms make it fire once, at 1400 ms.
                ReaderPageBottomMenu.getHandler(menu).sendEmptyMessageDelayed(0, 1000L);
            }
        }
    }
}
