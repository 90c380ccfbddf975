/*
 * Toggles select-all on the chapter pay list by reading the button's current label. The check-all
 * label is switched to un-check-all and every adapter item is selected; the un-check-all label
 * does the reverse. Each branch then refreshes the list.
 */
package unnamed;

import android.view.View;

import com.veltadex.R;
import com.veltadex.pay.chapter.ChapterPayActivity;

public class ChapterPayCheckAllListener implements View.OnClickListener {
    final ChapterPayActivity activity;

    public ChapterPayCheckAllListener(ChapterPayActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String label = ChapterPayActivity.getSelectAllButton(this.activity).getText().toString();
        // The select-all state is held only in the button text, so a label matching neither string
        // leaves both selection and text unchanged.
        if (label.equals(this.activity.getString(R.string.pay_check_all))) {
            ChapterPayActivity.getSelectAllButton(this.activity).setText(this.activity.getString(R.string.pay_un_check_all));
            ChapterPayActivity.getAdapter(this.activity).selectAll(true);
            ChapterPayActivity.getAdapter(this.activity).notifyDataSetChanged();
        } else if (label.equals(this.activity.getString(R.string.pay_un_check_all))) {
            ChapterPayActivity.getSelectAllButton(this.activity).setText(this.activity.getString(R.string.pay_check_all));
            ChapterPayActivity.getAdapter(this.activity).selectAll(false);
            ChapterPayActivity.getAdapter(this.activity).notifyDataSetChanged();
        }
    }
}
