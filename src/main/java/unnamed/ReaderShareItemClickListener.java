/*
 * Forwards item clicks from a share list to ReaderShare.invokeOnItemClick with the same adapter
 * view, view, position and id, so the handling logic stays with the share object.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.veltadex.qq.booksns.ReaderShare;

public class ReaderShareItemClickListener implements AdapterView.OnItemClickListener {
    final ReaderShare share;

    public ReaderShareItemClickListener(ReaderShare share) {
        this.share = share;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ReaderShare.invokeOnItemClick(this.share, adapterView, view, position, id);
    }
}
