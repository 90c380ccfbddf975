package unnamed;

import android.view.View;

import com.veltadex.view.VipReaderHelpMaskDialog;

public class MaskCloseClickListener implements View.OnClickListener {
	final VipReaderHelpMaskDialog dialog;

	public MaskCloseClickListener(VipReaderHelpMaskDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Closes the help mask.
	 */
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
