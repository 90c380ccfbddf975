/*
 * Runnable that WebDialog.loadUrl posts to its WebView; when run, it loads the stored URL into the
 * dialog's webView.
 */
package com.veltadex.web;

final class DialogLoadUrlRunnable implements Runnable {

    private final String url;
    final WebDialog dialog;

    DialogLoadUrlRunnable(WebDialog webDialog, String pageUrl) {
        dialog = webDialog;
        url = pageUrl;
    }

    @Override
    public final void run() {
        dialog.webView.loadUrl(url);
    }
}
