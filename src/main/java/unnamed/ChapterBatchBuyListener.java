package unnamed;

import android.content.DialogInterface;
import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.pay.chapter.ChapterPayResult;

/**
 * Alert-dialog click handler that captures the outer
 * page and a {@link ChapterPayResult}.
 *
 * <p>On confirm: if {@code result.getCode() == -5} it
 * sends message {@code 20004} with a null payload to the
 * page's handler and resets the batch handler. Otherwise
 * it starts the batch purchase with the needed chapters
 * and real cost, then shows the buy progress.
 */
public class ChapterBatchBuyListener
        implements DialogInterface.OnClickListener {

    final IReaderPage page;
    final ChapterPayResult result;

    public ChapterBatchBuyListener(IReaderPage page, ChapterPayResult result) {
        this.page = page;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int code = result.getCode();
        // Code -5 skips the purchase. Message 20004 is sent first, and then the batch handler is
        // reset.
        if (code == -5) {
            // obtainMessage binds the handler, so sendToTarget needs no explicit handler.
            Message msg = page.mHandler.obtainMessage(20004, null);
            msg.sendToTarget();
            page.mChapterBatHandle.reset();
        } else {
            // The purchase uses the batch handler's current buy option. The progress is shown
            // after buyChapters is called.
            page.mChapterBatHandle.buyChapters(
                    page.getBookNetID(),
                    result.getNeedBuyChapters(),
                    result.getRealCost(),
                    page.mChapterBatHandle.getBuyOption());
            page.showBuyProgress();
        }
    }
}
