/*
 * On a click of the title bar text button, calls with no arguments the page function named by the
 * callbackName that JSTopRightButton holds at click time, for example javascript:onRight().
 */
package com.veltadex.qq.web.js;

import android.view.View;

final class TopRightButtonClickListener implements View.OnClickListener {
    final JSTopRightButton button;

    TopRightButtonClickListener(JSTopRightButton button) {
        this.button=button;
    }

    @Override
    public final void onClick(View view) {
        button.webView.loadUrl("javascript:" + this.button.callbackName + "()");
    }
}
