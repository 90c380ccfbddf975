/*
 * Runs once after the dialog container is first laid out: it checks the container's on-screen
 * position and applies the status bar inset when the container starts at screen y 0.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.veltadex.config.Log;
import com.veltadex.reader.view.menu.ReadPageTopDialog;

public class TopDialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ReadPageTopDialog dialog;

    public TopDialogLayoutListener(ReadPageTopDialog dialog) {
        this.dialog = dialog;
    }

    @TargetApi(16)
    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so that it runs only once. API 16 added
        // removeOnGlobalLayoutListener, and older versions use the deprecated
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            ReadPageTopDialog.getContainer(dialog).getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        } else {
            ReadPageTopDialog.getContainer(dialog).getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }
        int[] location = new int[2];
        ReadPageTopDialog.getContainer(dialog).getLocationOnScreen(location);
        Log.e("AbsWebView", "location = " + location[0] + ", " + location[1]);
        if (location[1] == 0) {
            dialog.applyStatusBarInset();
        }
    }
}
