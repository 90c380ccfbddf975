package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veltadex.view.linearmenu.LinearBaseMenu;

public class LinearMenuItemClickListener implements AdapterView.OnItemClickListener {

    final LinearBaseMenu menu;

    public LinearMenuItemClickListener(LinearBaseMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id >= 0) {
            if (LinearBaseMenu.getMenuListener(menu) != null) {
                LinearBaseMenu.getMenuListener(menu).onMenuItemSelected((int) id, (Bundle) view.getTag());
            }
            menu.dismiss();
        }
    }
}
