/*
 * Click handler that toggles the builder's popup menu: it dismisses the menu when it is showing
 * and shows it otherwise.
 */
package unnamed;

import android.view.View;

import com.veltadex.webview.builder.WebBrowserContentsItemBuilder;

public class ContentsToggleClickListener implements View.OnClickListener {
	final WebBrowserContentsItemBuilder builder;

	public ContentsToggleClickListener(WebBrowserContentsItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View view) {
		if (WebBrowserContentsItemBuilder.accessPopupMenu(this.builder).isDialogShowing())
			WebBrowserContentsItemBuilder.accessPopupMenu(this.builder).dismiss();
		else
			WebBrowserContentsItemBuilder.accessPopupMenu(this.builder).show();
		// The menu button update runs after either branch, so the button follows the new popup
		// state.
		WebBrowserContentsItemBuilder.accessUpdateMenuButton(this.builder);
	}
}
