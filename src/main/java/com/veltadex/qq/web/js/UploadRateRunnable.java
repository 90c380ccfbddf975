/*
 * Passes a rate to the comment page by calling its uploadRate script function; for example rate 5
 * loads javascript:uploadRate(5). The comment's web view must be set when this runs.
 */
package com.veltadex.qq.web.js;

final class UploadRateRunnable implements Runnable {
    private final int rate;
    final JSComment comment;

    UploadRateRunnable(JSComment comment, int rate) {
        this.comment=comment;
        this.rate = rate;
    }

    @Override
    public final void run() {
        comment.webView.loadUrl("javascript:uploadRate(" + this.rate + ")");
    }
}
