/*
 * Exposes public account following to page script. A follow request is logged as stat 101 and then
 * sent through FollowManager. A status check starts a FollowManager query and then answers from
 * the follow flag AccountUtils holds for the activity.
 */
package com.veltadex.qq.web.js;

import com.veltadex.common.AccountUtils;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.publicaccount.FollowManager;
import com.veltadex.stat.StatLogger;
import com.veltadex.web.js.JsRoot;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public class JSPublicAccount extends JsRoot {
	
	private PluginInterface pluginInterface;
	
	/**
	 * On the host's web engine, where the activity comes from the plug-in runtime.
	 */
	public JSPublicAccount(PluginInterface pluginInterface) {
		this.pluginInterface = pluginInterface;
	}

	public JSPublicAccount(ReaderPluginBase plugin,PluginInterface pluginInterface) {
		super(plugin);
		this.pluginInterface = pluginInterface;
	}

	public void followPublicAccount() {
		// Logged before the request, whatever its outcome.
		StatLogger.log(101,0);
		FollowManager.getInstance().requestFollow(getActivity().getApplicationContext());
	}
	
	public boolean isAlreadyFollowPublicAccount(){
		FollowManager.getInstance().queryFollowStatus(getActivity(),pluginInterface);
		return AccountUtils.isPublicAccountFollowed(getActivity());
	}
}
