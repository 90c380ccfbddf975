/*
 * Click handler that passes every click on its view to the contents builder's back handling,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.veltadex.webview.builder.WebBrowserContentsItemBuilder;

public class ContentsBackClickListener implements View.OnClickListener {
	final WebBrowserContentsItemBuilder builder;

	public ContentsBackClickListener(WebBrowserContentsItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		this.builder.handleBack();
	}
}
