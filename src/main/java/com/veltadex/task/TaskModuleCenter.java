package com.veltadex.task;

import android.content.Context;

import com.veltadex.download.DownloadBookProvider;
import com.veltadex.download.DownloadManagerDelegate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TaskModuleCenter
{
  private static Map<Integer, BookTaskManager> bookTaskManagers = new HashMap<>();
  private static Map<Integer, ITaskManagerDelegate> delegates = new HashMap<>();
  private static Map<String, Map<Integer, ITaskManagerDelegate>> delegatesByScope = new HashMap<>();
  private static Map<String, Map<Integer, BookTaskManager>> bookTaskManagersByScope = new HashMap<>();

  static synchronized BookTaskManager getBookTaskManager(int paramInt)
  {
    if (!bookTaskManagers.containsKey(paramInt)) {
      int num = 1;
      if (paramInt == 1003)
        num = 2;
      else if (paramInt == 1001)
        num = 20;

      BookTaskManager bookTaskManager = new BookTaskManager(num);

      bookTaskManager.setDataProvider(createDataProvider(paramInt));

      bookTaskManagers.put(paramInt, bookTaskManager);
    } else {
      return bookTaskManagers.get(paramInt);
    }
    return bookTaskManagers.get(paramInt);
  }

  public static synchronized ITaskManagerDelegate getDelegate(int paramInt) {
    ITaskManagerDelegate retObj = delegates.get(paramInt);

    if (retObj == null) {
      retObj = createDelegate(paramInt);
    }

    return retObj;
  }

  public static ITaskManagerDelegate getTaskManagerDelegate(int paramInt) {
    return getDelegate(paramInt);
  }

  public static TaskList createTaskList(int paramInt) {
    return new TaskList();
  }

  public static synchronized ITaskManagerDelegate createDelegate(int paramInt)
  {
    ITaskManagerDelegate delegate = null;
    if (delegates.containsKey(paramInt)) {
      delegate = delegates.get(paramInt);
    }
    else {
      switch (paramInt) {
        case 1001:
          delegate = new DownloadManagerDelegate(paramInt);
      }

      delegates.put(paramInt, delegate);
    }

    return delegate;
  }

  public static synchronized TaskWorker createWorker(BookTaskManager bookTaskManager, Task task, Thread paramThread, Context context) {
    return TaskWorkerFactory.createWorker(bookTaskManager, task, paramThread, context);
  }

  private static synchronized ITaskDataProvider createDataProvider(int paramInt) {
    DownloadBookProvider downloadBookProvider = null;
    switch (paramInt) {
      case 1001:
        downloadBookProvider = new DownloadBookProvider();
    }

    return downloadBookProvider;
  }

  // Makes the maps of the given scope current and clears those of all other scopes.
  public static synchronized void switchScope(String paramString)
  {
    delegates = delegatesByScope.get(paramString);
    if (delegates == null) {
      delegates = new HashMap<>();
      delegatesByScope.put(paramString, delegates);
    }

    bookTaskManagers = bookTaskManagersByScope.get(paramString);
    if (bookTaskManagers == null) {
      bookTaskManagers = new HashMap<>();
      bookTaskManagersByScope.put(paramString, bookTaskManagers);
    }
    try
    {
      Iterator<String> kIterator = delegatesByScope.keySet().iterator();
      while (kIterator.hasNext()) {
        String key = kIterator.next();

        if ((key != null) && (!key.equals(paramString)))
        {
          Map<Integer, ITaskManagerDelegate> map = delegatesByScope.get(key);

          releaseDelegates(map);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    try
    {
      Iterator<String> kIterator = bookTaskManagersByScope.keySet().iterator();
      while (kIterator.hasNext()) {
        String key = kIterator.next();

        if ((key != null) && (!key.equals(paramString))) {
          Map<Integer, BookTaskManager> map = bookTaskManagersByScope.get(key);
          map.clear();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void releaseDelegates(Map<Integer, ITaskManagerDelegate> paramMap)
  {
    for (ITaskManagerDelegate delegate : paramMap.values()) {
      if (delegate != null) {
        delegate.release();
      }
    }
    paramMap.clear();
  }
}
