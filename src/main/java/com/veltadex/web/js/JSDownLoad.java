package com.veltadex.web.js;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.helper.ReaderDownloadHelper;

/**
 * Js 接口 downloadbook: 下载整本书, 打开章节购买列表
 */
public class JSDownLoad extends JsRoot {
	private final ReaderDownloadHelper helper;

	public JSDownLoad(ReaderPluginBase plugin) {
		super(plugin);
		helper = new ReaderDownloadHelper(plugin);
		helper.initDownloadManager();
	}

	/**
	 * @param bookInfo
	 *            书的json (id, title, author, downloadurl, coverurl, version, fileformat, drm, origin)
	 * @param netChannel
	 *            渠道
	 * @return 已开始下载时为true
	 */
	public boolean download(String bookInfo, String netChannel) {
		return helper.downloadBookWithChannel(bookInfo, netChannel);
	}

	/**
	 * 打开书的章节购买页, 购买后下载
	 */
	public void startChapterPay(String onlineInfo) {
		helper.startChapterPay(onlineInfo, true, 0);
	}
}
