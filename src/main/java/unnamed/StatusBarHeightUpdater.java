/*
 * Measures the status bar as the top of the window's visible display frame and stores it in
 * Constant.statusBarHeight.
 */
package unnamed;

import android.graphics.Rect;

import com.veltadex.IReaderPage;
import com.veltadex.config.Constant;

/**
 * 状态栏高度更新任务
 */
public class StatusBarHeightUpdater implements Runnable {
    private final IReaderPage page;
    public StatusBarHeightUpdater(IReaderPage page) { this.page = page; }

    @Override
    public void run() {
        final Rect frame = new Rect();
        page.getInActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // Negative or zero tops are stored as 0, so the shared height is never below zero.
        if (statusBarHeight <= 0) {
            statusBarHeight = 0;
        }
        Constant.statusBarHeight = statusBarHeight;
    }
}
