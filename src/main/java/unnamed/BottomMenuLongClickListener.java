/*
 * Starts a repeating step on long press. When the menu has a seek-bar listener, it enables the
 * next button and starts LongClickRepeatThread, which keeps stepping while the previous button
 * stays pressed.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

public class BottomMenuLongClickListener implements View.OnLongClickListener {
    final ReaderPageBottomMenu menu;
    final Activity activity;

    public BottomMenuLongClickListener(ReaderPageBottomMenu menu, Activity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean ret = true;
        if (ReaderPageBottomMenu.getSeekBarListener(menu) != null) {
            ReaderPageBottomMenu.getNextButton(menu).setEnabled(true);
            new LongClickRepeatThread(this).start();
        } else {
            // Returning false leaves the long press unconsumed.
            ret = false;
        }
        return ret;
    }
}
