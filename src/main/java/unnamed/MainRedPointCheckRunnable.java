/*
 * Decides whether a red point should show for one entrance and, if so, posts an update runnable to
 * the builder's handler. It maps the entrance id to a red type and an event type, then checks each
 * red-touch path id in the builder's tab path list at index 1 against the given info map. The
 * anchor view, position, tab index and badge count are only carried along for the update runnable
 * to read.
 */
package unnamed;

import android.view.View;

import com.veltadex.webview.builder.WebBrowserMainItemBuilder;
import com.tencent.mobileqq.redtouch.RedAppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MainRedPointCheckRunnable implements Runnable {
	final WebBrowserMainItemBuilder builder;
	final String entranceId;
	final Map redAppInfoMap;
	final View anchorView;
	final int xPosition;
	final int yPosition;
	final int tabIndex;
	final int badgeCount;

	public MainRedPointCheckRunnable(WebBrowserMainItemBuilder builder, String entranceId, Map redAppInfoMap, View anchorView, int xPosition, int yPosition, int tabIndex, int badgeCount) {
		this.builder = builder;
		this.entranceId = entranceId;
		this.redAppInfoMap = redAppInfoMap;
		this.anchorView = anchorView;
		this.xPosition = xPosition;
		this.yPosition = yPosition;
		this.tabIndex = tabIndex;
		this.badgeCount = badgeCount;
	}

	@Override
	public void run() {
		byte shouldShow = 0;
		String redType = "man";
		int eventType = this.builder.prefer;
		// Known entrance ids set the red type and event type. Any other id keeps "man" and the
		// builder's prefer (channel) index.
		if ("769.001".equals(this.entranceId)) {
			redType = "man";
			eventType = 0;
		} else if ("769.002".equals(this.entranceId)) {
			redType = "woman";
			eventType = 1;
		} else if ("769.003".equals(this.entranceId)) {
			redType = "publish";
			eventType = 2;
		}
		// Only the list at index 1 is scanned, and a match on any path sets the flag, which later
		// paths cannot clear.
		Iterator iterator = ((ArrayList<String>) WebBrowserMainItemBuilder.accessTabRedTouchPaths(this.builder).get(1)).iterator();
		while (iterator.hasNext()) {
			String redId = (String) iterator.next();
			// Ids missing from the map give null and are skipped.
			RedAppInfo info = (RedAppInfo) this.redAppInfoMap.get(redId);
			if ((info != null) && (WebBrowserMainItemBuilder.accessParseTitleBarRedTouch(this.builder, redType, info.a()))) {
				shouldShow = 1;
			}
		}
		// The update is posted to the builder's handler only when a match was found.
		if (shouldShow != 0)
			this.builder.handler.post(new MainRedPointUpdateRunnable(this, eventType));
	}
}
