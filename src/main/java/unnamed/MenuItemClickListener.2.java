package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veltadex.view.linearmenu.LinearBaseMenu;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final LinearBaseMenu menu;

    public MenuItemClickListener(LinearBaseMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id >= 0) {
            if (LinearBaseMenu.getMenuItemListener(menu) != null) {
                LinearBaseMenu.getMenuItemListener(menu).onMenuItemClick((int) id, (Bundle) view.getTag());
            }
            menu.dismiss();
        }
    }
}
