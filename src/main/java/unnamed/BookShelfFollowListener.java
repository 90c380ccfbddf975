package unnamed;

import com.veltadex.config.Log;
import com.veltadex.bookfollow.FollowNewContent;
import com.veltadex.qq.mark.BookShelfProxy;

public class BookShelfFollowListener
  implements FollowNewContent.FollowNewContentListener
{
  final BookShelfProxy proxy;

  public BookShelfFollowListener(BookShelfProxy paramBookShelfProxy)
  {
    proxy = paramBookShelfProxy;
  }
  
  @Override
  public void onResult(int paramInt, Object paramObject)
  {
    if (107 == paramInt) {
      BookShelfProxy.sendDelayedMessage(proxy, 1006);
    } else if (108 == paramInt) {
      Log.error("BookShelfProxy", "update failed");
    }
  }
}
