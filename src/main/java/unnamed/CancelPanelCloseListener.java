/*
 * Dialog cancel listener that closes every open panel of the builder's activity window whenever
 * the dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class CancelPanelCloseListener implements DialogInterface.OnCancelListener {
    final WebBrowserMainItemBuilder builder;

    public CancelPanelCloseListener(WebBrowserMainItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        builder.activity.getWindow().closeAllPanels();
    }
}
