/*
 * Click listener that dismisses the bottom menu on any click, through the menu's static dismiss
 * call on the stored menu.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

public class BottomMenuToggleClickListener implements View.OnClickListener{
    ReaderPageBottomMenu menu;

    public BottomMenuToggleClickListener(ReaderPageBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        ReaderPageBottomMenu.callDismissMenu(menu);
    }
}
