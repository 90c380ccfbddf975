/*
 * Keeps, for each scope, registries of task managers and manager delegates keyed by module id.
 * Managers and delegates are created on first request and cached in the current scope's maps.
 * switchScope makes another scope's maps current and releases whatever is held for the other
 * scopes. Methods that read or replace the current maps are synchronized on the class.
 */
package com.veltadex.task;

import android.content.Context;

import com.veltadex.download.DownloadBookProvider;
import com.veltadex.download.DownloadManagerDelegate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TaskModuleCenter
{
  /**
   * The current scope's maps; until switchScope is first called, these initial maps belong to no
   * scope and switchScope does not release them.
   */
  private static Map<Integer, BookTaskManager> bookTaskManagers = new HashMap<>();
  private static Map<Integer, ITaskManagerDelegate> delegates = new HashMap<>();
  /**
   * Maps for every scope seen so far, by scope name; other scopes' maps are emptied but kept, so
   * going back to a scope starts from empty maps.
   */
  private static Map<String, Map<Integer, ITaskManagerDelegate>> delegatesByScope = new HashMap<>();
  private static Map<String, Map<Integer, BookTaskManager>> bookTaskManagersByScope = new HashMap<>();

  static synchronized BookTaskManager getBookTaskManager(int moduleId)
  {
    if (!bookTaskManagers.containsKey(moduleId)) {
      // Concurrency by module: 1003 gets 2, 1001 gets 20, and any other id gets 1.
      int num = 1;
      if (moduleId == 1003)
        num = 2;
      else if (moduleId == 1001)
        num = 20;

      BookTaskManager bookTaskManager = new BookTaskManager(num);

      // createDataProvider returns a provider only for 1001; other modules get null.
      bookTaskManager.setDataProvider(createDataProvider(moduleId));

      bookTaskManagers.put(moduleId, bookTaskManager);
    } else {
      return bookTaskManagers.get(moduleId);
    }
    return bookTaskManagers.get(moduleId);
  }

  public static synchronized ITaskManagerDelegate getDelegate(int moduleId) {
    ITaskManagerDelegate retObj = delegates.get(moduleId);

    // A miss goes to createDelegate, which also caches null for ids it has no delegate for, so
    // later calls for those ids return null.
    if (retObj == null) {
      retObj = createDelegate(moduleId);
    }

    return retObj;
  }

  public static ITaskManagerDelegate getTaskManagerDelegate(int moduleId) {
    return getDelegate(moduleId);
  }

  public static TaskList createTaskList(int moduleId) {
    return new TaskList();
  }

  public static synchronized ITaskManagerDelegate createDelegate(int moduleId)
  {
    ITaskManagerDelegate delegate = null;
    if (delegates.containsKey(moduleId)) {
      delegate = delegates.get(moduleId);
    }
    else {
      // Only 1001 gets a DownloadManagerDelegate; any other id stores and returns null.
      switch (moduleId) {
        case 1001:
          delegate = new DownloadManagerDelegate(moduleId);
      }

      delegates.put(moduleId, delegate);
    }

    return delegate;
  }

  public static synchronized TaskWorker createWorker(BookTaskManager bookTaskManager, Task task, Thread targetThread, Context context) {
    return TaskWorkerFactory.createWorker(bookTaskManager, task, targetThread, context);
  }

  private static synchronized ITaskDataProvider createDataProvider(int moduleId) {
    DownloadBookProvider downloadBookProvider = null;
    switch (moduleId) {
      case 1001:
        downloadBookProvider = new DownloadBookProvider();
    }

    return downloadBookProvider;
  }

  // Makes the maps of the given scope current and clears those of all other scopes.
  public static synchronized void switchScope(String scope)
  {
    delegates = delegatesByScope.get(scope);
    if (delegates == null) {
      delegates = new HashMap<>();
      delegatesByScope.put(scope, delegates);
    }

    bookTaskManagers = bookTaskManagersByScope.get(scope);
    if (bookTaskManagers == null) {
      bookTaskManagers = new HashMap<>();
      bookTaskManagersByScope.put(scope, bookTaskManagers);
    }
    // Each loop has its own catch, so a failure while releasing delegates does not stop other
    // scopes' managers from being cleared. Passing the current scope again only touches other
    // scopes' maps, which are already empty.
    try
    {
      Iterator<String> kIterator = delegatesByScope.keySet().iterator();
      while (kIterator.hasNext()) {
        String key = kIterator.next();

        if ((key != null) && (!key.equals(scope)))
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

        if ((key != null) && (!key.equals(scope))) {
          Map<Integer, BookTaskManager> map = bookTaskManagersByScope.get(key);
          // Managers are only dropped from the map, not stopped.
          map.clear();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void releaseDelegates(Map<Integer, ITaskManagerDelegate> scopeDelegates)
  {
    // Calls release on each non-null delegate, then empties the map so the next request in that
    // scope builds new ones.
    for (ITaskManagerDelegate delegate : scopeDelegates.values()) {
      if (delegate != null) {
        delegate.release();
      }
    }
    scopeDelegates.clear();
  }
}
