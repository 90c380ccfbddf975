/*
 * Handler that drives JSLogin. Message 1 starts a login unless one is in progress, asking the
 * ticket manager to refresh the ticket and showing a progress dialog when the refresh starts.
 * Message 29999 ends the login: it dismisses the dialog, clears the ticket callback, resets the
 * in-progress flag and closes a WebCallback plugin. Other messages are ignored.
 */
package com.veltadex.qq.web.js;

import android.os.Handler;
import android.os.Message;

import com.veltadex.qq.TicketManager;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.web.WebCallback;

//登录处
final class LoginHandler extends Handler{
    final JSLogin login;

    LoginHandler(JSLogin login) {
        this.login=login;
    }

    @Override
    public final void handleMessage(Message m) {
        if (m.what == 1) {
            if (!login.loginInProgress) {
                if (TicketManager.getInstance().refreshTicket(login.getActivity(), login.handler) &&
                        (login.progressDialog == null || !login.progressDialog.isShowing())) {
                    login.progressDialog = ProgressDialogMe.show(login.getActivity(), null, "加载资源失败，请稍后重试", true, true);
                    login.progressDialog.setCanceledOnTouchOutside(false);
                }
                // startLogin runs whether or not the ticket refresh started, as long as no login
                // was already in progress.
                login.startLogin();
            }
        } else if (m.what != 2 && m.what != 3 && m.what == 29999) {
            if (login.progressDialog != null && login.progressDialog.isShowing()) {
                login.progressDialog.cancel();
            }
            TicketManager.getInstance().clearCallback();
            login.loginInProgress = false;
            if(login.getPlugin() instanceof WebCallback) {
                ((WebCallback)login.getPlugin()).onClose();
            }
        }
    }
}
