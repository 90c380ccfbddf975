package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * Empty {@link DialogInterface.OnClickListener},
 * attached as a no-op handler.
 */
public class EmptyDialogClickListener
        implements DialogInterface.OnClickListener {

    final IReaderPage page;

    public EmptyDialogClickListener(IReaderPage page) {
        this.page = page;
    }

    /**
     * A no-op handler: any button press leaves page state unchanged.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // intentionally empty
    }
}
