/*
 * Forwards a tap on a list item's indicator to the adapter's indicator listener, if one is set. It
 * passes the position and the opposite of the checked state captured when this listener was
 * created.
 */
package unnamed;

import android.view.View;

import com.veltadex.pay.chapter.ui.ChapterPayAdapter;

public class ChapterPayItemClickListener implements View.OnClickListener {
    final ChapterPayAdapter adapter;
    final int position;
    final boolean checked;

    public ChapterPayItemClickListener(ChapterPayAdapter adapter, int position, boolean checked) {
        this.adapter = adapter;
        this.position = position;
        this.checked = checked;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (ChapterPayAdapter.getIndicatorListener(this.adapter) != null) {
            // Example: a listener built with checked set to true reports false; that value stays
            // fixed for the listener's life.
            ChapterPayAdapter.getIndicatorListener(this.adapter).onIndicatorClick(this.position, !this.checked);
        }
    }
}
