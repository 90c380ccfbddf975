/*
 * After a chapter payment, hides progress, marks the paid chapters in the list, and opens dialog
 * 1002. The bundle it passes carries the result text and the whole result object.
 */
package unnamed;

import android.os.Bundle;

import com.veltadex.pay.chapter.ChapterPayResult;
import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookPayedRunnable implements Runnable {
    final BuyWholeBookDialog dialog;

    final ChapterPayResult result;

    public BuyWholeBookPayedRunnable(BuyWholeBookDialog dialog, ChapterPayResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void run() {
        BuyWholeBookDialog.accessHideProgress(this.dialog);
        BuyWholeBookDialog.accessChapterAdapter(this.dialog).updatePayedChapters(this.result.getPayedChapters());
        Bundle bundle = new Bundle();
        bundle.putString("message", this.result.getResultStr());
        // The result is passed whole as a Serializable under a fixed key, so the opened dialog can
        // read more than the message.
        bundle.putSerializable("com.qq.reader.pay.ChapterPayResult", this.result);
        BuyWholeBookDialog.accessShowDialog(this.dialog, 1002, bundle);
    }
}
