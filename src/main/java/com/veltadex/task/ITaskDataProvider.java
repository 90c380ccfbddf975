/*
 * Contract for the store of a module's tasks: listing, adding, checking membership by task or by
 * name, removing, and receiving the state context.
 */
package com.veltadex.task;

import java.util.List;

public abstract interface ITaskDataProvider
{
  public abstract List<Task> getTasks();

  public abstract void addTask(Task task);

  public abstract void setStateContext(TaskStateContext stateContext);

  public abstract boolean containsTask(Task task);

  public abstract boolean hasTask(String name);

  public abstract void removeTask(Task task);
}
