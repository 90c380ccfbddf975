/*
 * Handles the preview dialog's next click by choosing between two purchase paths.
 */
package unnamed;

import android.view.View;

import com.veltadex.view.style.ViewStyleManager;
import com.veltadex.view.style.ViewStylePreviewDialog;

public class PreviewDialogNextListener implements View.OnClickListener {
	final ViewStylePreviewDialog dialog;
	
	public PreviewDialogNextListener(ViewStylePreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// When the pending style id is set (not -1) and below the dialog's price, the dialog's
		// payment flow runs; otherwise the manager buys the dialog's style id at that price, given
		// the dialog.
		if (ViewStylePreviewDialog.getPendingStyleId(dialog) != -1 && 
				ViewStylePreviewDialog.getPendingStyleId(dialog) < ViewStylePreviewDialog.getPrice(dialog)) {
			ViewStylePreviewDialog.runPayment(dialog);
		} else {
			ViewStyleManager.getInstance().buyStyle(ViewStylePreviewDialog.getStyleId(dialog), ViewStylePreviewDialog.getPrice(dialog), dialog);
		}
	}

}
