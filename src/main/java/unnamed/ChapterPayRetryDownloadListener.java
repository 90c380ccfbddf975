/*
 * Download listener for retried downloads in the chapter pay activity. Success sends empty message
 * 200013 to the activity's retry success handler, and failure sends 200014 to its retry failed
 * handler; both are read from the activity when the callback fires.
 */
package unnamed;

import com.veltadex.download.DownLoadListener;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.pay.chapter.ChapterPayActivity;

public class ChapterPayRetryDownloadListener implements DownLoadListener
{
    final ChapterPayActivity activity;

    public ChapterPayRetryDownloadListener(ChapterPayActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onDownloadSuccess(DownloadBookTask aDownloadBookTask) {
        ChapterPayActivity.getRetryDownloadSuccessHandler(activity).sendEmptyMessage(200013);
    }

    @Override
    public void onDownloadFailed(DownloadBookTask paramDownloadBookTask) {
        ChapterPayActivity.getRetryDownloadFailedHandler(activity).sendEmptyMessage(200014);
    }
}
