/*
 * Keeps the download tasks of a book downloader on top of a generic task manager, and pushes task
 * changes to two optional observers: a notification object and a settable listener. Adding a task
 * that the base manager accepts, or resetting a task, sends that task to whichever observers are
 * set. startService registers a DownloadStateListener for Finished states and creates the
 * notification only after the base service starts. release removes that listener again. Lookups
 * scan the shared taskList by name or id and return the first match.
 */
package com.veltadex.download;

import android.content.Context;

import com.veltadex.Constant;
import com.veltadex.config.Log;
import com.veltadex.task.AbTaskManagerDelegate;
import com.veltadex.task.Task;
import com.veltadex.task.TaskStateChangeListener;
import com.veltadex.task.state.TaskStateEnum;

import java.io.File;

import unnamed.DownloadStateListener;

public class DownloadManagerDelegate extends AbTaskManagerDelegate {
    private DownLoadListener downloadListener;
    private DownLoadNotifacation notification;
    private final TaskStateChangeListener taskStateListener;

    // Accessors for the state listener, which lives outside this package
    public static DownLoadListener downloadListenerOf(DownloadManagerDelegate delegate) {
        return delegate.downloadListener;
    }

    public static DownLoadNotifacation notificationOf(DownloadManagerDelegate delegate) {
        return delegate.notification;
    }

    public void setDownloadListener(DownLoadListener downLoadListener) {
        this.downloadListener = downLoadListener;
    }

    public DownLoadListener getDownloadListener() {
        return this.downloadListener;
    }

    public DownloadManagerDelegate(int i) {
        super(i);
        this.notification = null;
        this.downloadListener = null;
        // Built once and final, so startService and release add and remove the same instance.
        this.taskStateListener = new DownloadStateListener(this);
    }

    @Override
    public boolean addTask(Task task) {
        boolean addTask = super.addTask(task);
        // Observers hear only of tasks the base manager accepted and that are download tasks.
        if (addTask && (task instanceof DownloadBookTask)) {
            notifyListeners((DownloadBookTask) task);
        }
        return addTask;
    }

    /**
     * Either observer may be null, for example the notification before the first successful
     * startService.
     */
    private void notifyListeners(DownloadBookTask downloadBookTask) {
        if (this.notification != null) {
            this.notification.onTaskChanged(downloadBookTask);
        }
        if (this.downloadListener != null) {
            this.downloadListener.onTaskChanged(downloadBookTask);
        }
    }

    /**
     * Every entry is cast to DownloadBookTask, and a null str never matches because equals(null)
     * is false.
     */
    public DownloadBookTask findTaskByName(String str) {
        for (int i = 0; i < this.taskList.size(); i++) {
            DownloadBookTask downloadBookTask = (DownloadBookTask) this.taskList.get(i);
            if (downloadBookTask != null && downloadBookTask.getName() != null && downloadBookTask.getName().equals(str)) {
                return downloadBookTask;
            }
        }
        return null;
    }

    public DownloadBookTask findTaskById(long id) {
        for (int i = 0; i < this.taskList.size(); i++) {
            DownloadBookTask downloadBookTask = (DownloadBookTask) this.taskList.get(i);
            // A task id of 0 never matches, even when id is 0.
            if (downloadBookTask != null && 0L != downloadBookTask.getId() && downloadBookTask.getId() == id) {
                return downloadBookTask;
            }
        }
        return null;
    }

    /**
     * A book file of that name already stands in the download folder.
     */
    public boolean hasLocalFile(String fullName) {
        return new File(Constant.BOOKS_DOWNLOAD_BOOK_PATH + "/" + fullName).exists();
    }

    public DownloadBookTask getDownloadTaskById(long id) {
        return findTaskById(id);
    }

    public void resetTask(Task task) {
        // Nothing happens unless a listed task has the same name; that entry's state is copied
        // onto the given task before its size and progress go to zero.
        DownloadBookTask findTaskByName = findTaskByName(task.getName());
        if (findTaskByName != null) {
            ((DownloadBookTask) task).setState(findTaskByName.getState());
            ((DownloadBookTask) task).setCurrentSize(0L);
            ((DownloadBookTask) task).setProgress(0);
            // The given task leaves the list before it is paused, then observers see its zeroed
            // progress.
            this.taskList.remove(task);
            this.taskFacade.pause(task);
            if (task instanceof DownloadBookTask) {
                notifyListeners((DownloadBookTask) task);
            }
        }
    }

    @Override
    public synchronized boolean startService(Context context) {
        Log.colorVerbose("LoggingProgress", Thread.currentThread().getName() + ", startService is called.");
        this.taskFacade.addListener(TaskStateEnum.Finished, this.taskStateListener);
        boolean startService = super.startService(context);
        // The notification is made once, after the first start that succeeds, and later starts
        // keep it.
        if (startService && this.notification == null) {
            this.notification = new DownLoadNotifacation(context);
        }
        return startService;
    }

    @Override
    public synchronized void release() {
        super.release();
        // The listener is removed after the base release; the notification and downloadListener
        // stay set.
        this.taskFacade.removeListener(TaskStateEnum.Finished, this.taskStateListener);
    }
}
