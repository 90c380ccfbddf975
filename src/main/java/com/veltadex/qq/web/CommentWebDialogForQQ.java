/*
 * Comment web dialog for the QQ host that keeps the host's PluginInterface and, when asked for
 * JavaScript bridges, appends QQ-specific ones after those the base dialog adds.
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

import java.util.ArrayList;

public class CommentWebDialogForQQ extends CommentWebDialog {
    private PluginInterface pluginInterface;
    public CommentWebDialogForQQ(ReaderPluginBase plugin, long bid, String url, boolean nightMode,PluginInterface pluginInterface) {
        super(plugin, bid,url,nightMode);
        this.pluginInterface = pluginInterface;
    }
    @Override
    public void addJsInterfaces(ArrayList jsInterfaces, ReaderPluginBase pluginBase) {
        // Base bridges are added first, whether or not pluginBase is null.
        super.addJsInterfaces(jsInterfaces,pluginBase);
        // Every bridge below needs the plugin, so with a null pluginBase the list keeps only the
        // base entries.
        if ( pluginBase != null ) {
            jsInterfaces.add(new JSComment(pluginBase));
            jsInterfaces.add(new JSGoToWeb(pluginBase));
            // This bridge posts its messages to the plugin's handler.
            jsInterfaces.add(new JSContentForQQ(pluginBase,null).setHandler(pluginBase.getHandler()));
            jsInterfaces.add(new JSLocalStorage(pluginBase));
            jsInterfaces.add(new JSSns(pluginBase, pluginInterface));
            jsInterfaces.add(new JSTopRightButton(pluginBase, pluginInterface));
        }
    }
}
