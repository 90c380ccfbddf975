/*
 * Watches key events on the reader settings dialog: a Back press, when SysUtil allows the dialog
 * to close, flags the presenter to restore on cancel.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.veltadex.reader.controller.ReaderSettingPresenter;
import com.veltadex.utils.SysUtil;
import com.veltadex.view.DialogTouchListener;

public class ReaderDialogTouchListener implements DialogTouchListener {

    public ReaderDialogTouchListener(ReaderSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void touchHandle(MotionEvent ev) {
    }

    @Override
    public boolean keyHandle(int keycode, KeyEvent keyEvent) {
        if (keycode == KeyEvent.KEYCODE_BACK && SysUtil.isDialogClosable()) {
            ReaderSettingPresenter.setRestoreOnCancel(this.presenter, true);
        }
        // Returns false in every case, so the key is left unconsumed.
        return false;
    }

    final ReaderSettingPresenter presenter;
}
