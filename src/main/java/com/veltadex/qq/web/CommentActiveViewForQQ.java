/*
 * Shows the comment page for the QQ host and routes the host's PluginInterface into the popup
 * dialog and JavaScript bridges. Message 102 opens a popup on the URL carried in the message. Any
 * other message goes to the base view. setupJsInterfaces registers the base bridges first and then
 * appends the QQ ones.
 */
package com.veltadex.qq.web;

import android.os.Message;
import android.view.View;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.web.js.JSAdv;
import com.veltadex.qq.web.js.JSComment;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSGoToWeb;
import com.veltadex.qq.web.js.JSSns;
import com.veltadex.qq.web.js.JSTopRightButton;
import com.veltadex.web.CommentActiveView;
import com.veltadex.web.js.JSLocalStorage;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public class CommentActiveViewForQQ extends CommentActiveView {

    private PluginInterface pluginInterface;

    public CommentActiveViewForQQ(ReaderPluginBase pluginBase, long bid, String url, boolean nightMode, View activeView, PluginInterface pluginInterface) {
        super(pluginBase, bid, url, nightMode, activeView);
        this.pluginInterface = pluginInterface;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                // The dialog is built on the first 102 message only; later messages reuse it,
                // rebinding its content and loading the new URL.
                if (dialog == null) {
                    dialog = new PopWebDialogForQQ(activity, pluginInterface);
                    dialog.setDismissListener(this);
                }
                dialog.bindContent(dialog.contentView, plugin);
                // msg.obj must be a String URL, or the cast throws ClassCastException.
                dialog.setPageUrl((String) msg.obj);
                dialog.show();
                break;

            default: {
                super.handleMessage(msg);
            }
            break;
        }
    }

    @Override
    public void setupJsInterfaces(ReaderPluginBase pluginBase) {
        // Calling super first keeps the base bridges ahead of the QQ ones in jsInterfaces.
        super.setupJsInterfaces(pluginBase);
        // JSAdv posts to this view's handler, so its messages return to handleMessage.
        jsInterfaces.add(new JSAdv().setHandler(handler));
        jsInterfaces.add(new JSComment(pluginBase));
        jsInterfaces.add(new JSGoToWeb(pluginBase));
        // JSContentForQQ posts to the plugin's handler, not this view's.
        jsInterfaces.add(new JSContentForQQ(pluginBase, null).setHandler(pluginBase.getHandler()));
        jsInterfaces.add(new JSLocalStorage(pluginBase));
        jsInterfaces.add(new JSSns(pluginBase, pluginInterface));
        jsInterfaces.add(new JSTopRightButton(pluginBase, pluginInterface));
    }
}
