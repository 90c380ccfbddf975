package com.veltadex.task;

import java.util.List;

public abstract interface ITaskDataProvider
{
  public abstract List<Task> getTasks();

  public abstract void addTask(Task paramTask);

  public abstract void setStateContext(TaskStateContext paramTaskStateContext);

  public abstract boolean containsTask(Task paramTask);

  public abstract boolean hasTask(String paramString);

  public abstract void removeTask(Task paramTask);
}
