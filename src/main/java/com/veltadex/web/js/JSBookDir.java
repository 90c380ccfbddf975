package com.veltadex.web.js;

import android.content.Intent;

import com.veltadex.WebBrowserForContentsOffline;
import com.veltadex.common.BookRouter;
import com.veltadex.pluginterface.ReaderPluginBase;

/**
 * Js 接口 bookdir: 打开在线书的目录页
 */
public class JSBookDir extends JsRoot {

	public JSBookDir() {
	}

	public JSBookDir(ReaderPluginBase plugin) {
		super(plugin);
	}

	/**
	 * 在书的内容页中打开书的目录, 同阅读页的"目录"(OfflineWebClickListener)
	 */
	public void openBookDir(String bid) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebBrowserForContentsOffline.class);
		intent.putExtra("com.qq.reader.WebContent",
				"http://books.example" + BookRouter.getContentsPath(getActivity(), Long.parseLong(bid)));
		getActivity().startActivity(intent);
	}
}
