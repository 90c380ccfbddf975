/*
 * Wraps an inner ReaderDialog shown over a host activity and configures it from a one-byte flag
 * set and a position code, optionally hosting a web view through the WebViewDialogBuilder base.
 * Callers pick initWithView or initWithLayout; both store the content source and run
 * buildContentView. buildContentView sets the content, builds the web view when the web flag is
 * set, and writes cancel, width, dimming, focus and gravity settings into the dialog window.
 * onWebViewReady hands the shared handler to every plugin and sets up web settings before calling
 * the base class. The inner dialog passes key and touch events to an optional DialogTouchListener
 * and reports dismissal back to its owner.
 */
package com.veltadex.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.veltadex.ReaderRuntime;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.utils.Utility;
import com.veltadex.view.DialogTouchListener;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.webview.build.WebViewDialogBuilder;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BaseDialogHandler;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class BaseDialog extends WebViewDialogBuilder {
    /**
     * Each flag is a single bit combined into featureFlags; for example, FLAG_FULL_WIDTH |
     * FLAG_OUTSIDE_CANCELABLE gives 5.
     */
    public static byte FLAG_FULL_WIDTH = 1;
    public static byte FLAG_WEB_VIEW = 2;
    public static byte FLAG_OUTSIDE_CANCELABLE = 4;
    public static byte FLAG_TOP_ALIGNED = 8;
    /**
     * Read by ReaderDialog when the menu key is pressed; position code 4 turns it off.
     */
    public boolean dismissOnMenuKey = true;
    public Handler handler = new BaseDialogHandler(this);
    private Activity activity;
    private View customView;
    private byte featureFlags = 0;
    /**
     * Position code read by the switch in buildContentView; the default of -1 places the dialog at
     * the bottom.
     */
    private int gravityPosition = -1;
    private int layoutResId = -1;
    public BaseDialog.ReaderDialog dialog;
    public ReaderRuntime runtime;
    Object tag = null;

    public BaseDialog(Context context, Activity activity, Intent params, AppInterface runtime) {
        super(context, activity, params, runtime);
        this.activity = activity;
        // dialog theme resource
        this.dialog = new BaseDialog.ReaderDialog(this, this.activity, 2097807373);
        // The runtime must be a ReaderRuntime, otherwise this cast throws ClassCastException.
        this.runtime = (ReaderRuntime) runtime;
    }

    public boolean handleMessage(Message msg) {
        return false;
    }

    public void initWithView(byte flags, int gravityPosition, View viewToInject) {
        customView = viewToInject;
        init(flags, gravityPosition);
    }

    public void initWithLayout(byte flags, int gravityPosition, int layoutId) {
        layoutResId = layoutId;
        init(flags, gravityPosition);
    }

    /**
     * Both init paths end here, so the flags and position are stored before buildContentView reads
     * them.
     */
    private void init(byte flags, int gravityPosition) {
        featureFlags = flags;
        this.gravityPosition = gravityPosition;
        buildContentView(null);
    }

    public void onPreInit() {

    }

    public void bindJavaScript(ArrayList<WebViewPlugin> plugins) {
        // mInActivity is cast to ReaderPluginBase, so the host must be one. registerPlugins does
        // nothing in this class, so plugins get registered only where a subclass overrides it.
        registerPlugins(plugins, (ReaderPluginBase) mInActivity);
    }

    public void registerPlugins(ArrayList<WebViewPlugin> plugins, ReaderPluginBase plugin) {

    }

    public void buildContentView(Bundle savedInstanceState) {
        // A view passed to initWithView wins; otherwise the stored layout id is used.
        if (customView == null) {
            this.dialog.setContentView(layoutResId);
        } else {
            this.dialog.setContentView(customView);
        }

        // Only dialogs with the web flag build a web view. The onPreInit hook runs first, then
        // plugin pre-initialisation, then buildWebView with the runtime.
        if (hasFlag(FLAG_WEB_VIEW)) {
            onPreInit();
            preInitWebviewPlugin();
            buildWebView(runtime);
        }
        dialog.setCanceledOnTouchOutside(hasFlag(FLAG_OUTSIDE_CANCELABLE));
        WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
        if (hasFlag(FLAG_FULL_WIDTH)) {
            // Copies the host window's width value, which may be a layout constant such as
            // MATCH_PARENT rather than pixels.
            layoutParams.width = this.activity.getWindow().getAttributes().width;
        }
        // Dimming is cleared for every position. The top-aligned flag adds FLAG_NOT_TOUCH_MODAL,
        // so touches outside the dialog reach the windows behind it.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        if (hasFlag(FLAG_TOP_ALIGNED)) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        // Codes -1 and 1 pin the dialog to the bottom. Codes 2, 3, 5, 6, 7 and 8 also make the
        // window not focusable and pin it to an edge or corner. Code 4 changes no layout and only
        // stops the menu key from dismissing. Any other code keeps the window's existing gravity.
        switch (this.gravityPosition) {
            case -1:
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                layoutParams.gravity = Gravity.BOTTOM;
                break;
            case 1:
                layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                layoutParams.gravity = Gravity.BOTTOM;
                break;
            case 2:
                layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 3:
                layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case 5:
                layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 6:
                layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case 7:
                layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                // Code 7 is offset 48 dp from the top right and wraps its content, since -2 is
                // WRAP_CONTENT for both height and width.
                layoutParams.y = Utility.dpToPx(this.getHostContext(), 48.0F);
                layoutParams.height = -2;
                layoutParams.width = -2;
                break;
            case 8:
                layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
            case 4:
                this.dismissOnMenuKey = false;
        }
        // The edited attributes take effect only once they are written back to the window.
        this.dialog.getWindow().setAttributes(layoutParams);
    }

    public boolean hasFlag(byte flag) {
        // layoutFlags is always 0, so the test asks whether every bit of flag is set in
        // featureFlags. With featureFlags 6, FLAG_WEB_VIEW (2) passes and FLAG_FULL_WIDTH (1)
        // fails.
        byte layoutFlags = 0;
        return ((byte) (layoutFlags | this.featureFlags) & flag) == flag;
    }

    @Override
    public void onWebViewReady() {
        // Each plugin in mPluginList receives the same handler created for this dialog.
        Iterator<WebViewPlugin> it = mPluginList.iterator();
        while (it.hasNext()) {
            it.next().setHandler(this.handler);
        }
        WebSettings webSettings = this.mWebview.getSettings();
        webSettings.setPluginsEnabled(true);
        // 2 is the value of LOAD_NO_CACHE in the platform WebSettings constants.
        webSettings.setCacheMode(2);
        // Appends a marker to the default agent, giving "<default> V1_AND_SQ_8.0.0 VeltaDex ".
        webSettings.setUserAgentString(new StringBuilder(webSettings.getUserAgentString()).append(" V1_AND_SQ_").append("8.0.0").append(" VeltaDex ").toString());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= 11) {
            // removeJavascriptInterface exists only from API 11, so the check keeps older devices
            // from calling it.
            this.mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // The base class is notified only after the settings above are applied.
        super.onWebViewReady();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.dialog.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dialog.setOnDismissListener(listener);
    }

    public void setCancelable(boolean cancelable) {
        this.dialog.setCancelable(cancelable);
    }

    public void show() {
        // A finishing activity skips show, while a dialog with no activity is shown anyway.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.dialog.show();
        } else if (this.activity == null) {
            this.dialog.show();
        }
    }

    public void dismiss() {
        // dismiss and cancel act only on a showing dialog, so repeated calls do nothing.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public void onDismissed() {
    }

    public void cancel() {
        if (this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }

    public Context getHostContext() {
        // Returns the inner dialog's context, built from the activity and theme, not the context
        // passed to the constructor.
        return this.dialog.getContext();
    }

    public boolean isDialogShowing() {
        return this.dialog.isShowing();
    }

    public void setTouchListener(DialogTouchListener listener) {
        this.dialog.setTouchListener(listener);
    }

    public static class ReaderDialog extends Dialog {
        final BaseDialog owner;
        private DialogTouchListener touchListener;

        public ReaderDialog(BaseDialog owner, Context context, int themeResId) {
            super(context, themeResId);
            this.owner = owner;
        }

        @Override
        public void dismiss() {
            // Any exception from super.dismiss or onDismissed is swallowed, and onDismissed is
            // skipped when super.dismiss throws.
            try {
                super.dismiss();
                this.owner.onDismissed();
            } catch (Exception ignored) {
            }
        }

        public void setTouchListener(DialogTouchListener listener) {
            this.touchListener = listener;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean ret = true;
            // The touch listener gets the first chance at each key, and true is returned when it
            // consumes one. A menu key on a showing dialog with dismissOnMenuKey set cancels the
            // dialog and is consumed; every other key goes to the platform Dialog.
            if (this.touchListener == null || !this.touchListener.keyHandle(keyCode, event)) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        if ((this.owner.dismissOnMenuKey) && (isShowing())) {
                            cancel();
                            return ret;
                        }
                        break;
                    default:
                        break;
                }
                ret = super.onKeyDown(keyCode, event);
            }
            return ret;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // The listener only observes touches, and the event is always dispatched normally as
            // well.
            if (this.touchListener != null)
                this.touchListener.touchHandle(event);
            return super.dispatchTouchEvent(event);
        }
    }
}
