/*
 * Renders one page's bitmap ahead of time at the reader width and visible height in ALPHA_8, one
 * byte per pixel. The returned bitmap is not kept here, so the call matters only for what
 * BitmapManagerImpl does inside it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.veltadex.config.Log;
import com.veltadex.reader.bitmap.BitmapManagerImpl;
import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.paint.presenter.QRPagePresenter;

public class PreLoadLastBitmapTask implements Runnable {
    final QRPagePresenter presenter;
    final QRReaderManager manager;

    public PreLoadLastBitmapTask(QRReaderManager qrReaderManager, QRPagePresenter presenter) {
        manager = qrReaderManager;
        this.presenter = presenter;
    }

    public void run() {
        Log.colorDebug("QRReaderManager", "preLoadLastBitmap load = " + presenter);
        try {
            BitmapManagerImpl.getBitmap(presenter, manager.getReaderWidth(), manager.getVisibleHeight(), Bitmap.Config.ALPHA_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
