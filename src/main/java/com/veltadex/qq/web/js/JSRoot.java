/*
 * Script bridge object that keeps the plugin it was made with, so that switchTab can select a bar
 * item on a WebBrowserOffline.
 */
package com.veltadex.qq.web.js;

import com.veltadex.WebBrowserOffline;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.js.bridge.BaseJsInterface;

public class JSRoot extends BaseJsInterface {
    private ReaderPluginBase plugin;

    public JSRoot(ReaderPluginBase plu) {
        this.plugin = plu;
    }

    /**
     * A position that is not a number throws NumberFormatException, but only when the plugin is a
     * WebBrowserOffline.
     */
    public void switchTab(String position) {
        if (plugin instanceof WebBrowserOffline) {
            ((WebBrowserOffline) plugin).onBarItemSelected(Integer.valueOf(position));
        }
    }
}
