package unnamed;

import android.content.Intent;

import com.veltadex.IReaderPage;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.dialog.BookShelfDialog;
import com.veltadex.online.OnlineTag;
import com.veltadex.utils.ReportUtils;
import com.veltadex.utils.Utility;

/**
 * {@link BookShelfDialog.Add2ShelfCallback} for the
 * outer page.
 *
 * <ul>
 *   <li>If {@code success == true}: sets
 *       {@code addOnlineHistoryToShelf = true}; if the
 *       current {@link OnlineTag} is non-null and its
 *       book type is {@code 0}, adds the book to the
 *       shelf, sets the result {@code -1} with an intent
 *       holding {@code "bookId"}, and notifies about the
 *       added book. Then reports the event {@code "246"}.</li>
 *   <li>Otherwise: reports the event {@code "247"}.</li>
 * </ul>
 *
 * <p>In both cases it finishes the page at the end.
 */
public class AddToShelfCallback
        implements BookShelfDialog.Add2ShelfCallback {

    final IReaderPage page;

    public AddToShelfCallback(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // The flag is set on success even when the book type is not 0 and nothing is added.
            page.addOnlineHistoryToShelf = true;
            OnlineTag tag = page.getCurTag();
            // Only book type 0 is added to the shelf and given result -1 with "bookId". Other
            // types still report 246.
            if (tag != null && tag.getBookType() == 0) {
                Utility.addToShelf(page.getReaderApplicationContext(), tag);
                Intent intent = new Intent();
                intent.putExtra("bookId", tag.getBookId());
                page.setResult(-1, intent);
                Utility.notifyAddedToShelf(page.getOutActivity(), tag.getBookId());
            }
            // Null channel sources are sent as empty strings rather than null.
            ReportUtils.reportPage52Ext(
                    page.mNetWorkTypeName,
                    page.mResolution,
                    "246",
                    Long.toString(page.getBookNetID()),
                    "3",
                    ReaderBaseActivity.mChannelId,
                    page.mChannelSrc2 == null ? "" : page.mChannelSrc2,
                    page.mChannelSrc3 == null ? "" : page.mChannelSrc3,
                    page.mFrom1,
                    page.mFrom2,
                    page.mFrom3);
        } else {
            ReportUtils.reportPage52Detail(
                    page.mNetWorkTypeName,
                    page.mResolution,
                    "247",
                    Long.toString(page.getBookNetID()),
                    "3",
                    ReaderBaseActivity.mChannelId,
                    page.mChannelSrc2 == null ? "" : page.mChannelSrc2,
                    page.mChannelSrc3 == null ? "" : page.mChannelSrc3);
        }
        // The page finishes after every result, success or not. Both reports are therefore sent
        // while the page fields are still live.
        page.finish();
    }
}
