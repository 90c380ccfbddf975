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

  public BookShelfTaskStateListener(BookShelfProxy paramBookShelfProxy)
  {
    proxy = paramBookShelfProxy;
  }
  
  @Override
  public void onTaskStateChanged(TaskStateContext paramTaskStateContext)
  {
    TaskStateEnum currentState = paramTaskStateContext.getCurrentState();
    TaskStateEnum previousState = paramTaskStateContext.getPreviousState();
    if ((currentState == TaskStateEnum.Installing) && (previousState != TaskStateEnum.Installing))
    {
      DownloadBookTask task = (DownloadBookTask)paramTaskStateContext.getTask();
      BookShelfProxy.getMarkManager(proxy).addDownloadMark(task);
      BookShelfProxy.getTaskManager(proxy).addTask(task);
      BookShelfProxy.sendMessage(proxy, 1006);
    }
    else if (currentState == TaskStateEnum.Failed)
    {
      BookShelfProxy.sendMessage(proxy, 1006);
    }
  }
}
