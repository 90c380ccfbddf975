/*
 * Third empty dialog click listener: the callback returns at once, whichever button or dialog
 * raised it.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;

/**
 * 空操作对话框回调（第三个）
 */
public class NoOpDialogListener3 implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
    private final IReaderPage page;
    public NoOpDialogListener3(IReaderPage page) { this.page = page; }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
