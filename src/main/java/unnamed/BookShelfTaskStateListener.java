/*
 * Reacts to download task state changes for the book shelf. When a task newly enters Installing,
 * its mark becomes local, the task is handed to the download delegate, and message 1006 refreshes
 * the shelf. A move to Failed only posts 1006.
 */
package unnamed;

import com.veltadex.download.DownloadBookTask;
import com.veltadex.qq.mark.BookShelfProxy;
import com.veltadex.task.TaskStateChangeListener;
import com.veltadex.task.TaskStateContext;
import com.veltadex.task.state.TaskStateEnum;

public class BookShelfTaskStateListener
  implements TaskStateChangeListener
{
  final BookShelfProxy proxy;

  public BookShelfTaskStateListener(BookShelfProxy bookShelfProxy)
  {
    proxy = bookShelfProxy;
  }
  
  @Override
  public void onStateChanged(TaskStateContext stateContext)
  {
    // The context's current state is the one before the change; the next state is the new one.
    TaskStateEnum currentState = stateContext.getNextState();
    TaskStateEnum previousState = stateContext.getCurrentState();
    // The new state must be Installing while the previous one was not, so repeated Installing
    // notices run the conversion only once.
    if ((currentState == TaskStateEnum.Installing) && (previousState != TaskStateEnum.Installing))
    {
      DownloadBookTask task = (DownloadBookTask)stateContext.getTask();
      BookShelfProxy.getBookmarkHandle(proxy).changeToLocal(task);
      BookShelfProxy.getDownloadDelegate(proxy).addTask(task);
      BookShelfProxy.sendDelayedMessage(proxy, 1006);
    }
    else if (currentState == TaskStateEnum.Failed)
    {
      // Any state change other than these two does nothing.
      BookShelfProxy.sendDelayedMessage(proxy, 1006);
    }
  }
}
