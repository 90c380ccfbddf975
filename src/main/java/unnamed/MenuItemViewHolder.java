/*
 * Caches a menu row's icon and title views so bound rows skip view lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.dialog.MenuDialog;

public class MenuItemViewHolder {
    ImageView icon;
    TextView title;
    final MenuDialog dialog;

    MenuItemViewHolder(MenuDialog menuDialog) {
        this.dialog = menuDialog;
    }
}
