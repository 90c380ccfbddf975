/*
 * Wraps the four views of one bottom menu row and sets their content. The setters for background,
 * title and tip each apply the view style manager's style again for the menu's current style mode,
 * and refresh invalidates all four views so they redraw. The adapter is held only to reach its
 * menu for that mode.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.reader.view.menu.ReaderPageBottomMenu;
import com.veltadex.view.style.ViewStyleManager;

class BottomMenuItemHolder {

    private TextView backgroundView;
    private TextView titleView;
    private ImageView iconView;
    private TextView tipView;

    BottomMenuAdapter adapter;

    public BottomMenuItemHolder(BottomMenuAdapter adapter, View view) {
        this.adapter = adapter;
        backgroundView = (TextView) view.findViewById(R.id.text_menu_bg);
        titleView = (TextView) view.findViewById(R.id.text_menu_text);
        iconView = (ImageView) view.findViewById(R.id.image_menu_icon);
        tipView = (TextView) view.findViewById(R.id.text_menu_icon_text);
    }

    public void setBackground(Drawable d) {
        backgroundView.setBackgroundDrawable(d);

        // Styling is applied only above API level 10; on older devices the view keeps its default
        // look.
        if (Build.VERSION.SDK_INT > 10) {
            ViewStyleManager.getInstance().applyStyle(backgroundView,
                    ReaderPageBottomMenu.getStyleMode(adapter.menu));
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);

        if (Build.VERSION.SDK_INT > 10) {
            ViewStyleManager.getInstance().applyStyle(titleView,
                    ReaderPageBottomMenu.getStyleMode(adapter.menu));
        }
    }

    public void setTip(String tip) {
        // A null tip, an empty tip and "0" all hide the tip view. INVISIBLE keeps the view's
        // layout space, so the row does not shift.
        if (TextUtils.isEmpty(tip) || tip.equals("0")) {
            tipView.setText("");
            tipView.setVisibility(View.INVISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }

        if (Build.VERSION.SDK_INT > 10) {
            ViewStyleManager.getInstance().applyStyle(tipView,
                    ReaderPageBottomMenu.getStyleMode(adapter.menu));
        }
    }

    public void setIconVisible(boolean visible) {
        // GONE, unlike the tip's INVISIBLE, removes the icon's space from the layout.
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
        backgroundView.invalidate();
        titleView.invalidate();
        iconView.invalidate();
        tipView.invalidate();
    }

    public void setHighlight(boolean hl) {
        // Below API level 11 no highlight is set at all.
        if (Build.VERSION.SDK_INT > 10) {
            // tag key marking the highlighted state for the style manager
            backgroundView.setTag(2097610951, hl);
            titleView.setTag(2097610951, hl);
            ViewStyleManager.getInstance().applyStyle(backgroundView,
                    ReaderPageBottomMenu.getStyleMode(adapter.menu));
            ViewStyleManager.getInstance().applyStyle(titleView,
                    ReaderPageBottomMenu.getStyleMode(adapter.menu));
        }
    }

}
