/*
 * Download listener for the chapter pay activity that turns each download outcome into an empty
 * message: 200013 goes to the activity's success handler and 200014 to its failed handler. Both
 * handlers are read from the activity when the callback fires.
 */
package unnamed;

import com.veltadex.download.DownLoadListener;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.pay.chapter.ChapterPayActivity;

public class ChapterPayDownloadListener implements DownLoadListener
{
    final ChapterPayActivity activity;


    public ChapterPayDownloadListener(ChapterPayActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onDownloadSuccess(DownloadBookTask aDownloadBookTask) {
        ChapterPayActivity.getDownloadSuccessHandler(activity).sendEmptyMessage(200013);
    }

    @Override
    public void onDownloadFailed(DownloadBookTask paramDownloadBookTask) {
        ChapterPayActivity.getDownloadFailedHandler(activity).sendEmptyMessage(200014);
    }

}
