/*
 * Watches vertical drags on a browser view to show or hide bars. A down event stores its Y in the
 * browser's touchStartY, and each move compares the distance travelled with a threshold from
 * BookUtils.dipToPx for 30. It always returns false, so the view still handles the touch itself.
 */
package com.veltadex;

import android.view.MotionEvent;
import android.view.View;

import com.veltadex.common.DebugLog;

final class BrowserTouchListener implements View.OnTouchListener {
    final WebBrowserOffline browser;

    BrowserTouchListener(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        new StringBuilder().append(event.getAction()).append(" Y: ")
                .append(event.getY());
        DebugLog.trace();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.browser.touchStartY = (int) event.getY();
            return false;
        case MotionEvent.ACTION_MOVE:
            int touchDeltaY = (int) event.getY() - this.browser.touchStartY;
            int r = BookUtils.dipToPx(browser.getApplicationContext(), 30f);

            // Example: with touchStartY 400 and r 90, Y 500 (delta 100) shows the recommend bar, Y
            // 300 (up by 100) hides the bottom bar, and Y 450 does neither.
            if ((touchDeltaY) > r) {
                this.browser.showRecommendBar();
                return false;
            }
            if ((this.browser.touchStartY - (int) event.getY()) > r) {
                this.browser.hideBottomBar();
                return false;
            }
            break;
        default:
            break;
        }
        return false;
    }
}
