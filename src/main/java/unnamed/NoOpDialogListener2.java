/*
 * Second empty dialog click listener: onClick has no body, and the page passed in is only stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * 空操作对话框回调（第二个）
 */
public class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
    private final IReaderPage page;
    public NoOpDialogListener2(IReaderPage page) { this.page = page; }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
