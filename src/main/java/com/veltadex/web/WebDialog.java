/*
 * Shows web content in a dialog built from the qr_webadv layout, with a transparent,
 * JavaScript-enabled WebView and a dimmed background. Pages reach native code through the objects
 * added in setupBridge. Native replies come back as messages that JsMessageCenter delivers under
 * the WEBDIALOG tag to MessageHandler, which passes them to dispatchMessage to call a function in
 * the page. The tag is registered in the constructor and again in show, and unregistered in cancel
 * and dismiss. setupBridge has to run before cancel or dismiss, because both release the bridge it
 * creates.
 */
package com.veltadex.web;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltadex.AppConfig;
import com.veltadex.R;
import com.veltadex.offline.JsMessageCenter;
import com.veltadex.offline.OfflineItem;
import com.veltadex.offline.OfflineJSInterface;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.view.BaseDialog;
import com.veltadex.web.js.JSLocalStorage;
import com.veltadex.web.js.JSPay;
import com.veltadex.web.js.JSToast;

public class WebDialog extends BaseDialog {

    protected JsBridgeManager bridge = null;

    protected WebView webView;
    private int loadTimeout = 1000;
    private WebSettings settings = null;
    private Activity activity = null;

    protected MessageHandler handler = new MessageHandler();

    public interface Listener {
        void onFinished();
    }

    protected Listener listener = null;

    public WebDialog(Activity activity) {
        this.activity = activity;
        // Setup only runs while mDialog is still null, so webView, settings and the first
        // registration exist only when this branch creates the dialog.
        if (mDialog == null) {
            initDialog(activity, null, R.layout.qr_webadv, 0, true);
            mDialog.setCanceledOnTouchOutside(false);
            webView = (WebView) mDialog.findViewById(R.id.advwebview);
            webView.setBackgroundColor(Color.TRANSPARENT);
            settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebDialogChromeClient(this));
            webView.setWebViewClient(new WebDialogViewClient(this));
            JsMessageCenter.getInstance(this.activity).register(handler, "WEBDIALOG");
        }
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Only what 1004 is handled. Its OfflineItem holds a function name and an argument list, so
     * first "cb" and second "1,'ok'" load "javascript:cb(1,'ok')".
     */
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1004: {
                // Calls a JavaScript callback with the given arguments
                OfflineItem item = (OfflineItem) msg.obj;
                webView.loadUrl("javascript:" + item.getFirst() + "(" + item.getSecond() + ")");
            }

            default:
                break;
        }
    }

    /**
     * The OfflineJSInterface gets this dialog's handler and the WEBDIALOG tag, so its messages
     * return through dispatchMessage. removeJsInterfaces runs before the four objects are added
     * under the names mclient, JSToast, JSLocalStorage and pay.
     */
    public void setupBridge(ReaderPluginBase plugin) {
        bridge = new JsBridgeManager();
        bridge.setUserAgent(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        bridge.removeJsInterfaces(webView);
        bridge.addJsInterface(new OfflineJSInterface(plugin.getHostActivity(), handler, "WEBDIALOG"), "mclient");
        bridge.addJsInterface(new JSToast(plugin), "JSToast");
        bridge.addJsInterface(new JSLocalStorage(plugin), "JSLocalStorage");
        bridge.addJsInterface(new JSPay(plugin), "pay");
    }

    /**
     * Built with Handler's no-argument constructor, so messages arrive on the looper of the thread
     * that constructed the WebDialog.
     */
    public final class MessageHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebDialog.this.dispatchMessage(msg);
        }
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Posting to the WebView runs the load on the view's UI thread, so callers on other threads
     * can use this method.
     */
    public final void loadUrl(String url) {
        webView.post(new DialogLoadUrlRunnable(this, url));
    }

    @Override
    public void cancel() {
        bridge.release();
        JsMessageCenter.getInstance(activity).unregister("WEBDIALOG");
        super.cancel();
    }

    @Override
    public void dismiss() {
        bridge.release();
        JsMessageCenter.getInstance(activity).unregister("WEBDIALOG");
        super.dismiss();
    }

    @Override
    public void show() {

        // With no activity, or one that is finishing, the dialog is not shown and nothing is
        // registered.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Registers again because cancel and dismiss unregister, so a dialog shown again after
        // dismissal still receives messages.
        JsMessageCenter.getInstance(activity).register(handler, "WEBDIALOG");

        if (AppConfig.webDialogPending) {
            AppConfig.webDialogPending = false;
        }
        super.show();
    }
}
