package unnamed;

import android.view.View;

import com.veltadex.view.linearmenu.LinearBaseMenu;

public class LinearMenuDismissListener implements View.OnClickListener {

    final LinearBaseMenu menu;

    public LinearMenuDismissListener(LinearBaseMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.dismiss();
    }
}
