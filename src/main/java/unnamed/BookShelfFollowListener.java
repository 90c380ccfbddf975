/*
 * Listens for the follow new content check. On success it posts delayed message 1006 to the book
 * shelf proxy; on failure it only logs. Any other result code is ignored.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.bookfollow.FollowNewContent;
import com.veltadex.qq.mark.BookShelfProxy;

public class BookShelfFollowListener
  implements FollowNewContent.FollowNewContentListener
{
  final BookShelfProxy proxy;

  public BookShelfFollowListener(BookShelfProxy bookShelfProxy)
  {
    proxy = bookShelfProxy;
  }
  
  @Override
  public void onResult(int resultCode, Object data)
  {
    if (FollowNewContent.RESULT_SUCCESS == resultCode) {
      BookShelfProxy.sendDelayedMessage(proxy, 1006);
    } else if (FollowNewContent.RESULT_FAILURE == resultCode) {
      Log.error("BookShelfProxy", "update failed");
    }
  }
}
