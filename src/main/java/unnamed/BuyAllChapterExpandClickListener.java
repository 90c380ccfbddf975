package unnamed;

import android.view.View;

import com.veltadex.online.OnlineHolder;
import com.veltadex.webview.ui.recycleview.BuyAllChapterAdapter;
import com.veltadex.webview.ui.recycleview.BuyAllChapterPackageViewHolder;

public class BuyAllChapterExpandClickListener implements View.OnClickListener {
    final BuyAllChapterAdapter adapter;
    final OnlineHolder onlineHolder;
    final BuyAllChapterPackageViewHolder packageHolder;
    final int position;

    public BuyAllChapterExpandClickListener(BuyAllChapterAdapter adapter, OnlineHolder onlineHolder, BuyAllChapterPackageViewHolder packageHolder, int position) {
        this.adapter = adapter;
        this.onlineHolder = onlineHolder;
        this.packageHolder = packageHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The row's place now: rows above may have opened or closed since it was bound.
        int position = this.packageHolder.getAdapterPosition();
        // The online holder's selected flag tracks whether the package is expanded, and it is
        // flipped only after the list changes.
        if (this.onlineHolder.isSelected()) {
            this.packageHolder.collapse();
            // removeAll drops this package's chapter rows (the same holder objects, which compare
            // by identity), i.e. the ones below this position.
            BuyAllChapterAdapter.getItems(adapter).removeAll(this.onlineHolder.getPackage().getHolders());
            // The range starts after the package row. For example, at position 3 with a count of
            // 4, rows 4 to 7 are reported removed.
            adapter.notifyItemRangeRemoved(position + 1, this.onlineHolder.getPackage().getChapterCount());
        } else {
            this.packageHolder.expand();
            // Chapters go right below the package row, so with position 3 and 4 chapters they
            // occupy rows 4 to 7.
            BuyAllChapterAdapter.getItems(adapter).addAll(position + 1, this.onlineHolder.getPackage().getHolders());
            adapter.notifyItemRangeInserted(position + 1, this.onlineHolder.getPackage().getChapterCount());
        }
        this.onlineHolder.setSelected(!this.onlineHolder.isSelected());
    }
}
