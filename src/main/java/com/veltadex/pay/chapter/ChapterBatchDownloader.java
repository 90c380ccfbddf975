package com.veltadex.pay.chapter;

import android.content.Context;

import com.veltadex.online.OnlineTag;

import java.util.List;

/**
 * 批量下载页的购买和下载：用ChapterBatHandle买章节、分批下载，结果交给ChapterPayCallback。
 * 买成功后自动下载setChapterIds给的章节；需要确认时不下载，等页面决定是否继续购买。
 */
public class ChapterBatchDownloader implements ChapterBatListener {

	private final ChapterBatHandle handle;
	private ChapterPayCallback callback;

	public ChapterBatchDownloader(OnlineTag tag, Context context) {
		this.handle = new ChapterBatHandle(tag, context);
	}

	public void setCallback(ChapterPayCallback callback) {
		this.callback = callback;
	}

	/**
	 * 要下载的章节（已付费和免费的都在内）。
	 */
	public void setChapterIds(List<Integer> chapterIds) {
		handle.setNeedDownloadChapters(chapterIds);
	}

	/**
	 * 购买未付费的章节，price是要付的书币。
	 */
	public void pay(List<Integer> unpaidIds, int price) {
		// ChapterBatHandle drops its listener once a download begins, so it is set again on every
		// call.
		handle.setListener(this);
		handle.doBatBuy(unpaidIds, price);
	}

	/**
	 * 下载还没下完的章节，失败的那一批排在最前。
	 */
	public void download() {
		handle.setListener(this);
		handle.doBatDownload();
	}

	@Override
	public void onChapterPaySuccess(ChapterPayResult result) {
		if (callback != null) {
			callback.onPayed(result);
		}
	}

	@Override
	public void onChapterPayConfirm(ChapterPayResult result) {
		if (callback != null) {
			callback.onPayAndDownload(result);
		}
	}

	@Override
	public void onChapterPayFailed(ChapterPayResult result) {
		if (callback != null) {
			callback.onPayFailed(result);
		}
	}

	@Override
	public void onChapterDownloadBegin() {
		if (callback != null) {
			callback.onDownloadStart();
		}
	}
}
