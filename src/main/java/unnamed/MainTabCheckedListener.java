package unnamed;

import android.widget.RadioGroup;

import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final WebBrowserMainItemBuilder builder;

	public MainTabCheckedListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Passes the checked view id, not a tab position, to onChannelChecked.
		this.builder.onChannelChecked(checkedId);
	}
}
