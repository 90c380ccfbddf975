package com.veltadex.readerpage;

import android.os.Bundle;

/**
 * listen to the VeltaDex flow page events
 */

public interface ReadPageFlowLayerOnClickListener {
	/**
	 * Event codes passed as clickType to handleClick.
	 */
	public static final int EVENT_ACTIVE = 1000;
	public static final int EVENT_ACTIVETEXT_APPEAR = 1001;

	boolean handleClick(int clickType, Bundle b);

}
