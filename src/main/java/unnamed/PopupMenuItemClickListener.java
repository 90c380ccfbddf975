/*
 * Item click handler for the popup menu: it passes the row id and the row view's Bundle tag to the
 * menu listener, then closes the menu.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veltadex.dialog.PopupMenu;

public class PopupMenuItemClickListener implements AdapterView.OnItemClickListener {
    final PopupMenu menu;

    public PopupMenuItemClickListener(PopupMenu popupMenu) {
        this.menu = popupMenu;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (PopupMenu.getListener(this.menu) != null) {
            // Uses the row id narrowed to int, not the position; the row view's tag must be a
            // Bundle or null, or the cast throws.
            PopupMenu.getListener(this.menu).onItemSelected((int) id, (Bundle) view.getTag());
        }
        this.menu.dismiss();
    }
}
