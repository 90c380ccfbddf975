/*
 * Wraps an Android Dialog (the inner ReaderDialog) in a web-view dialog builder so reader screens
 * can show popups placed by a type code and tuned by feature bits. An initDialog overload stores
 * the content (a View or a layout id) and calls init, which records features and type and runs
 * buildContentView: set content, build the web view if asked, then write window params for the
 * type. show, dismiss, cancel and the listener setters all forward to mDialog, so it must exist
 * first. Plugin messages come in through mHandler to handleMessageImpl; events go out to the host
 * activity through fireEventToHost.
 */
package com.veltadex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.veltadex.R;
import com.veltadex.ReaderRuntime;
import com.veltadex.Utility;
import com.veltadex.dtask.service.UC;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.webview.build.WebViewDialogBuilder;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;

public class BaseDialog extends WebViewDialogBuilder {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object.
     * onWebViewReady gives it to each plugin, so plugin messages land in handleMessageImpl; the
     * boolean it returns is not used here.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseDialog.this.handleMessageImpl(msg);
        }
    };

    /**
     * Type codes read by the switch in buildContentView. DEFAULT and BOTTOM both pin the window to
     * the bottom; each NOT_FOCUSABLE type also adds FLAG_NOT_FOCUSABLE.
     */
    public static final int TYPE_DEFAULT = -1;
    public static final int TYPE_CENTER = 0;

    public static final int TYPE_BOTTOM = 1;
    public static final int TYPE_TOP_RIGHT_NOT_FOCUSABLE = 2;
    public static final int TYPE_LEFT_CENTER_NOT_FOCUSABLE = 3;
    public static final int TYPE_CENTER_NOMENUCANCEL = 4;
    public static final int TYPE_LEFT_TOP_NOT_FOCUSABLE = 5;
    public static final int TYPE_TOP_CENTER_NOT_FOCUSABLE = 6;
    public static final int TYPE_TOP_RIGHT_DOWN_NOT_FOCUSABLE = 7;
    public static final int TYPE_RIGHT_CENTER_NOT_FOCUSABLE = 8;

    // 全屏
    public static byte FEATURE_FULL_SCREEN = 1;
    // 支持webview
    public static byte FEATRUE_SUPPORT_WEBVIEW = 2;
    // 点击dialog以外区域时取消
    public static byte FEATURE_CANCEL_ON_TOUCH_OUTSIDE = 4;
    // dialog以外区域可接收触摸事件
    public static byte FEATURE_CAN_TOUCH_OUTSIDE = 8;
    /**
     * Flag of showWithLayout: the same bit as FEATURE_CANCEL_ON_TOUCH_OUTSIDE.
     */
    public static final int FLAG_CANCEL_OUTSIDE = 4;

    /**
     * Bit set tested by featureEnabled; for example 1 | 4 = 5 means full screen plus cancel on
     * outside touch.
     */
    private byte features = 0;
    /**
     * Read by ReaderDialog.onKeyDown to let the menu key cancel the dialog; buildContentView only
     * ever sets it to false, for TYPE_CENTER_NOMENUCANCEL.
     */
    public boolean isMenuCancel = true;
    public ReaderRuntime mApp = null;
    private Activity mAct = null;
    /**
     * Layout used only while mView is null; -1 until an initDialog overload sets it.
     */
    private int mResId = -1;
    private View mView = null;
    protected ReaderDialog mDialog;
    /**
     * The dialog showWithLayout shows (mDialog); null before that call.
     */
    protected ReaderDialog readerDialog;
    private int mType = TYPE_DEFAULT;
    Object object = null;

    public static final int MSG_CHAPTER_PAY_DIALOG_SHOW_TEXT = 10001;

    /**
     * Creates mDialog at once, so setters work before initDialog; appInterface must be a
     * ReaderRuntime or the cast throws ClassCastException.
     */
    public BaseDialog(Context context, Activity inActivity, Intent intent,
                      AppInterface appInterface) {
        super(context, inActivity, intent, appInterface);
        mAct = inActivity;
        mDialog = new ReaderDialog(mAct, R.style.popBottomDialog);
        mApp = (ReaderRuntime) appInterface;
    }

    /**
     * For dialogs that hand their activity to initDialog(Activity, ...) instead; mDialog is null
     * until that call creates it.
     */
    public BaseDialog() {
        super(null, null, null, null);
    }

    /**
     * mAct must be a ReaderPluginBase; the message is queued on the host handler, not handled
     * before this returns.
     */
    public void fireEventToHost(int what, int arg1, int arg2, Object obj) {

        Handler h = ((ReaderPluginBase) mAct).getHandler();
        h.sendMessage(h.obtainMessage(what, arg1, arg2, obj));
    }

    public void fireEventToHost(int what) {
        Handler h = ((ReaderPluginBase) mAct).getHandler();
        h.sendEmptyMessage(what);
    }

    public void fireEventToHost(int what, Object obj) {
        Handler h = ((ReaderPluginBase) mAct).getHandler();
        // This overload always sends -1 for both arg1 and arg2.
        h.sendMessage(h.obtainMessage(what, -1, -1, obj));
    }

    /**
     * handle message in the sub class
     *
     * @param msg
     * @return true: message is handled by the sub class
     */
    protected boolean handleMessageImpl(Message msg) {
        return false;
    }

    /**
     * Leaves mResId as it was; buildContentView prefers mView whenever it is non-null.
     */
    public void initDialog(byte features, int type, View contentView) {
        mView = contentView;
        init(features, type);
    }

    /**
     * Leaves mView as it was, so a view set by an earlier call still wins over resId.
     */
    public void initDialog(byte features, int type, int resId) {
        mResId = resId;
        init(features, type);
    }

    /**
     * Creates the dialog on activity and lays it out as type (one of the TYPE_ values); the content
     * is contentView, or resId when that is null. cancelOutside closes it on a tap outside.
     */
    public void initDialog(Activity activity, View contentView, int resId, int type, boolean cancelOutside) {
        // false maps to 0, so no feature is on: not full screen, no web view, no outside cancel.
        initDialog(activity, contentView, resId, type, cancelOutside ? FEATURE_CANCEL_ON_TOUCH_OUTSIDE : (byte) 0);
    }

    /**
     * As above for a dialog at the bottom (TYPE_DEFAULT); the three switches are, in order,
     * FEATURE_FULL_SCREEN, FEATRUE_SUPPORT_WEBVIEW and FEATURE_CANCEL_ON_TOUCH_OUTSIDE.
     */
    public void initDialog(Activity activity, View contentView, int resId, boolean fullScreen, boolean webView, boolean cancelOutside) {
        // The cast is needed because | on bytes yields an int; e.g. fullScreen and cancelOutside
        // true, webView false gives 1 | 0 | 4 = 5.
        byte features = (byte) ((fullScreen ? FEATURE_FULL_SCREEN : 0) | (webView ? FEATRUE_SUPPORT_WEBVIEW : 0)
                | (cancelOutside ? FEATURE_CANCEL_ON_TOUCH_OUTSIDE : 0));
        initDialog(activity, contentView, resId, TYPE_DEFAULT, features);
    }

    /**
     * Builds a fresh mDialog on each call, so listeners set on a previous dialog are not carried
     * over.
     */
    private void initDialog(Activity activity, View contentView, int resId, int type, byte features) {
        mAct = activity;
        mDialog = new ReaderDialog(activity, R.style.popBottomDialog);
        mView = contentView;
        mResId = resId;
        init(features, type);
    }

    /**
     * Shows the dialog, centred, with the layout resId at the given width; flags are feature bits
     * such as FLAG_CANCEL_OUTSIDE.
     */
    public void showWithLayout(int flags, int width, int resId) {
        // Narrowing to byte keeps only the low 8 bits of flags. This overload does not create
        // mDialog, so one must already exist.
        initDialog((byte) flags, TYPE_CENTER, resId);
        // Width is written after buildContentView so it overrides any full-screen width set there.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = width;
        mDialog.getWindow().setAttributes(lp);
        readerDialog = mDialog;
        show();
    }

    private void init(byte features, int type) {
        this.features = features;
        mType = type;
        buildContentView(null);
    }

    /**
     * Hook run before preInitWebviewPlugin and buildWebView when the web view feature is on.
     */
    protected void inflateWebComponent() {
    }

    public void bindJavaScript(ArrayList<WebViewPlugin> pluginList) {
        // mInActivity comes from the builder superclass and must be a ReaderPluginBase for the
        // cast.
        bindJavaScript(pluginList, (ReaderPluginBase) mInActivity);
    }

    protected void bindJavaScript(ArrayList<WebViewPlugin> pluginList, ReaderPluginBase context) {
    }

    /**
     * savedInstanceState is not read; init passes null.
     */
    public void buildContentView(Bundle savedInstanceState) {
        // set content view
        if (mView == null)
            mDialog.setContentView(mResId);
        else
            mDialog.setContentView(mView);

        if (featureEnabled(FEATRUE_SUPPORT_WEBVIEW)) {
            inflateWebComponent();
            preInitWebviewPlugin();
            buildWebView(mApp);
        }

        // Set Dialog's Window Params
        mDialog.setCanceledOnTouchOutside(featureEnabled(FEATURE_CANCEL_ON_TOUCH_OUTSIDE));
        WindowManager.LayoutParams lp = mDialog.getWindow()
                .getAttributes();
        // Copies the activity window's layout width, which may be a MATCH_PARENT or WRAP_CONTENT
        // constant rather than pixels.
        if (featureEnabled(FEATURE_FULL_SCREEN)) {
            WindowManager.LayoutParams actlp = mAct.getWindow().getAttributes();
            lp.width = actlp.width;

        }
        // Dimming is cleared for every type, so nothing behind the dialog darkens.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it.
        if (featureEnabled(FEATURE_CAN_TOUCH_OUTSIDE)) {
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        switch (mType) {
            case TYPE_CENTER:
                break;

            // Centred like TYPE_CENTER; only the menu-key cancel is turned off.
            case TYPE_CENTER_NOMENUCANCEL:
                isMenuCancel = false;
                break;

            case TYPE_DEFAULT:
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                lp.gravity = Gravity.BOTTOM;
                break;
            case TYPE_BOTTOM:
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                lp.gravity = Gravity.BOTTOM;
                break;
            case TYPE_TOP_RIGHT_NOT_FOCUSABLE:
                // FLAG_NOT_FOCUSABLE keeps key input with the window behind this one.
                lp.flags = (lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND) | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case TYPE_LEFT_CENTER_NOT_FOCUSABLE:
                lp.flags = (lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND) | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                lp.gravity = Gravity.CENTER
                        | Gravity.LEFT;
                break;
            case TYPE_LEFT_TOP_NOT_FOCUSABLE:
                lp.flags = (lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND) | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                lp.gravity = Gravity.TOP
                        | Gravity.LEFT;
                break;
            case TYPE_TOP_CENTER_NOT_FOCUSABLE:
                lp.flags = (lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND) | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                lp.gravity = Gravity.CENTER
                        | Gravity.TOP;
                break;
            case TYPE_TOP_RIGHT_DOWN_NOT_FOCUSABLE:
                lp.flags = (lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND) | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                // Offsets the window 48 dp down from the top edge, converted by Utility.dip2px
                // using mDialog's context.
                lp.y = Utility.dip2px(getContext(), 48);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
            case TYPE_RIGHT_CENTER_NOT_FOCUSABLE:
                lp.flags = (lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND) | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                lp.gravity = Gravity.CENTER
                        | Gravity.RIGHT;
                break;
        }

        // Nothing above takes effect until the params are written back here.
        mDialog.getWindow().setAttributes(lp);

    }

    /**
     * True only when every bit of mask is set: features 5 with mask 4 gives 5 & 4 = 4, true; mask
     * 2 gives 0, false. A mask of 0 is always true.
     */
    public boolean featureEnabled(byte mask) {
        return ((byte) (features | 0) & mask) == mask;
    }

    @Override
    public void onWebViewReady() {
        // Plugins must have mHandler before super.onWebViewReady runs.
        for (WebViewPlugin plugin : mPluginList) {
            plugin.setHandler(mHandler);
        }

        WebSettings webSettings = mWebview.getSettings();
        // 为webview扩展plugin
        webSettings.setPluginsEnabled(true);
        // Pages are always fetched from the network, never from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 修改UA标识
        String sqVersion = "V1_AND_SQ_6.5.5";
        // The result is the existing agent string followed by " V1_AND_SQ_6.5.5 VeltaDex ".
        StringBuilder ua = new StringBuilder(webSettings.getUserAgentString())
                .append(" ").append(sqVersion).append(" VeltaDex ");
        webSettings.setUserAgentString(ua.toString());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            // Drops the "searchBoxJavaBridge_" object the platform may expose to JavaScript on API
            // 11 and later.
            mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Called last so the settings above are in place first.
        super.onWebViewReady();
    }


    /**
     * A later initDialog or buildContentView rewrites gravity for most types, so call this after
     * them.
     */
    public void setGravity(int gravity) {
        WindowManager.LayoutParams lp = mDialog.getWindow()
                .getAttributes();
        lp.gravity = gravity;
        mDialog.getWindow().setAttributes(lp);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener clistener) {
        mDialog.setOnCancelListener(clistener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener clistener) {
        mDialog.setOnDismissListener(clistener);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
    }

    /**
     * Shows only while the activity is alive; with no activity it still shows, and on a finishing
     * activity it does nothing.
     */
    public void show() {
        if (mAct != null && !mAct.isFinishing()) {
            mDialog.show();
        } else if (mAct == null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void onDismiss() {
    }

    /**
     * Not guarded by isShowing; the dialog stays built and can be shown again.
     */
    public void hide() {
        mDialog.hide();
    }

    public void cancel() {
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    public Context getContext() {
        return mDialog.getContext();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Inner, not static, so it reads the outer isMenuCancel and calls the outer onDismiss.
     */
    public class ReaderDialog extends Dialog {

        private DialogTouchListener touchListener = null;

        public ReaderDialog(Context context) {
            super(context);
        }

        public ReaderDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * onDismiss runs only after super.dismiss returns; an exception from either is caught and
         * dropped.
         */
        @Override
        public void dismiss() {
            try {
                super.dismiss();
                onDismiss();
            } catch (Exception e) {

            }
        }

        public Object getTouchListener() {
            return touchListener;
        }

        public void setTouchListener(DialogTouchListener touchListener) {
            this.touchListener = touchListener;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean ret = true;

            // A listener returning true from keyHandle consumes the key and the rest is skipped.
            if (touchListener == null || !touchListener.keyHandle(keyCode, event)) {
                ret = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        // The menu key cancels only when allowed and showing; any other key falls
                        // through to Dialog's own handling.
                        if (isMenuCancel && this.isShowing()) {
                            this.cancel();
                            ret = true;
                        }
                        break;

                    default:
                        break;
                }
                if (!ret) {
                    ret = super.onKeyDown(keyCode, event);
                }
            }

            return ret;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // The listener only observes touches; dispatch always continues to the Dialog.
            if (touchListener != null) {
                touchListener.touchHandle(ev);
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    public Object getTouchListener() {
        return mDialog.getTouchListener();
    }

    public void setTouchListener(DialogTouchListener touchListener) {
        mDialog.setTouchListener(touchListener);
    }

    public void setTag(Object obj) {
        this.object = obj;
    }

    public Object getTag() {
        return object;
    }

    /**
     * 内部方法，设置dialog的屏幕亮度，在读页和更多设置页面出现dialog都调此方法，dialog的亮度应与阅读器一致，多余的抽出
     *
     * @param c       上下文
     * @param isLimit 是否需要保护视力（阅读器中正常，浏览器中不需要）
     */
    public void setTheMinBrightness(Context c, boolean isLimit) {
        // 获取当前窗口参数，针对部分机器，dialog显示的时候，亮度与当前亮度不一致，强制设置亮度与阅读器一致（保护视力是否限制在dialog区别于阅读器）
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();

        // Following the system sets -1, a negative value meaning the window keeps the default
        // brightness.
        boolean isAuto = UC.getFollowSys(c);
        if (isAuto) {
            layoutParams.screenBrightness = -1;
        } else {
            int nowBright;
            if (UC.getNightMode(c)) {
                nowBright = UC.assistLightOfNight();
            } else {
                nowBright = UC.assistLightOfDay();
            }
            // With isLimit the floor is 25 out of 255; 0.09803922 equals 25/255, the same scale as
            // the else branch.
            if (nowBright < 25 && isLimit) {
                // 保护视力，不能低于25
                layoutParams.screenBrightness = 0.09803922f;
            } else {
                // Maps 0–255 to 0–1; for example 128 gives 128/255 ≈ 0.502.
                layoutParams.screenBrightness = (float) nowBright / 255f;
            }

            // On the two matched models with system auto brightness, switches the follow-system
            // setting on for later calls; the value set above still applies to this one.
            if (Utility.isSysAutoBrightness(c) && (Build.MODEL.contains("LT29i") || Build.MODEL.contains("G610"))) {
                UC.setFollowSys(c, true);
                Utility.setSysBrightnessMode(c, 0);
            }
        }
        // Brightness changes apply only once the params are written back.
        mDialog.getWindow().setAttributes(layoutParams);
    }

}
