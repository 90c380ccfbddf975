/*
 * Background task that sets the private flag on every bookmark from the given secret info string.
 * For each non-null mark, the proxy gives a state for its book id. A negative state leaves the
 * mark alone; otherwise both stores are updated. The time taken is logged only when there were
 * marks.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.database.BookMarkCacheHandle;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.qq.mark.BookShelfProxy;

import java.util.List;

public class BookShelfSecretUpdateTask
  implements Runnable
{
  final BookShelfProxy proxy;
  final String secretInfo;

  public BookShelfSecretUpdateTask(BookShelfProxy bookShelfProxy, String info)
  {
    proxy = bookShelfProxy;
    secretInfo = info;
  }
  
  @Override
  public void run()
  {
    long startTime = System.currentTimeMillis();
    if (BookShelfProxy.getBookmarkHandle(proxy) != null)
    {
      List<Mark> marks = BookShelfProxy.getBookmarkHandle(proxy).getAllMarks();
      if ((marks != null) && (marks.size() != 0))
      {
        for (Mark mark : marks)
        {
          if (mark != null)
          {
            long bookId = mark.getBookId();
            int state = BookShelfProxy.getSecretFlag(proxy, bookId, secretInfo);
            if (state >= 0)
            {
              int privateFlag;
              // State 0 maps to private flag 1 and any positive state maps to 0; for example,
              // state 2 clears the flag.
              if (state == 0) {
                privateFlag = 1;
              } else {
                privateFlag = 0;
              }
              BookmarkHandle.getInstance().updatePrivate(bookId, privateFlag);
              BookMarkCacheHandle.getInstance().updatePrivate(bookId, privateFlag);
            }
          }
        }
        Log.colorDebug("BookShelfProxy", "update secret info cost(ms) " + (System.currentTimeMillis() - startTime));
      }
    }
  }
}
