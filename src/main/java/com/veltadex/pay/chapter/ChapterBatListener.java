/*
 * Callbacks for a chapter payment: three report an outcome with a ChapterPayResult, and one
 * reports that a download has begun, with no argument.
 */
package com.veltadex.pay.chapter;

public interface ChapterBatListener {

	void onChapterPaySuccess(ChapterPayResult chapterPayResult);

	void onChapterPayConfirm(ChapterPayResult chapterPayResult);

	void onChapterPayFailed(ChapterPayResult chapterPayResult);

	void onChapterDownloadBegin();

}
