/*
 * On a click of the title bar image button, calls with no arguments the page function named by the
 * callbackName that JSTopRightImgButton holds at click time; showRightImgButton sets it.
 */
package com.veltadex.qq.web.js;

import android.view.View;

final class TopRightImgButtonClickListener implements View.OnClickListener {

    final JSTopRightImgButton imgButton;

    TopRightImgButtonClickListener(JSTopRightImgButton button) {
        this.imgButton=button;
    }

    @Override
    public final void onClick(View view) {
        imgButton.webView.loadUrl("javascript:" + imgButton.callbackName + "()");
    }
}
