/*
 * Scroll listener that fades the main title bar in on tab 1 as the web view scrolls, scaled by the
 * web banner height. It keeps the scroll offset of the last alpha change, so moves of 20 pixels or
 * less are skipped unless the view is near the top.
 */
package unnamed;

import android.view.View;

import com.veltadex.utils.Utility;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;
import com.tencent.biz.ui.TouchWebView;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.immersive.ImmersiveUtils;

public class MainScrollListener implements TouchWebView.OnScrollChangedListener {
	final WebBrowserMainItemBuilder builder;
	int lastScrollY;

	public MainScrollListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
		this.lastScrollY = 0;
	}

	public void a(int scrollX, int scrollY, int oldScrollX, int oldScrollY, View webview) {
		QLog.d("WebViewBaseBuilder", 2, "onScrollChanged:" + scrollX + "," + scrollY + "," + oldScrollX + "," + oldScrollY);
		if (WebBrowserMainItemBuilder.accessCurrentTab(this.builder) == 1) {
			int bannerHeight = Utility.dip2px(this.builder.context, WebBrowserMainItemBuilder.accessJsTittlebarAction(this.builder).getWebBannerHeight());
			// A zero banner height leaves the title alpha unchanged.
			if (bannerHeight != 0) {
				// Title bar fades in while scrolling through status bar, title bar and banner height.
				int titleAlpha = (ImmersiveUtils.isSupporImmersive() == 1 ? ImmersiveUtils.getStatusBarHeight(this.builder.context) : 0) + Utility.dip2px(this.builder.context, 50.0F);
				int threshold = titleAlpha + bannerHeight;
				if (Math.abs(scrollY - this.lastScrollY) > 20) {
					// Example: with threshold 300, scrollY 150 gives 255*150/300 = 127; below 100
					// the alpha is 0, and at 300 or more it is 255.
					if (scrollY >= (threshold / 3)) {
						if (scrollY >= threshold)
							titleAlpha = 255;
						else
							titleAlpha = 255 * scrollY / threshold;
					} else {
						titleAlpha = 0;
					}
					this.lastScrollY = scrollY;
					this.builder.setTitleAlpha(titleAlpha);
				} else if (scrollY < (threshold / 3)) {
					this.lastScrollY = scrollY;
					this.builder.setTitleAlpha(0);
				}
			}
		}
	}
}
