/*
 * Delivers a purchase result, the style id and name given at construction, to each buy listener
 * the manager holds.
 */
package unnamed;

import com.veltadex.view.style.OnBuyStyleListener;
import com.veltadex.view.style.ViewStyleManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 通知购买样式监听
 */
public class StyleBuyNotifyTask implements Runnable {
	final ViewStyleManager manager;
	final int styleId;
	final String styleName;

	public StyleBuyNotifyTask(ViewStyleManager manager, int styleId,
			String styleName) {
		this.manager = manager;
		this.styleId = styleId;
		this.styleName = styleName;
	}

	@Override
	public void run() {
		//回调
		List<WeakReference<OnBuyStyleListener>> listeners = ViewStyleManager
				.getBuyListeners(manager);
		OnBuyStyleListener listener;
		// Cleared weak references are skipped, not removed, and the same id and name go to every
		// live listener.
		for (WeakReference<OnBuyStyleListener> rfl : listeners) {
			listener = rfl.get();
			if (listener != null) {
				listener.onBuyResult(styleId, styleName);
			}
		}
	}
}
