/*
 * Touch listener for one bottom menu row. It shows the title and background as pressed while a
 * finger is down and, on release, passes the item's id to the menu listener. It returns true for
 * every event and so consumes the whole gesture, which keeps events coming after ACTION_DOWN.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

class BottomMenuItemTouchListener implements View.OnTouchListener {

    BottomMenuAdapter adapter;
    TextView title;
    TextView background;
    int position;

    BottomMenuItemTouchListener(BottomMenuAdapter adapter, TextView title,
                                TextView background, int position) {
        super();
        this.adapter = adapter;
        this.title = title;
        this.background = background;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                title.setPressed(true);
                background.setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                title.setPressed(true);
                background.setPressed(true);
                break;

            // The click fires wherever the finger lifts, because ACTION_MOVE never clears the
            // pressed state. ACTION_CANCEL clears it without a click.
            case MotionEvent.ACTION_UP:
                title.setPressed(false);
                background.setPressed(false);

                // The id is read at release time from the position captured when the row was
                // bound.
                int id = (int) adapter.getItemId(position);

                if (ReaderPageBottomMenu.getMenuListener(adapter.menu) != null) {
                    ReaderPageBottomMenu.getMenuListener(adapter.menu).onMenuItemClick(id);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                title.setPressed(false);
                background.setPressed(false);
                break;

            default:
                break;
        }
        return true;
    }
}
