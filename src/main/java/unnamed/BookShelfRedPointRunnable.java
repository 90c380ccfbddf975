/*
 * Runnable that sends red-point status 3 through RedPointStatusUpload, but only while the
 * builder's current page is the bookshelf index.
 */
package unnamed;

import com.veltadex.qq.log.redpoint.RedPointStatusUpload;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class BookShelfRedPointRunnable implements Runnable {
    final WebBrowserMainItemBuilder builder;

    public BookShelfRedPointRunnable(WebBrowserMainItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        // This is a substring test, so any URL that contains the page name matches, query strings
        // included.
        if (builder.currentUrl.contains("bookShelf_index.html")) {
            RedPointStatusUpload.upload(builder.appContext, 3);
        }
    }
}
