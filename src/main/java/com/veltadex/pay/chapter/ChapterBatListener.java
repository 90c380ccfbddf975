package com.veltadex.pay.chapter;

/**
 * Callbacks from ChapterBatHandle for pay outcomes and for the first batch start.
 */
public interface ChapterBatListener {

	void onPaySuccess(ChapterPayResult chapterPayResult);

	void onPayConfirm(ChapterPayResult chapterPayResult);

	void onPayFailed(ChapterPayResult chapterPayResult);

	void onNextBatchStarted();

}
