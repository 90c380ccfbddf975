/*
 * Cancel listener that does nothing when its dialog is cancelled, so cancelling only closes the
 * dialog and changes no page state.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * {@link DialogInterface.OnCancelListener} with no
 * side effects.
 */
public class EmptyCancelListener
        implements DialogInterface.OnCancelListener {

    final IReaderPage page;

    public EmptyCancelListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // intentionally empty
    }
}
