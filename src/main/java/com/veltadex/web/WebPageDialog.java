/*
 * Shows a plain WebView page in a dialog and manages its back key and a login-dependent reload.
 * keyHandle consumes the menu key and uses the back key to walk history, stopping at lastUrl and
 * at error pages. reload() rebuilds the current URL with login parameters when the login state and
 * the page's usid disagree, carrying over a fragment from pendingParam set by setPendingParam().
 * onDismiss releases the bridge and unregisters the COMMONBUY tag.
 */
package com.veltadex.web;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.veltadex.common.AccountUtils;
import com.veltadex.common.BookRouter;
import com.veltadex.common.DebugLog;
import com.veltadex.offline.JsMessageCenter;
import com.veltadex.view.BaseDialog;
import com.veltadex.view.DialogTouchListener;

/**
 *  弹出普通webview的dialog
 *
 */
public final class WebPageDialog extends BaseDialog implements DialogTouchListener {

    private WebView           webView;

    /**
     * The URL reload() last loaded; keyHandle treats it as the start of history and will not go
     * back from it.
     */
    private String            lastUrl;


    /**
     * Consumed by the next reload() that rebuilds the URL, then cleared.
     */
    private String            pendingParam;

    private Activity          activity;

    JsBridgeManager           webHelper;

    @Override
    public final void touchHandle(MotionEvent event) {

    }

    /**
     * Returns true when the key was consumed: for menu in every case, and for back only when the
     * WebView went back.
     */
    @Override
    public final boolean keyHandle(int keyCode, KeyEvent event) {
        boolean flage = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            flage = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean cback = false;
            // With no history, or on lastUrl or an error page, back is not consumed and the caller
            // handles it.
            if (webView.canGoBack()) {
                WebBackForwardList list = webView.copyBackForwardList();
                String currentUrl = list.getCurrentItem().getUrl();
                if (!currentUrl.equals(this.lastUrl) && !currentUrl.contains("pop_window_error.html")
                        && !currentUrl.contains("error.html")) {
                    cback = true;
                }
            }
            if (cback) {
                webView.goBack();
                webView.invalidate();
                flage = true;
            }
        }

        return flage;
    }

    public final void reload() {
        WebBackForwardList list = webView.copyBackForwardList();

        if (list != null && list.getSize() > 0) {
            String k = list.getCurrentItem().getUrl();
            String u = AccountUtils.AccountUtil.getUsid(activity);
            try {

                // 登录状态与当前页面url中的usid不一致时重新加载
                if ((u.length() <= 0 && k.indexOf("usid=") != -1)
                        || (u.length() > 0 && k.indexOf("usid=") == -1)) {
                    // For a logged-in user with usid abc and current URL page.html#top, the
                    // fragment is dropped and page.html is passed with abc to appendLoginParam.
                    int index = k.indexOf('#');
                    if (index != -1) {
                        k = k.substring(0, index);
                    }

                    String lastUrl = BookRouter.appendLoginParam(k, u);
                    if (this.pendingParam != null && this.pendingParam.length() > 0) {
                        // Only the fragment of pendingParam is used, from # up to the next & or
                        // the end: x#tab=2&y=1 appends #tab=2.
                        index = this.pendingParam.indexOf('#');
                        if (index != -1) {
                            int end = this.pendingParam.indexOf('&', index);
                            if (end == -1) {
                                lastUrl += this.pendingParam.substring(index);
                            } else {
                                lastUrl += this.pendingParam.substring(index, end);
                            }
                        }
                        this.pendingParam = null;
                    }
                    // Recording the rebuilt URL makes keyHandle stop going back at this page.
                    this.lastUrl = lastUrl;

                    webView.loadUrl(lastUrl);
                }
            } catch (Exception e) {
                // Any exception while rebuilding is logged and the current page stays loaded.
                StringBuilder sbs=new StringBuilder();
                sbs.append("reload : ").append(e.toString());
                DebugLog.logError(sbs.toString());
            }
        }
    }

    public final void setPendingParam(String jsonStr) {
        pendingParam = jsonStr;
    }

    @Override
    public final void onDismiss() {
        // Releases the bridge and drops the COMMONBUY registration in JsMessageCenter.
        webHelper.release();
        JsMessageCenter.getInstance(activity).unregister("COMMONBUY");
    }

}
