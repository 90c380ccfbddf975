package unnamed;

import android.view.View;

import com.veltadex.online.OnlineHolder;
import com.veltadex.webview.ui.recycleview.BuyAllChapterAdapter;
import com.veltadex.webview.ui.recycleview.BuyAllChapterPackageViewHolder;

/**
 * Keeps the adapter's selected-chapter collection in step with a package row's check state. It is
 * bound to one row position and one OnlineHolder.
 */
public class BuyAllChapterCheckListener implements View.OnClickListener {
    final BuyAllChapterAdapter adapter;
    final BuyAllChapterPackageViewHolder packageHolder;
    final OnlineHolder onlineHolder;
    final int position;

    public BuyAllChapterCheckListener(BuyAllChapterAdapter buyAllChapterAdapter, BuyAllChapterPackageViewHolder buyAllChapterPackageViewHolder, OnlineHolder onlineHolder, int position) {
        this.adapter = buyAllChapterAdapter;
        this.packageHolder = buyAllChapterPackageViewHolder;
        this.onlineHolder = onlineHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The holder's check state decides the action. Checking adds every chapter of the package,
        // and unchecking removes them all.
        if (this.packageHolder.isChecked()) {
            this.adapter.getSelectedItems().addAll(this.onlineHolder.getPackage().getPayItems());
        } else {
            this.adapter.getSelectedItems().removeAll(this.onlineHolder.getPackage().getPayItems());
        }
        // Refresh the chapter rows that follow the package row
        if (this.onlineHolder.isSelected()) {
            // For example, a package row at 3 with 5 chapters passes 4 and 9. The row's place now
            // (rows above may have opened or closed since it was bound).
            int position = this.packageHolder.getAdapterPosition();
            this.adapter.refreshItems(position + 1, (position + 1) + this.onlineHolder.getPackage().getChapterCount());
        }
        // Runs after the selection is updated, so listeners see the new contents.
        BuyAllChapterAdapter.onSelectionChanged(this.adapter);
    }
}
