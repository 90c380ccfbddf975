/*
 * Runnable that loads the rank dialog's URL into the dialog's web view when it runs.
 */
package unnamed;

import com.veltadex.dialog.BookFriendsRankDialog;

public class BookFriendsRankLoadUrlTask implements Runnable {
    final BookFriendsRankDialog dialog;

    public BookFriendsRankLoadUrlTask(BookFriendsRankDialog bookFriendsRankDialog) {
        this.dialog = bookFriendsRankDialog;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A null URL skips loading and leaves the web view as it was.
        if (BookFriendsRankDialog.getUrl(this.dialog) != null) {
            this.dialog.mWebview.loadUrl(BookFriendsRankDialog.getUrl(this.dialog));
        }
    }
}
