/*
 * Handles a dialog button click by calling finishRefresh on the ReaderConfigServiceManager
 * singleton; the dialog and button index are ignored, so every button wired to this listener
 * triggers the same call.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;
import com.veltadex.dtask.service.ReaderConfigServiceManager;

/**
 * Alert-dialog click handler.
 *
 * <p>On dialog confirm, calls
 * {@code ReaderConfigServiceManager.getInstance().finishRefresh()}.
 */
public class ConfigClearListener
        implements DialogInterface.OnClickListener {

    final IReaderPage page;

    public ConfigClearListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReaderConfigServiceManager.getInstance().finishRefresh();
    }
}
