package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * Cancel listener for the chapter-handle dialog.
 *
 * <p>When the user cancels the dialog, this listener
 * forwards the cancellation to the page's chapter
 * handle, if any.
 */
public class ChapterHandleCancelListener
        implements DialogInterface.OnCancelListener {

    final IReaderPage page;

    public ChapterHandleCancelListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The handle may be absent. In that case the cancel does nothing beyond closing the
        // dialog.
        if (page.mChapterHandle != null) {
            page.mChapterHandle.cancel();
        }
    }
}
