package com.veltadex.qq;

import android.content.Context;
import android.os.Handler;

import com.veltadex.config.Config.UserConfig;
import com.veltadex.pluginterface.ReaderHostBridge;
import com.veltadex.pluginterface.ReaderHostFactory;

/**
 * Lazy singleton over the host bridge. Each key getter returns "" when there is no bridge or the
 * lookup throws.
 */
public final class TicketManager {
	Handler callback = null;
	private static TicketManager instance = null;
	private ReaderHostBridge plugin = null;

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized TicketManager getInstance() {
		if (instance == null) {
			instance = new TicketManager();
		}
		return instance;
	}

	private TicketManager() {
		// The bridge is fetched only once. If it is null here, every method returns its default
		// for the life of the process.
		plugin = ReaderHostFactory.getInstance();
	}

	public final String getSKey(Context context) {
		String skey = "";
		if (plugin == null) {
			return skey;
		}

		try {
			skey = plugin.getSKey(UserConfig.getDefaultAcc(context));
		} catch (Exception e) {
		}
		return skey;
	}

	public final String getSid(Context context) {
		String sid = "";
		if (plugin == null) {
			return sid;
		}

		try {
			sid = plugin.getSid(UserConfig.getDefaultAcc(context));
		} catch (Exception e) {
		}
		return sid;
	}

	public final String getVkey(Context context) {
		String vkey = "";
		if (plugin == null) {
			return vkey;
		}

		try {
			vkey = plugin.getVkey(UserConfig.getDefaultAcc(context));
		} catch (Exception e) {
		}
		return vkey;
	}

	/**
	 * handler is stored only when the bridge accepts the refresh, and it replaces any earlier one.
	 * clearCallback drops it.
	 */
	public final boolean refreshTicket(Context context, Handler handler) {
		boolean accepted = false;
		if (plugin == null) {
			return accepted;
		}

		String account = UserConfig.getDefaultAcc(context);
		try {
			boolean bridgeAccepted = plugin.recreateTicket(account, new MessageForwarder(this));
			if (bridgeAccepted)
				accepted = true;
		} catch (Exception e) {
		}
		if (accepted) {
			callback = handler;
		}
		return accepted;
	}

	public final void clearCallback() {
		callback = null;
	}
}
