/*
 * Touch listener on the web browser view. It logs each event's action and Y position, and records
 * the Y of each ACTION_DOWN on the builder through accessSetLastScrollY.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.veltadex.config.Log;
import com.veltadex.utils.Utility;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class WebBrowserTouchListener implements View.OnTouchListener {
    final WebBrowserMainItemBuilder builder;

    public WebBrowserTouchListener(WebBrowserMainItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // This log runs for every event, including each move.
        Log.e("WebBrowserMainItemBuilder", event.getAction() + " Y: " + event.getY());
        int action = event.getAction();
        // Y is truncated to whole pixels so it can be stored with accessSetLastScrollY and compared with
        // accessLastScrollY.
        int i = (int) event.getY();
        switch (action) {
            // ACTION_DOWN
            case 0:
                // Stored so that later move events can compare their Y with this starting point.
                WebBrowserMainItemBuilder.accessSetLastScrollY(builder, i);
                break;
            // ACTION_MOVE
            case 2:
                if ((i - WebBrowserMainItemBuilder.accessLastScrollY(builder) <= Utility.dpToPx(builder.context, 30.0F)) && (WebBrowserMainItemBuilder.accessLastScrollY(builder) - i > Utility.dpToPx(builder.context, 30.0F))) {
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
