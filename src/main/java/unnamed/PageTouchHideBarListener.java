/*
 * On any touch, hides the page's root view (8 is View.GONE) and records that the page guide has
 * been shown. Returning false lets the touch pass on to other handlers.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.veltadex.IReaderPage;
import com.veltadex.config.Config;

public class PageTouchHideBarListener implements View.OnTouchListener {
    final IReaderPage page;

    public PageTouchHideBarListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        IReaderPage.getRootView(page).setVisibility(8);
        Config.UserConfig.setPageGuideShown(page.getHostContext());
        return false;
    }
}
