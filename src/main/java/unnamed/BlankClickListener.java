package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * Alert-dialog click handler with no side effects.
 */
public class BlankClickListener
        implements DialogInterface.OnClickListener {

    final IReaderPage page;

    public BlankClickListener(IReaderPage page) {
        this.page = page;
    }

    /**
     * A no-op for every button; the page reference is never used.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // intentionally empty
    }
}
