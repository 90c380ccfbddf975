/*
 * Handles messages for a JSLogin: what 1 refreshes the login ticket unless the login was
 * cancelled, and 29999 cancels the progress dialog, clears ticket callbacks and closes the plugin
 * when it is a WebCallback; other codes do nothing.
 */
package com.veltadex.web.js;

import android.os.Handler;
import android.os.Message;

import com.veltadex.qq.TicketManager;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.web.WebCallback;

final class LoginMessageHandler extends Handler
{
	final JSLogin	login;

	LoginMessageHandler(JSLogin login)
	{
		this.login = login;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (message.what == 1)
		{
			if (login.cancelled)
			{
				// nothing
			}
			else if (TicketManager.getInstance().refreshTicket(login.getActivity(), login.ticketCallback))
			{
				// A new dialog is created only when none is showing, so a visible one is reused;
				// onTicketChecked runs whether refreshTicket returns true or false.
				if (login.progressDialog == null || !login.progressDialog.isShowing())
				{
					login.progressDialog = ProgressDialogMe.show(login.getActivity(), null, "\u52a0\u8f7d\u8d44\u6e90\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", true, true);

					// 设置不能点击空白处关闭
					login.progressDialog.setCanceledOnTouchOutside(false);
				}

				login.onTicketChecked();
			}
			else
			{
				login.onTicketChecked();
			}
		}
		else if (message.what == 2)
		{
			// nothing
		}
		else if (message.what == 3)
		{
			// nothing
		}
		else if (message.what == 29999)
		{
			if (login.progressDialog != null && login.progressDialog.isShowing())
			{
				login.progressDialog.cancel();
			}

			// 清理回调
			TicketManager.getInstance().clearCallback();

			if (login.getPlugin() instanceof WebCallback)
				((WebCallback) login.getPlugin()).onClose();
		}
	}
}
