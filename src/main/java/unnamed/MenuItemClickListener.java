/*
 * Row click handler for the menu adapter: it reports the item's id and data to the dialog's
 * listener, if any, then cancels the dialog.
 */
package unnamed;

import android.view.View;

import com.veltadex.dialog.MenuDialog;

class MenuItemClickListener implements View.OnClickListener {
    final MenuDialogAdapter adapter;
    final int position;

    MenuItemClickListener(MenuDialogAdapter menuDialogAdapter, int i) {
        this.adapter = menuDialogAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (MenuDialog.getMenuItemClickedListener(this.adapter.dialog) != null) {
            // The item is read from the adapter list at click time, so the list must still hold
            // this position.
            MenuDialog.getMenuItemClickedListener(this.adapter.dialog).onMenuItemClicked(this.adapter.items.get(this.position).id, this.adapter.items.get(this.position).data);
        }
        this.adapter.dialog.cancel();
    }
}
