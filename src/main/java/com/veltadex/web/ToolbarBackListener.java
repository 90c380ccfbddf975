/*
 * Handles the comment dialog's back button: it stops a load in progress, otherwise steps back in
 * the WebView history, and closes the dialog when going back is not allowed.
 */
package com.veltadex.web;

import android.view.View;
import android.webkit.WebBackForwardList;

final class ToolbarBackListener implements View.OnClickListener {
    private final CommentWebDialog outer;

    ToolbarBackListener(CommentWebDialog commentwebdialog) {
        outer = commentwebdialog;
    }

    public final void onClick(View v) {
        boolean back = false;
        if(outer.loading){
            outer.webView.stopLoading();
        }
        else
        {
            if (outer.webView.canGoBack()) {
                WebBackForwardList list = outer.webView.copyBackForwardList();
                String currentUrl = list.getCurrentItem().getUrl();
                String readoverUrl = outer.readOverUrl;
                // Going back is refused when the current page is exactly readOverUrl or any URL
                // containing error.html, and the dialog is cancelled instead.
                if (!currentUrl.equals(readoverUrl) && !currentUrl.contains("error.html")) {
                    back = true;
                }
            }
            if (back) {
                outer.webView.goBack();
                outer.webView.invalidate();
            } else {
                outer.cancel();
            }
        }
        
    }
}
