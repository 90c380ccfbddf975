/*
 * Comment web dialog that, after the base set-up, registers JSComment, JSGoToWeb, JSContent,
 * JSLocalStorage, JSSns and JSTopRightButton. The last two receive the PluginInterface stored by
 * the constructor.
 */
package com.veltadex.qq.web;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.web.js.JSComment;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSGoToWeb;
import com.veltadex.qq.web.js.JSSns;
import com.veltadex.qq.web.js.JSTopRightButton;
import com.veltadex.web.CommentWebDialog;
import com.veltadex.web.js.JSLocalStorage;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public final class LitePluginWebView extends CommentWebDialog {

    public LitePluginWebView(ReaderPluginBase plugin, long bookId, boolean fromPlugin, PluginInterface pluginInterface) {
        super(plugin, bookId, fromPlugin);
        this.pluginInterface = pluginInterface;
    }

    /**
     * Read by initWebView for JSSns and JSTopRightButton, which get whatever this field holds when
     * initWebView runs.
     */
    private PluginInterface pluginInterface;

    @Override
    protected final void initWebView(ReaderPluginBase plugin) {
        super.initWebView(plugin);
        webHelper.addJsInterface(new JSComment(plugin, webView), "JSComment");
        webHelper.addJsInterface(new JSGoToWeb(plugin), "JSGoToWeb");
        // JSContentForQQ is exposed under the name JSContent, so page scripts call it by that
        // name.
        webHelper.addJsInterface(new JSContentForQQ(plugin), "JSContent");
        webHelper.addJsInterface(new JSLocalStorage(plugin), "JSLocalStorage");
        webHelper.addJsInterface(new JSSns(plugin, pluginInterface), "JSSns");
        webHelper.addJsInterface(new JSTopRightButton(plugin, pluginInterface, null, webView), "JSTopRightButton");
    }
}
