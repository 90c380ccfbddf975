/*
 * Handles a tap on a group check box in the chapter pay list.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.veltadex.R;
import com.veltadex.pay.chapter.ui.ChapterPayAdapter;

public class ChapterPayCheckBoxClickListener implements View.OnClickListener {
    final ChapterPayAdapter adapter;
    final CheckBox checkBox;
    final int position;

    public ChapterPayCheckBoxClickListener(ChapterPayAdapter adapter, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // In free mode the tap is refused: a network error toast is shown and the box is set back
        // to checked before returning, so the adapter's selection is not touched.
        if (ChapterPayAdapter.isFreeModeOf(this.adapter)) {
            ChapterPayAdapter.showToastOf(this.adapter, ChapterPayAdapter.getPlugin(this.adapter).getResources().getString(R.string.network_connection_err));
            this.checkBox.setChecked(true);
            return;
        }
        // Otherwise the adapter toggles the group at the position captured when this listener was
        // built.
        this.adapter.toggleGroup(this.position);
    }
}
