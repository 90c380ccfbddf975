package unnamed;

import android.os.Bundle;

import com.veltadex.view.linearmenu.LinearBaseMenu;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class BottomMenuListener2 implements LinearBaseMenu.OnLinearMenuListener {
    final WebBrowserMainItemBuilder builder;

    public BottomMenuListener2(WebBrowserMainItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean onMenuItemClick(int itemId, Bundle bundle) {
        // Delegates the click, and passes the boolean from handleMenuItemFor straight back to the
        // menu.
        return WebBrowserMainItemBuilder.handleMenuItemFor(builder, itemId, bundle);
    }
}
