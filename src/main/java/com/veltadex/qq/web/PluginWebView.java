/*
 * Comment web page whose initWebView registers extra script bridges. handleJsMessage opens the URL
 * from message 102 in a PluginContentDialog, which it creates once and then reuses. It passes
 * every other message to CommentWebPage.
 */
package com.veltadex.qq.web;

import android.os.Message;
import android.view.View;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.web.js.JSAdv;
import com.veltadex.qq.web.js.JSComment;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSGoToWeb;
import com.veltadex.qq.web.js.JSRedPointUpload;
import com.veltadex.qq.web.js.JSSns;
import com.veltadex.qq.web.js.JSTopRightButton;
import com.veltadex.web.CommentWebPage;
import com.veltadex.web.js.JSLocalStorage;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public final class PluginWebView extends CommentWebPage {
    /**
     * Handed to each PluginContentDialog and to the JSSns and JSTopRightButton bridges.
     */
    private PluginInterface pluginInterface;

    public PluginWebView(ReaderPluginBase plugin, long bookId, boolean fromPlugin, View parent, PluginInterface pluginInterface) {
        super(plugin, bookId, fromPlugin, parent);
        this.pluginInterface = pluginInterface;
    }

    @Override
    protected final void handleJsMessage(Message msg) {
        switch (msg.what) {
            /**
             * 插件版处理用定制的PluginContentDialog,
             * PluginContentDialog和ContentDialog的js是有区别的。
             */
            case 102:

                // Created on the first 102 message and kept in pageLoader; later messages reuse
                // the same dialog and listener.
                if (pageLoader == null) {
                    pageLoader = new PluginContentDialog(activity, pluginInterface);
                    pageLoader.setListener(this);
                }
                // msg.obj must be the URL string; any other type throws ClassCastException here.
                pageLoader.loadUrl((String) msg.obj);
                // Bridges are set up on every open, after the URL is loaded and before the dialog
                // is shown.
                pageLoader.setupBridge(plugin);
                pageLoader.show();

                break;
            default:
                super.handleJsMessage(msg);
                break;
        }

    }

    @Override
    protected final void initWebView(ReaderPluginBase plugin) {
        super.initWebView(plugin);


        // Runs after the base set-up. JSAdv receives this page's handler, and JSSns and
        // JSTopRightButton receive the host PluginInterface.
        jsBridge.addJsInterface(new JSAdv(handler), "JSAdv");
        jsBridge.addJsInterface(new JSComment(plugin, webView), "JSComment");
        jsBridge.addJsInterface(new JSGoToWeb(plugin), "JSGoToWeb");
        jsBridge.addJsInterface(new JSContentForQQ(plugin), "JSContent");
        jsBridge.addJsInterface(new JSLocalStorage(plugin), "JSLocalStorage");
        jsBridge.addJsInterface(new JSSns(plugin, pluginInterface), "JSSns");
        jsBridge.addJsInterface(new JSTopRightButton(plugin, pluginInterface, null, webView), "JSTopRightButton");
        jsBridge.addJsInterface(new JSRedPointUpload(plugin), "JSLogUpload");
    }
}
