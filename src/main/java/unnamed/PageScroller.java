/*
 * Smooth scroller for the custom linear layout manager. It asks the manager for the scroll
 * direction toward the target and scrolls at a fixed physical speed.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.veltadex.reader.view.CustomLinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;

public class PageScroller extends LinearSmoothScroller {

    final CustomLinearLayoutManager layoutManager;

    public PageScroller(CustomLinearLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int layoutDirection) {
        return layoutManager.computeScrollVectorForPosition(layoutDirection);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // densityDpi is pixels per inch, so this works out to 50 ms per inch. At 480 dpi each
        // pixel takes about 0.104 ms, so 1000 px takes about 104 ms.
        return 50.0F / displayMetrics.densityDpi;
    }
}
