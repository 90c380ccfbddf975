/*
 * Turns the menu dialog's item list into rows, each with its title, a background chosen by its
 * place in the list, and a click listener bound to its position; recycled views are reused through
 * a holder kept in the view tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.dialog.MenuDialog;
import com.veltadex.dialog.MenuDialog.MenuItem;

import java.util.ArrayList;

public class MenuDialogAdapter extends BaseAdapter {
    final MenuDialog dialog;
    /**
     * Public list that this adapter only reads; call notifyDataSetChanged after changing it so the
     * rows are redrawn.
     */
    public ArrayList<MenuDialog.MenuItem> items = new ArrayList<>();


    public MenuDialogAdapter(MenuDialog menuDialog) {
        this.dialog = menuDialog;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup parent) {
        MenuItemViewHolder menuItemViewHolder;
        if (view == null) {
            // New rows are inflated and their holder is stored in the tag, so recycled rows skip
            // the findViewById lookups.
            View inflate = ((LayoutInflater) this.dialog.getContext().getSystemService("layout_inflater")).inflate(2097348647, parent, false);
            MenuItemViewHolder newHolder = new MenuItemViewHolder(this.dialog);
            newHolder.icon = (ImageView) inflate.findViewById(R.id.iv_act_menu_icon);
            newHolder.title = (TextView) inflate.findViewById(R.id.tv_act_menu_title);
            inflate.setTag(newHolder);
            menuItemViewHolder = newHolder;
            view = inflate;
        } else {
            menuItemViewHolder = (MenuItemViewHolder) view.getTag();
        }
        menuItemViewHolder.title.setText(this.items.get(position).title);
        // Background by place: a single item gets the solo shape; with three items, position 0 is
        // top, 1 is middle and 2 is bottom.
        if (getCount() == 1) {
            view.setBackgroundResource(R.drawable.act_menu_item_bg_solo);
        } else if (position == 0) {
            view.setBackgroundResource(R.drawable.act_menu_item_bg_top);
        } else if (position == getCount() - 1) {
            view.setBackgroundResource(R.drawable.act_menu_item_bg_bottom);
        } else {
            view.setBackgroundResource(R.drawable.act_menu_item_bg_middle);
        }
        // A fresh listener is set on every bind because a recycled view may now show another
        // position.
        view.setOnClickListener(new MenuItemClickListener(this, position));
        return view;
    }
}
