/*
 * Dialog cancel callback that runs the contents builder's menu button update each time the dialog
 * is cancelled; the dialog argument is not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.webview.builder.WebBrowserContentsItemBuilder;

public class ContentsDialogCancelHandler implements DialogInterface.OnCancelListener {
	final WebBrowserContentsItemBuilder builder;

	public ContentsDialogCancelHandler(WebBrowserContentsItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		WebBrowserContentsItemBuilder.accessUpdateMenuButton(this.builder);
	}
}
