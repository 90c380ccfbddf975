/*
 * Payment and download events that ChapterBatchDownloader reports to ChapterPayActivity, which
 * implements them.
 */
package com.veltadex.pay.chapter;

public interface ChapterPayCallback
{
    void onPayed(ChapterPayResult chapterpayresult);
    void onPayAndDownload(ChapterPayResult chapterpayresult);
    void onPayFailed(ChapterPayResult chapterpayresult);
    void onDownloadStart();
}
