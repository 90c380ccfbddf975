/*
 * Dialog click listener with an empty onClick, so pressing the button it is attached to runs no
 * code here.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * 空操作对话框点击回调
 */
public class NoOpDialogListener implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
    private final IReaderPage page;
    public NoOpDialogListener(IReaderPage page) { this.page = page; }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) { }
}
