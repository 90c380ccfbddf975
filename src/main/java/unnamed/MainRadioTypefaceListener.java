package unnamed;

import android.widget.RadioGroup;

import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainRadioTypefaceListener implements RadioGroup.OnCheckedChangeListener {
	final WebBrowserMainItemBuilder builder;

	public MainRadioTypefaceListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Typefaces are updated for the new selection before the shelf tab switches to it.
		WebBrowserMainItemBuilder.updateRadioTypefaceFor(this.builder, radioGroup, checkedId);
		this.builder.switchShelfTab(checkedId);
	}
}
