package com.veltadex.dialog;

import android.os.Bundle;

/**
 * Set through PopupMenu.setListener and read by the click handler via getListener.
 */
public interface PopupMenu$PopupMenuListener {
	boolean onItemSelected(int itemId, Bundle args);
}
