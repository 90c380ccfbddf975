/*
 * Dialog button handler that confirms the pending JsResult of a page's JavaScript dialog when
 * clicked, whatever the button index; the builder reference is stored but not read here.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.webview.builder.ReaderWebViewBaseBuilder;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class JsConfirmListener implements DialogInterface.OnClickListener {

    final ReaderWebViewBaseBuilder builder;
    final JsResult result;

    public JsConfirmListener(ReaderWebViewBaseBuilder builder,JsResult result) {
        this.builder = builder;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
