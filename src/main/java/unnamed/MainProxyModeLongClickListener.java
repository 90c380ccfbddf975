/*
 * Long-press handler that toggles the debug proxy mode and shows a toast naming the mode now in
 * effect.
 */
package unnamed;

import android.view.View;

import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.utils.QRDebugUtils;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainProxyModeLongClickListener implements View.OnLongClickListener {
	final WebBrowserMainItemBuilder builder;

	public MainProxyModeLongClickListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public boolean onLongClick(View v) {
		String modeText = "";
		// A true return from switchProxyMode selects the proxy-mode text, and false selects the
		// no-proxy text.
		if (QRDebugUtils.switchProxyMode(this.builder.context))
			modeText = "已切换成代理模式";
		else
			modeText = "切换成无代理模式";
		ReaderToastForQQ.makeText(this.builder.activity, modeText, 1000).show();
		// Returning true marks the long press as consumed.
		return true;
	}
}
