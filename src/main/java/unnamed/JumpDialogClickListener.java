/*
 * Passes the page to JumpUtils.jump on any dialog click, so the jump behaviour lives entirely in
 * that utility.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;
import com.veltadex.utils.JumpUtils;

/**
 * 跳转对话框点击回调
 */
public class JumpDialogClickListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;
    public JumpDialogClickListener(IReaderPage page) { this.page = page; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JumpUtils.jump(page);
    }
}
