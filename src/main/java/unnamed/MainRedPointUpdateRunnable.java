package unnamed;

import com.veltadex.webview.builder.WebBrowserMainItemBuilder;
import com.tencent.mobileqq.redtouch.RedAppInfo;
import com.tencent.mobileqq.redtouch.RedDisplayInfo;
import com.tencent.mobileqq.redtouch.RedTypeInfo;

import java.util.ArrayList;

class MainRedPointUpdateRunnable implements Runnable {
	final MainRedPointCheckRunnable owner;
	/**
	 * Holds the event type from the check, not the owner's tabIndex, which goes to
	 * accessShowRedTouch.
	 */
	final int tabIndex;

	MainRedPointUpdateRunnable(MainRedPointCheckRunnable owner, int tabIndex) {
		this.owner = owner;
		this.tabIndex = tabIndex;
	}

	@Override
	public void run() {
		RedAppInfo redAppInfo = new RedAppInfo();
		redAppInfo.b(1);
		redAppInfo.c(0);
		RedDisplayInfo displayInfo = new RedDisplayInfo();
		RedTypeInfo typeInfo = new RedTypeInfo();
		typeInfo.setRed_type(0);
		ArrayList typeList = new ArrayList();
		typeList.add(typeInfo);
		displayInfo.a(typeList);
		redAppInfo.a(displayInfo);
		redAppInfo.b(this.owner.entranceId);
		WebBrowserMainItemBuilder.accessShowRedTouch(this.owner.builder, this.owner.entranceId, this.owner.anchorView, redAppInfo, this.owner.xPosition, this.owner.yPosition, this.owner.tabIndex, this.owner.badgeCount);
		// Visibility uses the builder's current tab index, not the one captured by the owner.
		WebBrowserMainItemBuilder.accessUpdateChannelRedTouch(this.owner.builder, WebBrowserMainItemBuilder.accessCurrentTab(this.owner.builder), this.owner.entranceId);
		// The channel red touch is reset only when the event type matches the current prefer (channel) index.
		if (this.tabIndex == this.owner.builder.prefer)
			WebBrowserMainItemBuilder.accessClearChannelRedTouch(this.owner.builder, this.owner.builder.prefer);
	}
}
