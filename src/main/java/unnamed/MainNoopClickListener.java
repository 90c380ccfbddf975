/*
 * Click handler that does nothing; the click never uses the builder it holds.
 */
package unnamed;

import android.view.View;

import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainNoopClickListener implements View.OnClickListener {
	final WebBrowserMainItemBuilder builder;

	public MainNoopClickListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
	}
}
