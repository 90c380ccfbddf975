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
        // Code -5 (nothing left to buy) downloads the chosen chapters, as the reader's confirm does.
        if (code == -5) {
            BuyWholeBookDialog.accessBatchPayHandle(dialog).doBatDownload();
        } else {
            // Pays for exactly the chapters and real cost carried by the result (the handle pays
            // for its tag's book).
            BuyWholeBookDialog.accessBatchPayHandle(dialog).doBatBuy(this.result.getNeedBuyChapters(), this.result.getRealCost());
        }
    }
}
