/*
 * Click handler that runs the builder's back handling on every click, the same call the back click
 * listener makes.
 */
package unnamed;

import android.view.View;

import com.veltadex.webview.builder.WebBrowserContentsItemBuilder;

public class ContentsReloadClickListener implements View.OnClickListener {
	final WebBrowserContentsItemBuilder builder;

	public ContentsReloadClickListener(WebBrowserContentsItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		this.builder.handleBack();
	}
}
