/*
 * Keeps a registry of download tasks keyed by their taskId and forwards start and cancel requests
 * to the registered task, doing nothing for an unknown id.
 */
package com.veltadex.dtask;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public abstract class AbsDTaskManager<T extends AbsDTask> {

  /**
   * Hashtable rejects null keys, so a task with a null taskId throws in hasTask.
   */
  private Map<String, T> taskMap = new Hashtable<String, T>();

  public boolean hasTask(String taskId) {
    return taskMap.containsKey(taskId);
  }

  public void addTask(T task) {
    // A duplicate id is ignored and the first registered task stays.
    if (task != null && !hasTask(task.taskId)) {
      taskMap.put(task.taskId, task);
    }
  }

  public T getTask(String taskId) {
    return taskMap.get(taskId);
  }

  public List<T> getAllTasks() {
    List<T> ret = new ArrayList<>();
    for (Map.Entry<String, T> entry : taskMap.entrySet()) {
      ret.add(entry.getValue());
    }
    return ret;
  }

  public void startTaskById(String taskId) {
    // An unknown id gives null here, which startTask skips.
    startTask(getTask(taskId));
  }

  public void startTask(T task) {
    if (task != null) {
      task.start();
    }
  }

  public void cancelTaskById(String taskId) {
    cancelTask(getTask(taskId));
  }

  public void cancelTask(T task) {
    if (task != null) {
      task.cancel();
    }
  }
}
