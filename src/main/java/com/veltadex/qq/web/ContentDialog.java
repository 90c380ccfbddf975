/*
 * Shows content pages in a PayWebDialog and registers extra script bridges. It cancels itself on
 * messages 103 and 105. When the script asks to close, it reloads its page, and it opens a
 * purchase pack inside the same dialog.
 */
package com.veltadex.qq.web;

import android.app.Activity;
import android.os.Message;

import com.veltadex.common.DebugLog;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.web.js.JSAddToBookShelf;
import com.veltadex.qq.web.js.JSAdv;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSRedPointUpload;
import com.veltadex.web.PayWebDialog;
import com.veltadex.web.js.JSContent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContentDialog extends PayWebDialog implements JSContent.DialogCloseCallback {

    public ContentDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            // 103 and 105 both cancel the dialog; 105 (close and refresh) also tells the listener.
            // Anything else goes to PayWebDialog.
            case 103:
                cancel();
                break;
            case 105:
                cancel();
                // The listener may be unset; this is the only path that reports onPageDone(true).
                if (payListener != null) {
                    payListener.onPageDone(true);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    public final void registerJsInterfaces(ReaderPluginBase plugin) {
        // The base class registers its bridges first; the names given below are the ones page
        // scripts use.
        super.registerJsInterfaces(plugin);
        jsBridge.addJsInterface(new JSAdv(handler), "JSAdv");
        jsBridge.addJsInterface(new JSAddToBookShelf(plugin), "JSAddToShelf");
        JSContentForQQ jsContent = new JSContentForQQ(plugin);
        // Links the script's close request to onClose below, which reloads this page.
        jsContent.setDialogCloseCallBack(this);
        jsBridge.addJsInterface(jsContent, "JSContent");
        jsBridge.addJsInterface(new JSRedPointUpload(plugin), "JSLogUpload");
    }

    @Override
    public final void onPageLoad(String url) {

    }

    @Override
    public final void onClose() {
        DebugLog.trace();
        // Reloads instead of closing, so the dialog stays open and shows fresh content.
        webView.reload();
    }

    @Override
    public final void openBuyPack(String json) {
        // A pack opened from the pack page is shown in this dialog.
        try {
            // For {"packageid":"42"} this loads buyPack.html?pid=42. JSON that fails to parse is
            // only printed, and nothing is loaded.
            loadUrl("buyPack.html?pid=" + new JSONObject(json).optString("packageid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
