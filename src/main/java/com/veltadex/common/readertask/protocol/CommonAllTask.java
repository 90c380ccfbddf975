/*
 * Builds a POST request task that needs a logged-in user and sends the user's session data as HTTP
 * headers. getHeaders reads the user id, keys, cookie and client identifiers from the config on
 * each call, and getUrl takes its target from Http.getServerUrl.
 */
package com.veltadex.common.readertask.protocol;

import android.content.Context;

import com.veltadex.Constant;
import com.veltadex.Utility;
import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.config.Config;
import com.veltadex.config.Version;
import com.veltadex.net.http.Http;

import org.apache.http.message.BasicHeader;

public class CommonAllTask extends ReaderProtocolTask {

	public CommonAllTask(ReaderNetTaskListener listener, Context context) {
		super(listener, context);
		url = "http://api.books.example/handleall";

	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}


	@Override
	protected void onResult(boolean succeeded) {
	}


	@Override
	protected void onComplete(boolean succeeded) {
	}


	@Override
	public BasicHeader[] getHeaders() {
		Context context = getContext();
		// Concatenating with "" turns the numeric uin into text, so a uin of 0 becomes "0" and is
		// then replaced by an empty sid.
		String sid = Config.UserConfig.getUin(context) + "";
		if(sid.equals("0")){
			sid = "";
		}
		String vkey = Config.UserConfig.getVkey(context);
		String skey = Config.UserConfig.getSkey(context);
		Config.UserConfig.getTimi(context);
		String cookie = Utility.getCookie(context);

		// The array is rebuilt and stored in the inherited headers field on every call, so the
		// headers pick up the latest keys, cookie and timi values from the config.
		headers = new BasicHeader[] {
				new BasicHeader("qq_version", Version.VERSION_NAME),
				new BasicHeader("sid", sid),
				new BasicHeader("nosid", "1"),
				new BasicHeader("c_platform", Constant.PLATFORM_ID),
				new BasicHeader("c_version", Config.ServerConfig.CLIENT_VERSION),
				new BasicHeader("vkey", vkey),
				new BasicHeader("skey", skey),
				new BasicHeader("action", "checkupdate"),
				new BasicHeader("Referer", "http://center.books.example"),
				new BasicHeader("cookie", cookie),
				new BasicHeader("ua", Config.UserConfig.getUa()),
				new BasicHeader("timi", Config.UserConfig.getTimi(context)) };
		return headers;
	}


	@Override
	public String getMethod() {
		return "POST";
	}
	
	@Override
	public String getUrl() {
		// The target address is looked up from the context each time this method is called.
		return Http.getServerUrl(getContext());
	}

}
