/*
 * Runs the page function Local.chargeCallback with a result code inside the pay dialog's WebView,
 * packaged as a Runnable so the call can be posted.
 */
package com.veltadex.web;

final class ChargeCallbackRunnable implements Runnable {
    private final PayWebDialog outer;

    private final int resultCode;

    ChargeCallbackRunnable(PayWebDialog paywebdialog, int code) {
        outer = paywebdialog;
        resultCode = code;
    }

    public final void run() {
    	 StringBuilder sb = new StringBuilder();
         // Code -1 gives javascript:Local.chargeCallback(-1); a javascript: URL runs in the
         // current page instead of navigating away from it.
         sb.append("javascript:Local.chargeCallback(").append(resultCode).append(")");
         outer.webView.loadUrl(sb.toString());
    }
}
