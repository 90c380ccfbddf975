package unnamed;

import android.database.DataSetObserver;

import com.veltadex.view.CircledViewPager;

/**
 * Takes the adapter's new page count and rebuilds the pager's pages when the adapter's data
 * changes.
 */
public class CircledViewPagerDataObserver extends DataSetObserver {
    final CircledViewPager pager;

    public CircledViewPagerDataObserver(CircledViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        CircledViewPager.updatePageCount(pager, CircledViewPager.getAdapter(pager).getCount());
        CircledViewPager.refreshItems(pager);
    }
}
