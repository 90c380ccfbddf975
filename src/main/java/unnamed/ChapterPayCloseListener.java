package unnamed;

import android.view.View;

import com.veltadex.dialog.ChapterPayDialog;

public class ChapterPayCloseListener implements View.OnClickListener {
    final ChapterPayDialog dialog;

    public ChapterPayCloseListener(ChapterPayDialog chapterPayDialog) {
        this.dialog = chapterPayDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Cancel only closes the dialog; the buy listener is not told.
        this.dialog.dismiss();
    }
}
