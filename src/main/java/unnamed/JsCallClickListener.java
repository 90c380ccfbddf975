/*
 * Click listener that calls a named JavaScript function, with no arguments, through the top right
 * button's bridge.
 */
package unnamed;

import android.view.View;

import com.veltadex.qq.web.js.JSTopRightButton;

public class JsCallClickListener
  implements View.OnClickListener
{
  final JSTopRightButton button;
  final String callbackName;

  public JsCallClickListener(JSTopRightButton paramJSTopRightButton, String paramString) {
    this.button = paramJSTopRightButton;
    this.callbackName = paramString;
  }
  
  public void onClick(View paramView)
  {
    // Appending "()" turns the stored function name into a call expression.
    this.button.callJs(this.callbackName + "()");
  }
}
