/*
 * Dialog dismiss callback that runs the same menu button update as the cancel handler, so the
 * button is refreshed on every dismissal.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.webview.builder.WebBrowserContentsItemBuilder;

public class ContentsDialogDismissListener implements DialogInterface.OnDismissListener {
	final WebBrowserContentsItemBuilder builder;

	public ContentsDialogDismissListener(WebBrowserContentsItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		WebBrowserContentsItemBuilder.accessUpdateMenuButton(this.builder);
	}
}
