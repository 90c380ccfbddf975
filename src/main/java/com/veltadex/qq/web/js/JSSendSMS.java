package com.veltadex.qq.web.js;

import android.content.Intent;
import android.net.Uri;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.js.JsRoot;

/**
 * Js 接口 sendvip: 以短信开通包月
 */
public class JSSendSMS extends JsRoot {

	public JSSendSMS(ReaderPluginBase plugin) {
		super(plugin);
	}

	/**
	 * 打开发往address、内容为body的短信
	 */
	public void sendSMS(String address, String body) {
		getActivity().runOnUiThread(new SmsWindowAnimationRunnable(this));
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + address));
		intent.putExtra("sms_body", body);
		intent.putExtra("address", address);
		intent.setType("vnd.android-dir/mms-sms");
		getActivity().startActivity(intent);
	}
}
