/*
 * Gives callers a narrow entry point to one module's BookTaskManager, which the constructor
 * fetches from TaskModuleCenter by module id. Facades built for the same id before a scope switch
 * share one manager, so tasks and listeners added through one facade are seen by the others. Task
 * actions become handleAction calls with the matching TaskActionEnum, and activateAll and
 * deactivateAll pass network changes on as data connected and disconnected.
 */
package com.veltadex.task;

import android.content.Context;

import com.veltadex.task.state.TaskActionEnum;
import com.veltadex.task.state.TaskStateEnum;

import java.util.List;

public class TaskFacade
{
  private BookTaskManager taskManager;

  public TaskFacade(int moduleId)
  {
    // The manager is fetched only once, so a later switchScope does not change the one this facade
    // holds.
    this.taskManager = TaskModuleCenter.getBookTaskManager(moduleId);
  }

  /**
   * start and stop lock only this facade, so two facades for the same module can still run them at
   * the same time on their shared manager.
   */
  public synchronized boolean start(Context context)
  {
    return this.taskManager.start(context);
  }

  public synchronized void stop()
  {
    this.taskManager.stop();
  }

  public boolean add(Task task)
  {
    return this.taskManager.addTask(task);
  }

  public void resume(Task task)
  {
    this.taskManager.handleAction(task, TaskActionEnum.Resume);
  }

  public void pause(Task task)
  {
    this.taskManager.handleAction(task, TaskActionEnum.Pause);
  }

  public void restart(Task task)
  {
    this.taskManager.handleAction(task, TaskActionEnum.Restart);
  }

  public void remove(Task task) {
    this.taskManager.handleAction(task, TaskActionEnum.Remove);
  }

  /**
   * A null or empty array is ignored; otherwise the same listener is registered once for each
   * state.
   */
  public void addListeners(TaskStateEnum[] states, TaskStateChangeListener listener) {
    if ((states == null) || (states.length <= 0)) {
      return;
    }

    for (TaskStateEnum taskState : states)
      this.taskManager.addListener(taskState, listener);
  }

  public void addListener(TaskStateEnum state, TaskStateChangeListener listener)
  {
    this.taskManager.addListener(state, listener);
  }

  public void removeListener(TaskStateEnum state, TaskStateChangeListener listener) {
    this.taskManager.removeListener(state, listener);
  }

  /**
   * Mirrors addListeners: a null or empty array is ignored, and the listener is removed from each
   * listed state.
   */
  public void removeListeners(TaskStateEnum[] states, TaskStateChangeListener listener) {
    if ((states == null) || (states.length <= 0)) {
      return;
    }

    for (TaskStateEnum taskState : states)
      this.taskManager.removeListener(taskState, listener);
  }

  public List<Task> getTasks()
  {
    return this.taskManager.getTasks();
  }

  public void installComplete(Task task) {
    this.taskManager.handleAction(task, TaskActionEnum.InstallComplete);
  }

  public boolean hasTask(String name) {
    return this.taskManager.hasTask(name);
  }

  public boolean isRunning() {
    return this.taskManager.isRunning();
  }

  public void executeTask(Task task) {
    this.taskManager.execute(task);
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
