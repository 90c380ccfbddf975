package unnamed;

import android.os.Bundle;

import com.veltadex.view.linearmenu.LinearBaseMenu;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainLinearMenuListener implements LinearBaseMenu.OnLinearMenuListener {
    final WebBrowserMainItemBuilder builder;

    public MainLinearMenuListener(WebBrowserMainItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean onMenuItemSelected(int itemId, Bundle bundle) {
        // Delegates the click, and passes the boolean from accessHandleMenuItem straight back to the
        // menu.
        return WebBrowserMainItemBuilder.accessHandleMenuItem(builder, itemId, bundle);
    }
}
