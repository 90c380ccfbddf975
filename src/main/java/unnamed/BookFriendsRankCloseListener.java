/*
 * Click listener that closes its rank dialog and does nothing else, so any view it is attached to
 * acts as a plain close button.
 */
package unnamed;

import android.view.View;

import com.veltadex.dialog.BookFriendsRankDialog;

public class BookFriendsRankCloseListener implements View.OnClickListener {
    final BookFriendsRankDialog dialog;

    public BookFriendsRankCloseListener(BookFriendsRankDialog bookFriendsRankDialog) {
        this.dialog = bookFriendsRankDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
