/*
 * Passes a follow result from the network layer back to a web page by posting a
 * FollowResultNotifier that carries the code, the message and this callback's JavaScript callback
 * id.
 */
package unnamed;

import com.veltadex.net.bookfollow.BookUniteFollow;
import com.veltadex.qq.web.js.JSbookshelf;

public class BookUniteFollowCallback implements BookUniteFollow.BookUniteFollowListener {

    final JSbookshelf bookshelf;
    final String callbackId;

    public BookUniteFollowCallback(JSbookshelf qrjsbookshelf, String s1) {
        super();
        bookshelf = qrjsbookshelf;
        callbackId = s1;
    }

    public void onFollowResult(int i, String s1) {
        // When getHandler3 returns null the result is dropped; otherwise it is posted through
        // getHandler4.
        if (JSbookshelf.getHandler3(bookshelf) != null)
            JSbookshelf.getHandler4(bookshelf).post(new FollowResultNotifier(this, i, s1));
    }
}
