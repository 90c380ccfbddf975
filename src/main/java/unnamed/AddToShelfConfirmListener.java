/*
 * Handles confirming the add-to-shelf dialog: it shelves the current online tag if needed, then
 * either posts a message or closes the page.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.IReaderPage;
import com.veltadex.online.OnlineTag;
import com.veltadex.utils.Utility;

/**
 * 添加到书架确认对话框回调
 */
public class AddToShelfConfirmListener implements DialogInterface.OnClickListener {
    private final IReaderPage page;

    public AddToShelfConfirmListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before the tag check, so it is set even when there is no current tag.
        page.addOnlineHistoryToShelf = true;
        OnlineTag onlineTag = page.getCurTag();
        if (onlineTag != null && onlineTag.getShelfState() == 0) {
            Utility.addToShelf(page.getReaderApplicationContext(), onlineTag);
        }
        // A null tag or a nonzero save state finishes the page at once. Only a zero save state
        // hands off to the handler through message 8000.
        if (onlineTag != null && onlineTag.getSaveState() == 0) {
            page.mHandler.sendEmptyMessage(8000);
        } else {
            page.finish();
        }
    }
}
