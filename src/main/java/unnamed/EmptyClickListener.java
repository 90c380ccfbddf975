/*
 * Dialog click listener that ignores both the dialog and the button index, so a button wired to it
 * only closes the dialog and changes nothing on the page.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * {@link DialogInterface.OnClickListener} with no
 * side effects.
 */
public class EmptyClickListener
        implements DialogInterface.OnClickListener {

    final IReaderPage page;

    public EmptyClickListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // intentionally empty
    }
}
