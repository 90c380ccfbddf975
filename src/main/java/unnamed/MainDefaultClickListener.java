package unnamed;

import android.view.View;

import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainDefaultClickListener implements View.OnClickListener {
	final WebBrowserMainItemBuilder builder;

	public MainDefaultClickListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// Only a default branch exists, so every tab index ends in handleBackKey.
		switch (WebBrowserMainItemBuilder.accessCurrentTab(this.builder)) {
			default:
				this.builder.handleBackKey();
				break;
		}
	}
}
