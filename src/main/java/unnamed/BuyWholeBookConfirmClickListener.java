package unnamed;

import android.content.DialogInterface;

import com.veltadex.pay.chapter.ChapterPayResult;
import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookConfirmClickListener implements DialogInterface.OnClickListener {
    final BuyWholeBookDialog dialog;
    final ChapterPayResult result;

    public BuyWholeBookConfirmClickListener(BuyWholeBookDialog dialog, ChapterPayResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int code = this.result.getCode();
        // Code -5 retries the previous batch payment instead of starting a new one.
        if (code == -5) {
            BuyWholeBookDialog.accessBatchPayHandle(dialog).retryPay();
        } else {
            // The book id must parse as a long, or parseLong throws NumberFormatException.
            Long bookId = Long.parseLong(BuyWholeBookDialog.accessBookOperator(dialog).getBookId());
            // Pays for exactly the chapters and real cost carried by the result.
            BuyWholeBookDialog.accessBatchPayHandle(dialog).pay(bookId.longValue(), this.result.getNeedBuyChapters(), this.result.getRealCost(), BuyWholeBookDialog.accessChapterAdapter(dialog).getPayInfo());
        }
    }
}
