package com.veltadex.qq;

import android.content.Context;
import android.os.Handler;

import com.veltadex.session.ReaderSettings;
import com.tencent.mobileqq.msf.core.wtlogin.MsfWtloginHelper;
import com.tencent.mobileqq.msf.core.wtlogin.MsfWtloginServiceListener;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * 封装QQ wt登陆流程
 */
public final class WtLoginManager {

	private static MsfWtloginHelper loginHelper = null;
	private static WtLoginManager instance = null;

	private Handler handler = null;

	private WtLoginManager() {
	}

	public static synchronized WtLoginManager getInstance() {
		if (null == instance) {
			instance = new WtLoginManager();
		}
		return instance;
	}

	/**
	 * 获取默认ticketSig
	 */
	public static String getDefaultTicketSig(Context context) {
		try {
			String account = ReaderSettings.getAccount(context);
			WUserSigInfo sig = loginHelper.GetLocalSig(account, 16L);
			if (null != sig) {
				byte[] ticketSig = WtloginHelper.GetTicketSig(sig, 524288);
				return new String(ticketSig);
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * 获取alt ticketSig
	 */
	public static String getAltTicketSig(Context context) {
		try {
			String account = ReaderSettings.getAccount(context);
			WUserSigInfo sig = loginHelper.GetLocalSig(account, 16L);
			if (null != sig) {
				byte[] ticketSig = WtloginHelper.GetTicketSig(sig, 131072);
				return new String(ticketSig);
			}
		} catch (Exception ex) {
		}
		return "";
	}

	public static void release() {
		if (null != loginHelper) {
			loginHelper.unBindWtLoginService();
		}
	}

	MsfWtloginServiceListener listener = new WtLoginListener(this);

	/**
	 * 绑定登陆服务
	 */
	public final void bindLoginService(Context context) {
		if (null == loginHelper) {
			loginHelper = new MsfWtloginHelper(context.getApplicationContext(),
					listener, new WtServiceImpl());
		}
		loginHelper
				.bindWtLoginService("com.tencent.mobileqq.msf.core.wtlogin.WtLoginService");
	}

	/**
	 * 使用qq sdk发起无密码wt登陆
	 * 
	 * @return 是否已发起无密码登陆
	 */
	public final boolean tryAutoLogin(Context context, final Handler handler) {
		String account = ReaderSettings.getAccount(context);
		boolean result = false;
		try {
			if (loginHelper.IsNeedLoginWithPasswd(account, 16)) {
				result = false;
			} else {
				loginHelper.GetStWithoutPasswd(account, 16L, 16L,
						new WUserSigInfo());
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}

		if (result) {
			this.handler = handler;
		}

		return result;
	}

	public final void clearHandler() {
		this.handler = null;
	}

}
