/*
 * Background task that removes the given marks from the book shelf. Local marks lose their
 * bookmark state, download task, bookmark entry and file, and type 4 marks also lose their online
 * tag. Download marks lose their download task only. Any exception stops the loop and is printed,
 * so marks after the failing one are left untouched.
 */
package unnamed;

import com.veltadex.download.DownloadBookTask;
import com.veltadex.mark.DownloadMark;
import com.veltadex.mark.LocalMark;
import com.veltadex.mark.Mark;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.qq.mark.BookShelfProxy;
import com.veltadex.task.state.TaskStateEnum;
import com.veltadex.utils.Utility;

import java.io.File;
import java.util.List;

public class BookShelfRemoveMarksTask
  implements Runnable
{
  final BookShelfProxy proxy;
  final List marks;

  public BookShelfRemoveMarksTask(BookShelfProxy bookShelfProxy, List markList)
  {
    proxy = bookShelfProxy;
    marks = markList;
  }
  
  @Override
  public void run()
  {
    try
    {
      for (Mark mark : (List<Mark>)marks)
      {
        // For a local mark the id is used as the download task key and as the file path.
        if ((mark instanceof LocalMark))
        {
          BookShelfProxy.getBookmarkHandle(proxy).updateMarkState(mark.getId(), false);
          DownloadBookTask task = BookShelfProxy.getDownloadHandle(proxy).getTask(mark.getId());
          if (task != null) {
            BookShelfProxy.getDownloadDelegate(proxy).removeTask(task);
          }
          BookShelfProxy.getBookmarkHandle(proxy).removeByBookName(mark.getBookName());
          Utility.deleteFile(new File(mark.getId()));
          // Only type 4 marks have an online tag stored under the mark id, so only those have it
          // removed.
          if (mark.getType() == 4)
          {
            OnlineTag onlineTag = OnlineTagHandle.getInstance().getTag(mark.getId());
            OnlineTagHandle.getInstance().removeTag(onlineTag);
          }
          continue;
        }
        // A mark that is neither local nor download is skipped.
        if ((mark instanceof DownloadMark))
        {
          DownloadBookTask task = BookShelfProxy.getDownloadHandle(proxy).getTaskByBookId(mark.getBookId());
          // A task in the Installing state is kept, since it is already being turned into a local
          // book.
          if ((task != null) && (task.getState() != TaskStateEnum.Installing)) {
            BookShelfProxy.getDownloadDelegate(proxy).removeTask(task);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
