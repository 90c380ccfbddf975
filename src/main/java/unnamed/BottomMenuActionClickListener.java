/*
 * Click listener that turns a click into an action click on the menu's seek bar listener, and does
 * nothing when no seek bar listener is set.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

public class BottomMenuActionClickListener implements View.OnClickListener{
    ReaderPageBottomMenu menu;

    public BottomMenuActionClickListener(ReaderPageBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (ReaderPageBottomMenu.getSeekBarListener(menu) != null) {
            ReaderPageBottomMenu.getSeekBarListener(menu).onActionClick();
        }
    }
}
