/*
 * Finishes the reader page whenever its dialog button is clicked, whatever the which value passed
 * in.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * 退出阅读器回调
 */
public class ExitReaderListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;
    public ExitReaderListener(IReaderPage page) { this.page = page; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.finish();
    }
}
