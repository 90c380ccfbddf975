package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.veltadex.IReaderPage;
import com.veltadex.config.Config;

/**
 * {@link View.OnTouchListener} that hides the up/down help
 * view, records that it was shown, and returns {@code false}
 * to let the event continue propagating.
 */
public class HelpViewTouchListener
        implements View.OnTouchListener {

    final IReaderPage page;

    public HelpViewTouchListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touch both hides the help view and records it as shown, so the help is not offered
        // again.
        page.mHelpUpDownView.setVisibility(View.GONE);
        Config.UserConfig.markUpDownHelpShown(page.getInActivity());
        // Returning false leaves the touch unconsumed, so the views beneath still get it.
        return false;
    }
}
