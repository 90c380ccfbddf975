package com.tencent.mobileqq.pluginsdk;

import android.content.BroadcastReceiver;

/**
 * Stands in for the host app's base of the broadcast receivers a plug-in declares.
 */
public abstract class PluginBroadcastReceiver extends BroadcastReceiver {
}
