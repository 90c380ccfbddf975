/*
 * Dialog cancel handler for a page's JavaScript dialog: cancelling the dialog cancels the pending
 * JsResult; the builder is stored but not read here.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.webview.builder.ReaderWebViewBaseBuilder;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class JsCancelListener implements DialogInterface.OnCancelListener {

    final ReaderWebViewBaseBuilder builder;
    final JsResult result;

    public JsCancelListener(ReaderWebViewBaseBuilder builder,JsResult result) {
        this.builder = builder;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.result.cancel();
    }
}
