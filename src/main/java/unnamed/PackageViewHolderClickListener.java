/*
 * Passes clicks on a package row's view on to the click listener held by that row's view holder.
 */
package unnamed;

import android.view.View;

import com.veltadex.webview.ui.recycleview.BuyAllChapterPackageViewHolder;

public class PackageViewHolderClickListener implements View.OnClickListener {
    final BuyAllChapterPackageViewHolder holder;

    public PackageViewHolderClickListener(BuyAllChapterPackageViewHolder buyAllChapterPackageViewHolder) {
        this.holder = buyAllChapterPackageViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The listener is looked up on every click, so one set or replaced after this object is
        // built still takes effect; with none set, the click does nothing.
        if (BuyAllChapterPackageViewHolder.getClickListener(this.holder) != null) {
            BuyAllChapterPackageViewHolder.getClickListener(this.holder).onClick(view);
        }
    }
}
