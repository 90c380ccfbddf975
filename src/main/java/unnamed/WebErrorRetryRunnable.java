/*
 * Retry task that reloads the stored last page URL, but only when the web view's current history
 * item is the error page.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class WebErrorRetryRunnable implements Runnable {
    final WebBrowserMainItemBuilder builder;

    public WebErrorRetryRunnable(WebBrowserMainItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        if (builder.mWebview.copyBackForwardList().getCurrentItem().getUrl().contains("web_error.html")) {
            // A null or blank stored URL stops the retry. For example, "  " trims to length 0, so
            // the method returns without loading anything.
            if ((builder.lastPageUrl == null) || (builder.lastPageUrl.trim().length() <= 0))
                return;
            Log.e("WebViewBaseBuilder", "loadUrl in retry url=" + builder.lastPageUrl);
            builder.mWebview.loadUrl(builder.lastPageUrl);
        }

    }
}
