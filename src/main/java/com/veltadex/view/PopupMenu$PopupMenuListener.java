/*
 * Callback taking an integer item id and an Android Bundle of extras, answering with a boolean.
 */
package com.veltadex.view;

import android.os.Bundle;

public interface PopupMenu$PopupMenuListener {
    boolean onMenuItemSelected(int itemId, Bundle extras);
}
