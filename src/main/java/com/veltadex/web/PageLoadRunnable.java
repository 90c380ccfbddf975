package com.veltadex.web;

final class PageLoadRunnable implements Runnable {
    private final PayWebDialog outer;

    private final String url;

    PageLoadRunnable(PayWebDialog paywebdialog, String u) {
        outer = paywebdialog;
        url = u;
    }

    public final void run() {
        outer.webView.loadUrl(url);

    }
}
