/*
 * Click handler that toggles the buy-whole-book dialog's chapter list between expanded and
 * collapsed, reading the current state from the chapter adapter.
 */
package unnamed;

import android.view.View;

import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookSubmitClickListener implements View.OnClickListener {
    final BuyWholeBookDialog dialog;

    public BuyWholeBookSubmitClickListener(BuyWholeBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Toggling happens only when an operator is present and its pay type is neither 0 nor 1;
        // otherwise the click is ignored.
        if ((BuyWholeBookDialog.accessBookOperator(dialog) != null) && (BuyWholeBookDialog.accessBookOperator(dialog).getPayType() != 0) && (BuyWholeBookDialog.accessBookOperator(dialog).getPayType() != 1)) {
            if (BuyWholeBookDialog.accessChapterAdapter(dialog).isExpanded()) {
                BuyWholeBookDialog.accessCollapseList(dialog);
            } else {
                BuyWholeBookDialog.accessExpandList(dialog);
            }
        }
    }
}
