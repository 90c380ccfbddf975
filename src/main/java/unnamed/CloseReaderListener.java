/*
 * Dialog callback that finishes the reader page on any click, because the which argument is never
 * checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * 关闭阅读器确认回调
 */
public class CloseReaderListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;
    public CloseReaderListener(IReaderPage page) { this.page = page; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.finish();
    }
}
