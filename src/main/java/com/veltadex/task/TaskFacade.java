package com.veltadex.task;

import android.content.Context;

import com.veltadex.task.state.TaskActionEnum;
import com.veltadex.task.state.TaskStateEnum;

import java.util.List;

public class TaskFacade
{
  private BookTaskManager taskManager;

  public TaskFacade(int paramInt)
  {
    this.taskManager = TaskModuleCenter.getBookTaskManager(paramInt);
  }

  public synchronized boolean start(Context paramContext)
  {
    return this.taskManager.start(paramContext);
  }

  public synchronized void stop()
  {
    this.taskManager.stop();
  }

  public boolean add(Task paramTask)
  {
    return this.taskManager.addTask(paramTask);
  }

  public void resume(Task paramTask)
  {
    this.taskManager.handleAction(paramTask, TaskActionEnum.Resume);
  }

  public void pause(Task paramTask)
  {
    this.taskManager.handleAction(paramTask, TaskActionEnum.Pause);
  }

  public void restart(Task paramTask)
  {
    this.taskManager.handleAction(paramTask, TaskActionEnum.Restart);
  }

  public void remove(Task paramTask) {
    this.taskManager.handleAction(paramTask, TaskActionEnum.Remove);
  }

  public void addListeners(TaskStateEnum[] paramArrayOfTaskStateEnum, TaskStateChangeListener paramTaskStateChangeListener) {
    if ((paramArrayOfTaskStateEnum == null) || (paramArrayOfTaskStateEnum.length <= 0)) {
      return;
    }

    for (TaskStateEnum taskState : paramArrayOfTaskStateEnum)
      this.taskManager.addListener(taskState, paramTaskStateChangeListener);
  }

  public void addListener(TaskStateEnum paramTaskStateEnum, TaskStateChangeListener paramTaskStateChangeListener)
  {
    this.taskManager.addListener(paramTaskStateEnum, paramTaskStateChangeListener);
  }

  public void removeListener(TaskStateEnum paramTaskStateEnum, TaskStateChangeListener paramTaskStateChangeListener) {
    this.taskManager.removeListener(paramTaskStateEnum, paramTaskStateChangeListener);
  }

  public void removeListeners(TaskStateEnum[] paramArrayOfTaskStateEnum, TaskStateChangeListener paramTaskStateChangeListener) {
    if ((paramArrayOfTaskStateEnum == null) || (paramArrayOfTaskStateEnum.length <= 0)) {
      return;
    }

    for (TaskStateEnum taskState : paramArrayOfTaskStateEnum)
      this.taskManager.removeListener(taskState, paramTaskStateChangeListener);
  }

  public List<Task> getTasks()
  {
    return this.taskManager.getTasks();
  }

  public void installComplete(Task paramTask) {
    this.taskManager.handleAction(paramTask, TaskActionEnum.InstallComplete);
  }

  public boolean hasTask(String paramString) {
    return this.taskManager.hasTask(paramString);
  }

  public boolean isRunning() {
    return this.taskManager.isRunning();
  }

  public void executeTask(Task paramTask) {
    this.taskManager.execute(paramTask);
  }

  public void setConcurrentTasks(int number) {
    this.taskManager.setConcurrentTasks(number);
  }

  public void deactivateAll() {
    this.taskManager.onDataDisconnected();
  }

  public void activateAll() {
    this.taskManager.onDataConnected();
  }
}
