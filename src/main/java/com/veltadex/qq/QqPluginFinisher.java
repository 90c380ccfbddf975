/*
 * Adapts the follow dialog's dismiss callback into finishing the plugin it was built with, keeping
 * the given host in a package-visible field.
 */
package com.veltadex.qq;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.publicaccount.FollowDialog;

final class QqPluginFinisher implements FollowDialog.FollowDialogCallback {
    final ReaderQQHost host;
    private final ReaderPluginBase plugin;

    QqPluginFinisher(ReaderQQHost host, ReaderPluginBase plugin) {
        this.host = host;
        this.plugin = plugin;
    }

    @Override
    public final void onDismissed() {
        this.plugin.finish();
    }
}
