package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * {@link DialogInterface.OnClickListener} used as a
 * silent no-op click callback.
 */
public class SilentClickListener
        implements DialogInterface.OnClickListener {

    final IReaderPage page;

    public SilentClickListener(IReaderPage page) {
        this.page = page;
    }

    /**
     * A no-op for every button. The page reference is never read.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // intentionally empty - silent dismiss only
    }
}
