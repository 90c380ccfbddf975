package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * {@link DialogInterface.OnCancelListener} that, on
 * cancel, calls
 * {@code page.getInActivity().getWindow().closeAllPanels()}
 * to dismiss any open panels.
 */
public class CloseAllPanelsCancelListener
        implements DialogInterface.OnCancelListener {

    final IReaderPage page;

    public CloseAllPanelsCancelListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // getInActivity() must be non-null with a window, or cancel throws.
        page.getInActivity().getWindow().closeAllPanels();
    }
}
