/*
 * Installs a new ViewStyleDelegate built from loaded styles, then tells every still-reachable load
 * listener that styles are loaded.
 */
package unnamed;

import com.veltadex.view.style.OnLoadStyleListener;
import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleDelegate;
import com.veltadex.view.style.ViewStyleManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 应用样式并通知加载监听
 */
public class StyleApplyTask implements Runnable {
	final ViewStyleManager manager;
	final List styles;

	public StyleApplyTask(ViewStyleManager manager, List styles) {
		this.manager = manager;
		this.styles = styles;
	}

	@Override
	public void run() {
		//设置样式代理
		if (styles != null && styles.size() > 0) {
			ViewStyleManager.setDelegate(manager, new ViewStyleDelegate(styles));
			ViewStyleConfig.applyDelegate(ViewStyleManager.getDelegate(manager));
		}
		//通知已加载
		List<WeakReference<OnLoadStyleListener>> listeners = ViewStyleManager.getLoadListeners(manager);
		OnLoadStyleListener listener;
		// Listeners whose referents were collected are skipped but stay in the list.
		for (WeakReference<OnLoadStyleListener> rfl : listeners) {
			listener = rfl.get();
			if (listener != null) {
				listener.onStylesLoaded();
			}
		}
	}
}
