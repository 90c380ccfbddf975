/*
 * Leaves pay mode on the chapter pay screen.
 */
package unnamed;

import android.view.View;

import com.veltadex.pay.chapter.ChapterPayActivity;

public class ChapterPayHideListener implements View.OnClickListener {
    final ChapterPayActivity activity;

    public ChapterPayHideListener(ChapterPayActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The values 8 and 0 are View.GONE and View.VISIBLE: the pay panel leaves the layout and
        // the edit panel is shown, and then pay mode is cleared.
        ChapterPayActivity.getPayPanel(this.activity).setVisibility(8);
        ChapterPayActivity.getEditPanel(this.activity).setVisibility(0);
        ChapterPayActivity.setPayMode(this.activity, false);
    }
}
