/*
 * Loads either the comment page or the read-over page into the comment dialog's WebView, choosing
 * by the flag given at construction; CommentWebDialog.loadPage posts it.
 */
package com.veltadex.web;

final class ThemedUrlRunnable implements Runnable {
    private final CommentWebDialog outer;

    private final boolean showComment;

    ThemedUrlRunnable(CommentWebDialog commentwebdialog, boolean showComment) {
        outer = commentwebdialog;
        this.showComment = showComment;
    }

    public final void run() {
        String url = showComment ? outer.commentUrl : outer.readOverUrl;
        outer.webView.loadUrl(url);
    }
}
