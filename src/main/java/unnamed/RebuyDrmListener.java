/*
 * Dialog callback that asks the page to rebuy the DRM book on any click, ignoring which button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * 重新购买DRM书籍回调
 */
public class RebuyDrmListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;
    public RebuyDrmListener(IReaderPage page) { this.page = page; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.rebuyDrmBook();
    }
}
