package com.veltadex.web.js;

import com.veltadex.online.OnlineTag;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.helper.ReaderOnlineHelper;

/**
 * Js 接口 readonline: 在线阅读页面给出的书
 */
public class JSReadOnline extends JsRoot {

	public JSReadOnline() {
	}

	public JSReadOnline(ReaderPluginBase plugin) {
		super(plugin);
	}

	/**
	 * @param onlineInfo
	 *            书的json (id, title, contenturl, version, chapterid ...); 由ReaderOnlineHelper解析,
	 *            打开阅读页交给startOnlineReader
	 */
	public void readbook(String onlineInfo) {
		new ReaderOnlineHelper(getActivity()) {
			@Override
			public void openReaderPage(ReaderPluginBase activity, OnlineTag tag) {
				startOnlineReader(activity, tag);
			}
		}.handleOnlineInfo(onlineInfo);
	}

	public void startOnlineReader(ReaderPluginBase plugin, OnlineTag tag) {
		new ReaderOnlineHelper(plugin).openReaderPage(plugin, tag);
	}
}
