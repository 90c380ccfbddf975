/*
 * Finishes the reader page when clicked, whichever dialog button triggered the callback.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * 结束页面回调
 */
public class FinishPageListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;
    public FinishPageListener(IReaderPage page) { this.page = page; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.finish();
    }
}
