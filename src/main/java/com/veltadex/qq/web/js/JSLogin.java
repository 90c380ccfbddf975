/*
 * Turns page-script login, logout and user-center calls into messages for a LoginHandler built
 * around this object. The string-returning calls always return null, and checkLogout always
 * reports -1.
 */
package com.veltadex.qq.web.js;

import android.os.Handler;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.web.WebCallback;
import com.veltadex.web.js.JsRoot;

public class JSLogin extends JsRoot {
	/**
	 * Message codes sent to the handler; login, toLogin and both login overloads all send code 1.
	 */
	private final int loginWhat = 1;
	private final int logoutWhat = 2;
	private final int ucenterWhat = 3;
	Handler handler = null;
	ProgressDialogMe progressDialog;
	boolean loginInProgress = false;

	public JSLogin(ReaderPluginBase plugin) {
		super(plugin);
		handler = new LoginHandler(this);
	}

	/**
	 * A login has started; further login requests wait until its ticket comes back.
	 */
	void startLogin() {
		loginInProgress = true;
	}

	public String login() {
		handler.sendEmptyMessage(loginWhat);
		return null;
	}

	public String open_ucenter(String url) {
		if(this.getPlugin() instanceof WebCallback){
			((WebCallback)this.getPlugin()).onPageUrl(url);
		}
		handler.sendEmptyMessage(ucenterWhat);
		return null;
	}

	public void logout() {
		handler.sendEmptyMessage(logoutWhat);
	}

	public int checkLogout(String userId) {
		return -1;
	}

	public void toLogin(){
		handler.sendEmptyMessage(loginWhat);
	}
	
	
	public String login(String qqid) {
		handler.sendEmptyMessage(loginWhat);
		return null;
	}
	
	

}
