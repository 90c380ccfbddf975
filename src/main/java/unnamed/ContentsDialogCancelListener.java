/*
 * Dialog cancel callback that closes all open panels of the host activity's window when the dialog
 * is cancelled, leaving the dialog itself alone.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.webview.builder.WebBrowserContentsItemBuilder;

public class ContentsDialogCancelListener implements DialogInterface.OnCancelListener {
	final WebBrowserContentsItemBuilder builder;

	public ContentsDialogCancelListener(WebBrowserContentsItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.builder.hostActivity.getWindow().closeAllPanels();
	}
}
