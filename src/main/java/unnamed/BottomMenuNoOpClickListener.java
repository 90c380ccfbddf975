/*
 * Click listener that ignores clicks: onClick does nothing, so a view using it takes taps with no
 * effect.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

public class BottomMenuNoOpClickListener implements View.OnClickListener{
    ReaderPageBottomMenu menu;

    public BottomMenuNoOpClickListener(ReaderPageBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        //nothing here
    }}
