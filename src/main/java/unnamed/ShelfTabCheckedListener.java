package unnamed;

import android.widget.RadioGroup;

import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class ShelfTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final WebBrowserMainItemBuilder builder;

	public ShelfTabCheckedListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Typefaces are updated for the new selection before the shelf tab switches to it.
		WebBrowserMainItemBuilder.accessUpdateCheckedStyle(this.builder, radioGroup, checkedId);
		this.builder.onShelfTabChecked(checkedId);
	}
}
