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
		if (WebBrowserContentsItemBuilder.getPopupMenu(this.builder).isShowing())
			WebBrowserContentsItemBuilder.getPopupMenu(this.builder).dismiss();
		else
			WebBrowserContentsItemBuilder.getPopupMenu(this.builder).show();
		// Runs after either branch, so the menu button reflects whether the popup is now showing
		// or dismissed.
		WebBrowserContentsItemBuilder.updateMenuButtonOf(this.builder);
	}
}
