/*
 * Click handler that clears one chapter's selection in the buy-all-chapter list by calling the
 * adapter's static setChapterSelected with false.
 */
package unnamed;

import android.view.View;

import com.veltadex.online.OnlineHolder;
import com.veltadex.webview.ui.recycleview.BuyAllChapterAdapter;
import com.veltadex.webview.ui.recycleview.BuyAllChapterSingleViewHolder;

public class BuyAllChapterDeselectClickListener implements View.OnClickListener {
    final BuyAllChapterAdapter adapter;
    final BuyAllChapterSingleViewHolder holder;
    final OnlineHolder onlineHolder;
    final int position;

    public BuyAllChapterDeselectClickListener(BuyAllChapterAdapter adapter, BuyAllChapterSingleViewHolder holder, OnlineHolder onlineHolder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.onlineHolder = onlineHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Passes the position captured at construction. The expand listener instead reads
        // getAdapterPosition at click time.
        BuyAllChapterAdapter.setChapterSelected(adapter, this.holder, this.onlineHolder, this.position, false);
    }
}
