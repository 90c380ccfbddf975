/*
 * Sets the browser's recommend bar to VISIBLE when the animation it is attached to ends; start and
 * repeat events do nothing. It is the counterpart of BrowserHideAnimationListener, which sets the
 * bar to GONE.
 */
package com.veltadex;

import android.view.View;
import android.view.animation.Animation;

final class BrowserShowAnimationListener implements
        Animation.AnimationListener {
    final WebBrowserOffline browser;

    BrowserShowAnimationListener(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final void onAnimationEnd(Animation animation) {
        this.browser.recommendBar.setVisibility(View.VISIBLE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
