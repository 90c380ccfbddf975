/*
 * Sets the browser's recommend bar to GONE when the animation it is attached to ends, so the bar
 * takes no layout space afterwards; start and repeat events do nothing.
 */
package com.veltadex;

import android.view.View;
import android.view.animation.Animation;

final class BrowserHideAnimationListener implements
        Animation.AnimationListener {
    final WebBrowserOffline browser;

    BrowserHideAnimationListener(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final void onAnimationEnd(Animation animation) {
        this.browser.recommendBar.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
