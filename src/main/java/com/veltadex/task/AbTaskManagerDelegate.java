/*
 * Keeps a module's tasks in two places that must stay in step: a TaskFacade, which holds task
 * state, listeners and the running service, and a TaskList, which holds order. Most methods just
 * forward to the facade, while addTask and removeTask update both. startService clears the list,
 * starts the facade and rebuilds the list from it, pausing tasks that were preparing or running,
 * and release stops the facade and clears the list. Many public methods are plain aliases of
 * others, such as deleteTask, createTask, pauseTask, cancelTask, init, start, stopService and
 * isStarted.
 */
package com.veltadex.task;

import android.content.Context;

import com.veltadex.config.Log;
import com.veltadex.task.state.TaskStateEnum;

import java.util.ArrayList;
import java.util.List;

import unnamed.TaskDispatchRunnable;

public abstract class AbTaskManagerDelegate implements ITaskManagerDelegate
{
    /**
     * task门面
     */
    public TaskFacade taskFacade;
    /**
     * task列表
     */
    public TaskList   taskList;

    public AbTaskManagerDelegate(int moduleId)
    {
        // Both fields get the same moduleId, so the facade and the list belong to one module.
        taskFacade = new TaskFacade(moduleId);
        taskList = TaskModuleCenter.createTaskList(moduleId);
    }

    /**
     * 添加任务
     *
     * @param task 任务
     * @return 返回true代表添加成功，否则返回false
     */
    public boolean addTask(Task task)
    {
        boolean result;
        // The list is checked first, so a task already listed never reaches taskFacade.add. Adding
        // the same task twice gives true, then false. If the facade refuses a task, the list is
        // left untouched. addFirst puts the newest task at the head.
        if (!this.taskList.contains(task) && this.taskFacade.add(task))
        {
            this.taskList.addFirst(task);
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }

    public boolean hasTask(String taskUUID)
    {
        return this.taskFacade.hasTask(taskUUID);
    }

    public List<Task> getTasks()
    {
        return this.taskList.getAll();
    }

    public void removeTask(Task task)
    {
        // The task is removed from the list first, then from the facade, and neither result is
        // checked.
        this.taskList.remove(task);
        this.taskFacade.remove(task);
    }

    public void deleteTask(Task task)
    {
        removeTask(task);
    }

    public boolean createTask(Task task)
    {
        return addTask(task);
    }

    public void notifyInstallComplete(Task task)
    {
        this.taskFacade.installComplete(task);
    }

    public void pauseTask(Task task)
    {
        stopTask(task);
    }

    public void resumeTask(Task task)
    {
        this.taskFacade.resume(task);
    }

    public void restartTask(Task task)
    {
        this.taskFacade.restart(task);
    }

    public boolean existTask(String name)
    {
        return hasTask(name);
    }

    /**
     * Tasks whose file is downloaded and handled.
     */
    public List<Task> getInstalledTasks()
    {
        List<Task> installed = new ArrayList<Task>();
        // This reads the facade's tasks, not taskList, so tasks removed from the list by
        // executeTask still count here.
        for (Task task : this.taskFacade.getTasks())
        {
            if (task.getState() == TaskStateEnum.InstallCompleted)
            {
                installed.add(task);
            }
        }
        return installed;
    }

    public int getActiveTaskCount()
    {
        int count = 0;
        for (Task task : this.taskFacade.getTasks())
        {
            // Only Started counts, so DeactiveStarted and Prepared tasks are not counted as
            // active.
            if (task.getState() == TaskStateEnum.Started)
            {
                count++;
            }
        }
        return count;
    }

    public void setConcurrentTasksQuantity(int number)
    {
        this.taskFacade.setConcurrentTasks(number);
    }

    public void deactivateTasks()
    {
        this.taskFacade.deactivateAll();
    }

    public void activateTasks()
    {
        this.taskFacade.activateAll();
    }

    public void stopTask(Task task)
    {
        this.taskFacade.pause(task);
    }

    public void addStateChangeListener(
            TaskStateEnum[] taskStateEnums, TaskStateChangeListener listener)
    {
        this.taskFacade.addListeners(taskStateEnums, listener);
    }

    public void registerStateChangeListener(TaskStateEnum[] taskStateEnums, TaskStateChangeListener listener)
    {
        addStateChangeListener(taskStateEnums, listener);
    }

    public void registerStateChangeListener(TaskStateEnum taskStateEnum, TaskStateChangeListener listener)
    {
        this.taskFacade.addListener(taskStateEnum, listener);
    }

    public void registerStateListener(TaskStateEnum[] taskStateEnums, TaskStateChangeListener listener)
    {
        addStateChangeListener(taskStateEnums, listener);
    }

    public void removeStateChangeListener(TaskStateEnum[] taskStateEnums,
                                          TaskStateChangeListener listener)
    {
        this.taskFacade.removeListeners(taskStateEnums, listener);
    }

    public void removeStateChangeListener(TaskStateEnum taskStateEnum, TaskStateChangeListener listener)
    {
        this.taskFacade.removeListener(taskStateEnum, listener);
    }

    public void unregisterStateListener(TaskStateEnum[] taskStateEnums, TaskStateChangeListener listener)
    {
        removeStateChangeListener(taskStateEnums, listener);
    }

    /**
     * 直接执行task
     */
    public void executeTask(Task task)
    {
        // A null task is ignored.
        if (task != null)
        {
            // The task leaves the list before dispatch and the facade is not told here, so
            // getTasks stops showing it while the facade still holds it. Each call starts its own
            // thread.
            this.taskList.remove(task);
            new Thread(new TaskDispatchRunnable(this, task)).start();
        }
    }

    public void cancelTask(Task task)
    {
        removeTask(task);
    }

    /**
     * 启动service。
     *
     * @param context context
     * @return 返回true代表成功接受这次调用并启动，否则返回false。
     */
    public boolean init(Context context)
    {
        return startService(context);
    }

    public boolean start(Context context)
    {
        return startService(context);
    }

    public synchronized boolean startService(Context context)
    {
        Log.colorVerbose("LoggingProgress", Thread.currentThread().getName() + ", startService is called.");

        boolean result;

        // A second call while the facade runs returns false and does not clear or reload the list.
        // Otherwise the list is emptied first, so reloadTasks rebuilds it only from what the
        // started facade reports.
        if (isServiceRunning())
        {
            result = false;
        }
        else
        {
            // 首先清除上次遗留的数据。
            this.taskList.clear();

            // 启动TaskFacade
            this.taskFacade.start(context);

            // 加载可能遗留的task，并恢复它们的状态。
            reloadTasks();

            result = true;
        }

        return result;
    }

    /**
     * 重载task，并暂停其中处于准备或运行状态的task。
     */
    protected synchronized void reloadTasks()
    {
        List<Task> tasks = this.taskFacade.getTasks();
        // A null task list from the facade leaves taskList empty.
        if (tasks != null)
        {
            for (Task task : tasks)
            {

                // Tasks in any of these four states are paused through stopTask, which calls
                // taskFacade.pause. Tasks in any other state are only re-listed.
                switch (task.getState())
                {
                case DeactivePrepared:
                case DeactiveStarted:
                case Prepared:
                case Started:
                    // 将处于准备或运行状态的task暂停。
                    stopTask(task);
                    break;
                default:
                    break;
                }

                // The contains check keeps duplicates out. add appends, so reloaded tasks keep the
                // facade's order, while addTask puts new tasks at the front.
                if (!this.taskList.contains(task))
                {
                    this.taskList.add(task);
                }
            }
        }
    }

    /**
     * 释放service。
     */
    public void stopService()
    {
        release();
    }

    @Override
    public synchronized void release()
    {
        // 停止TaskFacade
        this.taskFacade.stop();

        // startService, reloadTasks and release share the instance lock, so a release cannot
        // interleave with a reload. Once the facade stops, isServiceRunning reports false.
        this.taskList.clear();
    }

    public boolean isServiceRunning()
    {
        return this.taskFacade.isRunning();
    }

    public boolean isStarted()
    {
        return isServiceRunning();
    }
}
