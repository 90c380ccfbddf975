package unnamed;

import com.veltadex.web.OpenMonthlyDialog;

/**
 * Runnable that loads the stored URL into the dialog's mWebview when run, passing the string on
 * unchanged.
 */
public class LoadUrlRunnable implements Runnable {

    final OpenMonthlyDialog dialog;
    final String url;


    public LoadUrlRunnable(OpenMonthlyDialog dialog,String url) {
        this.dialog = dialog;
        this.url = url;
    }


    @Override
    public void run() {
        dialog.mWebview.loadUrl(this.url);
    }
}
