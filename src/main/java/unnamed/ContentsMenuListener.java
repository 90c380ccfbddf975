/*
 * Menu selection callback that passes the chosen item id and its extras to the builder's refresh
 * action handler and returns that handler's result as its own.
 */
package unnamed;

import android.os.Bundle;

import com.veltadex.view.linearmenu.LinearBaseMenu;
import com.veltadex.webview.builder.WebBrowserContentsItemBuilder;

public class ContentsMenuListener implements LinearBaseMenu.OnLinearMenuListener {
	final WebBrowserContentsItemBuilder builder;

	public ContentsMenuListener(WebBrowserContentsItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public boolean onMenuItemSelected(int itemId, Bundle extras) {
		return this.builder.handleRefreshAction(itemId, extras);
	}
}
