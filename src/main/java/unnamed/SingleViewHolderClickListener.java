/*
 * Passes clicks on a single-chapter row's view on to the click listener held by that row's view
 * holder.
 */
package unnamed;

import android.view.View;

import com.veltadex.webview.ui.recycleview.BuyAllChapterSingleViewHolder;

public class SingleViewHolderClickListener implements View.OnClickListener {
    final BuyAllChapterSingleViewHolder holder;

    public SingleViewHolderClickListener(BuyAllChapterSingleViewHolder buyAllChapterSingleViewHolder) {
        this.holder = buyAllChapterSingleViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The holder's listener is read when the click happens rather than stored here; while it
        // is null the click is ignored.
        if (BuyAllChapterSingleViewHolder.getClickListener(this.holder) != null) {
            BuyAllChapterSingleViewHolder.getClickListener(this.holder).onClick(view);
        }
    }
}
