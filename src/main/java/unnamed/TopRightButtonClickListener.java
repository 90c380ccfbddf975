/*
 * Click listener that runs the top right button's stored JavaScript callback in its web view by
 * loading a javascript: URL.
 */
package unnamed;

import android.view.View;

import com.veltadex.qq.web.js.JSTopRightButton;

public class TopRightButtonClickListener implements View.OnClickListener
{
    final JSTopRightButton button;

    public TopRightButtonClickListener(JSTopRightButton paramJSTopRightButton) {
        this.button = paramJSTopRightButton;
    }

    public void onClick(View paramView)
    {
        // The callback name gets "()" appended, so the page function is called with no arguments.
        JSTopRightButton.getWebView(this.button).loadUrl("javascript:" + JSTopRightButton.getRightCallback(this.button) + "()");
    }
}
