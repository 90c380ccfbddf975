/*
 * Lets page script return to the web browser: when WebBrowserOffline.isOpen is set the plug-in
 * exits the app, otherwise a WebBrowserOffline screen starts and the current screen finishes.
 */
package com.veltadex.qq.web.js;

import android.content.Intent;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.WebBrowserOffline;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.js.JsRoot;

public class JSGoToWeb extends JsRoot {

	public JSGoToWeb(ReaderPluginBase plugin) {
		super(plugin);
	}

	public void gotoWeb() {
		if (WebBrowserOffline.isOpen) {
			((ReaderBaseActivity) getPlugin()).exitApp();
		} else {
			Intent intent = new Intent(getActivity(), WebBrowserOffline.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			getActivity().startActivity(intent);
			getActivity().finish();
		}
	}

}
