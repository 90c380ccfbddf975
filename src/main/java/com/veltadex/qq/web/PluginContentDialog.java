/*
 * Web dialog that PluginWebView opens for content pages. It cancels itself on messages 103 and 105
 * and notifies its listener on 105. It exposes JSAdv, JSAddToShelf, JSContent and JSLogUpload,
 * plus JSSns and JSTopRightButton built with the host PluginInterface.
 */
package com.veltadex.qq.web;

import android.app.Activity;
import android.os.Message;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.web.js.JSAddToBookShelf;
import com.veltadex.qq.web.js.JSAdv;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSRedPointUpload;
import com.veltadex.qq.web.js.JSSns;
import com.veltadex.qq.web.js.JSTopRightButton;
import com.veltadex.web.WebDialog;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public final class PluginContentDialog
        extends WebDialog
{
    public PluginContentDialog(Activity activity, PluginInterface pluginInterface)
    {
        super(activity);
        // Kept for setupBridge, which hands it to JSSns and JSTopRightButton.
        this.pluginInterface = pluginInterface;
    }

    private PluginInterface pluginInterface;

    @Override
    protected final void dispatchMessage(Message msg)
    {
        switch (msg.what)
        {
            case 103:
                cancel();
                break;
            case 105:
                cancel();
                // The listener is optional; PluginWebView sets itself as the listener when it
                // creates this dialog.
                if (listener != null)
                    listener.onFinished();
                break;
            default:
                // Any other message code goes to WebDialog.
                super.dispatchMessage(msg);
                break;
        }
    }


    @Override
    public final void setupBridge(ReaderPluginBase plugin)
    {
        // Base bridges are registered first; unlike in ContentDialog, JSContent here gets no close
        // callback.
        super.setupBridge(plugin);
        bridge.addJsInterface(new JSAdv(handler), "JSAdv");
        bridge.addJsInterface(new JSAddToBookShelf(plugin), "JSAddToShelf");
        bridge.addJsInterface(new JSContentForQQ(plugin), "JSContent");
        bridge.addJsInterface(new JSSns(plugin, pluginInterface), "JSSns");
        bridge.addJsInterface(new JSTopRightButton(plugin, pluginInterface, null, webView), "JSTopRightButton");
        bridge.addJsInterface(new JSRedPointUpload(plugin), "JSLogUpload");
    }
}
