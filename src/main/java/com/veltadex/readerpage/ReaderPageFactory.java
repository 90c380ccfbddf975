/*
 * Creates one ReaderPageView for the page switcher. Each view shares the factory's context and
 * plugin and uses the switcher's base page view as its page config.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.view.View;

import com.veltadex.AppConfig;
import com.veltadex.pluginterface.ReaderPluginBase;

public final class ReaderPageFactory implements ReaderPageSwither.ViewFactory {
    private Context context;
    private ReaderPluginBase plugin;

    public ReaderPageFactory(Context context, ReaderPluginBase plugin) {
        this.context = context;
        this.plugin = plugin;
    }

    public final View makeView(ReaderPageSwither swither) {
        ReaderPageView readerPageView = new ReaderPageView(this.context, this.plugin, swither.getBasePageView());
        // This padding replaces the padding set by the ReaderPageView constructor: left, top and
        // right use AppConfig.unreadCountAe plus 14, and bottom uses AppConfig.unreadCountAf.
        int padding = AppConfig.unreadCountAe + 14;
        readerPageView.setPadding(padding, padding, padding, AppConfig.unreadCountAf);
        return readerPageView;
    }
}
