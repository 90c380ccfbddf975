/*
 * Dismisses the style preview dialog when the close view is clicked, and does nothing else.
 */
package unnamed;

import android.view.View;

import com.veltadex.view.style.ViewStylePreviewDialog;

public class PreviewDialogCloseListener  implements View.OnClickListener {
	final ViewStylePreviewDialog dialog;
	
	public PreviewDialogCloseListener(ViewStylePreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
