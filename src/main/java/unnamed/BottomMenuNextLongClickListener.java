package unnamed;

import android.app.Activity;
import android.view.View;

import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

/**
 * Long press starts a background thread that keeps advancing while the button stays pressed.
 */
public class BottomMenuNextLongClickListener implements View.OnLongClickListener {
    ReaderPageBottomMenu menu;
    Activity activity;

    public BottomMenuNextLongClickListener(ReaderPageBottomMenu menu, Activity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean ret = false;
        if (ReaderPageBottomMenu.getSeekBarListener(menu) != null) {
            ReaderPageBottomMenu.getPrevButton(menu).setEnabled(true);
            LongClickRepeatThread2 thread = new LongClickRepeatThread2(this);
            thread.start();
            // Returning true consumes the long press, so no ordinary click follows on release.
            ret = true;
        }
        return ret;
    }}
