/*
 * Runnable that passes a charge result code to the dialog's page: run loads
 * "javascript:Local.chargeCallback(" + code + ")" into mWebview, so code 0 calls
 * Local.chargeCallback(0).
 */
package unnamed;

import com.veltadex.web.OpenMonthlyDialog;

public class ChargeCallbackRunnable implements Runnable {

    final OpenMonthlyDialog dialog;


    public ChargeCallbackRunnable(OpenMonthlyDialog dialog,int resultCode) {
        this.dialog = dialog;
        this.resultCode = resultCode;
    }
    final int resultCode;


    @Override
    public void run() {
        dialog.mWebview.loadUrl("javascript:Local.chargeCallback(" + resultCode + ")");
    }
}
