/*
 * Click listener for the image version of the top right button, which runs its stored JavaScript
 * callback name as a no-argument call in the web view.
 */
package unnamed;

import android.view.View;

import com.veltadex.qq.web.js.JSTopRightImgButton;

public class TopRightImgButtonClickListener
  implements View.OnClickListener
{
  final JSTopRightImgButton button;

  public TopRightImgButtonClickListener(JSTopRightImgButton paramJSTopRightImgButton) {
    this.button = paramJSTopRightImgButton;
  }
  
  public void onClick(View paramView)
  {
    JSTopRightImgButton.getWebView(this.button).loadUrl("javascript:" + JSTopRightImgButton.getCallbackUrl(this.button) + "()");
  }
}
