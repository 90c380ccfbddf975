/*
 * Routes web-page login, logout and user-center requests onto the main thread: each public entry
 * point posts a numbered message to a handler built on the main looper and returns at once. The
 * handler receives this instance and can reach its dialog and pending flag through the static
 * accessors.
 */
package com.veltadex.web.js;

import android.os.Handler;
import android.os.Looper;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.view.ProgressDialogMe;
import com.tencent.mobileqq.webviewplugin.JsBridgeListener;

import unnamed.JSLoginHandler;

public class JSLogin extends JSRoot {
    private ProgressDialogMe progressDialog;
    // Message codes handled by the login handler
    private final int msgLogin = 1;
    private final int msgLogout = 2;
    private final int msgOpenUcenter = 3;
    private Handler handler = null;
    private boolean loginPending;

    /**
     * The accessors take the instance as a parameter, so code holding a JSLogin, such as the
     * handler given this in the constructor, can use its private fields.
     */
    public static Handler getHandler(JSLogin login) {
        return login.handler;
    }

    public static ProgressDialogMe getProgressDialog(JSLogin login) {
        return login.progressDialog;
    }

    /**
     * Returns the value it stored, so the call can be used inside an expression.
     */
    public static ProgressDialogMe setProgressDialog(JSLogin login, ProgressDialogMe dialog) {
        login.progressDialog = dialog;
        return dialog;
    }

    public static boolean isLoginPending(JSLogin login) {
        return login.loginPending;
    }

    public static boolean setLoginPending(JSLogin login, boolean pending) {
        login.loginPending = pending;
        return pending;
    }

    public JSLogin(ReaderPluginBase base) {
        super(base);
        this.loginPending = false;
        // With the main looper, queued messages are handled on the UI thread whichever thread the
        // request arrives on.
        this.handler = new JSLoginHandler(this, Looper.getMainLooper());
    }

    @Override // com.veltadex.web.js.JSRoot
    protected boolean handleJsRequest(JsBridgeListener bridgeListener, String url, String pkgName, String method, String... args) {
        return super.handleJsRequest(bridgeListener, url, pkgName, method, args);
    }

    @Override // com.veltadex.web.js.JSRoot
    protected String getPluginName() {
        return "readerlogin";
    }

    public String login() {
        // Sends the literal 1, which equals msgLogin; the null return means the caller gets no
        // login result.
        this.handler.sendEmptyMessage(1);
        return null;
    }

    public String login(String args) {
        this.handler.sendEmptyMessage(1);
        return null;
    }

    public int checkLogout(String arg) {
        // Returns -1 whatever the argument.
        return -1;
    }

    public String open_ucenter(String args) {
        // handleAction runs on the calling thread before message 3 is queued, so it always happens
        // first.
        handleAction(100013, -1, -1, args);
        this.handler.sendEmptyMessage(3);
        return null;
    }

    public void logout() {
        // Sends 2, which equals msgLogout.
        this.handler.sendEmptyMessage(2);
    }

    public void toLogin() {
        this.handler.sendEmptyMessage(1);
    }
}
