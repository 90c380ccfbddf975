/*
 * Routes ReaderTask instances by type. Net tasks go to one of two thread pools after a duplicate
 * check, IO tasks to a separate executor, and all others to the named serial queue from
 * ReaderQueueDispatcher. Priority 4 marks a direct-load task for the high-priority pool, and
 * admitting one lowers the priority of every task waiting there above 1. executorLock guards queue
 * scans, submissions and each net task's running-thread field, which is cleared after the task
 * runs.
 */
package com.veltadex.common.readertask;

import com.veltadex.common.readertask.core.DefaultConfigurationFactory;
import com.veltadex.common.readertask.ordinal.ReaderDBTask;
import com.veltadex.common.readertask.ordinal.ReaderIOTask;
import com.veltadex.common.readertask.ordinal.ReaderNetTask;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.common.readertask.ordinal.ReaderShortTask;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReaderTaskHandler {

    private static ReaderTaskHandler instance;

    /**
     * Static, but assigned only in the private constructor, which getInstance runs once.
     */
    private static ThreadPoolExecutor highPrioExecutor;
    private static ThreadPoolExecutor networkExecutor;
    private Executor taskExecutorForIO = null;

    private Object executorLock = new Object();
    ReaderQueue readerQueue = null;

    private ReaderTaskHandler() {
        // With an unbounded PriorityBlockingQueue a ThreadPoolExecutor never grows past its core
        // size. Ordinary net tasks thus run one at a time here, and direct-load tasks up to three
        // at once.
        networkExecutor = new NetTaskPool(1, 128, 0, TimeUnit.MILLISECONDS);
        highPrioExecutor = new NetTaskPool(3, 128, 10, TimeUnit.SECONDS);
        taskExecutorForIO = DefaultConfigurationFactory.createExecutor(3, 4, 0);
    }

    /**
     * A network pool that forgets a task's thread once the task has run, so removeTask interrupts
     * only the thread that runs the task.
     */
    private final class NetTaskPool extends ThreadPoolExecutor {
        NetTaskPool(int coreSize, int maxSize, long keepAlive, TimeUnit unit) {
            super(coreSize, maxSize, keepAlive, unit, new PriorityBlockingQueue<Runnable>());
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            synchronized (executorLock) {
                ((ReaderTask) r).runningThread = null;
            }
        }
    }

    public synchronized static ReaderTaskHandler getInstance() {
        if (instance == null) {
            instance = new ReaderTaskHandler();
        }

        return instance;
    }

    public void addTask(ReaderTask t) {
        if (t instanceof ReaderNetTask) {// 有优先级的网络任务
            ReaderNetTask task = (ReaderNetTask) t;
            synchronized (executorLock) {
                // The duplicate check and the submission happen under one lock, so a matching task
                // cannot be queued between them.
                boolean isIn = isTaskInQueue(task);
                if (!isIn) {
                    addTaskToNetExecutor(task);
                }
            }
        } else {
            if (t instanceof ReaderIOTask) {// 硬盘读取任务
                taskExecutorForIO.execute(t);
            } else {
                ReaderQueue queue = ReaderQueueDispatcher.getInstance().getReaderHandler(t);
                queue.addTask(t);
            }
        }
    }

    private void addTaskToNetExecutor(ReaderNetTask task) {
        // 判断是否是直接下载的下行
        if (task.getPriority() == 4) {
            synchronized (executorLock) {
                // Every waiting task is lowered by one with a floor of 1, e.g. queued priorities
                // 3, 2 and 1 become 2, 1 and 1, before the new direct-load task is queued.
                for (Runnable r : highPrioExecutor.getQueue()) {
                    ReaderNetTask tempTask = (ReaderNetTask) r;
                    int priority = tempTask.getPriority();
                    if (priority > 1) {
                        tempTask.setPriority(priority - 1);
                    }
                }
                highPrioExecutor.execute(task);
            }
        } else {
            synchronized (executorLock) {
                networkExecutor.execute(task);
            }
        }
    }

    /**
     * Unlike addTask(t), every task type goes to its named serial queue here, whatever its class.
     */
    public void addTask(ReaderTask t, long delayMillis) {
        ReaderQueue queue = ReaderQueueDispatcher.getInstance().getReaderHandler(t);
        queue.addTask(t, delayMillis);
    }

    public void removeTask(ReaderTask task) {
        if (task != null) {
            if ((task instanceof ReaderShortTask) || (task instanceof ReaderDBTask)) {
                ReaderQueue queue = ReaderQueueDispatcher.getInstance().getReaderHandler(task);
                queue.removeTask(task);
            }
            if (task instanceof ReaderNetTask) {
                ReaderNetTask netTask = (ReaderNetTask) task;
                synchronized (executorLock) {
                    // The running thread is interrupted first. The task is then removed from both
                    // pools because it may wait in either; remove affects only tasks still queued.
                    Thread thread = netTask.getCurrentThread();
                    if (thread != null) {
                        thread.interrupt();
                    }
                    networkExecutor.remove(task);
                    highPrioExecutor.remove(task);
                }
            }
        }
    }
    
    private boolean isTaskInQueue(ReaderNetTask task, ThreadPoolExecutor executor) {
        synchronized (executorLock) {
            for (Runnable r : executor.getQueue()) {
                ReaderNetTask tempTask = (ReaderNetTask) r;
                // Duplicates are found with the task's own equals, not by identity.
                if (tempTask.equals(task)) {
                    if (tempTask instanceof ReaderProtocolTask) {// 将新任务的监听器注册到已排队的任务上
                        ((ReaderProtocolTask) tempTask).registerNetTaskListener(((ReaderProtocolTask) task).getRegisterNetTaskListener());
                    }
                    return true;
                }
            }
            return false;
        }
    }
    
    private boolean isTaskInQueue(ReaderNetTask task) {
        // Same priority rule as addTaskToNetExecutor, so only the pool the task would enter is
        // searched.
        if (task.getPriority() == 4) {// 目前，直接用4来表示直接加载的优先级
            if (highPrioExecutor != null) {
            	return isTaskInQueue(task, highPrioExecutor);
            }
        } else {
            if (networkExecutor != null) {
            	return isTaskInQueue(task, networkExecutor);
            }
        }
        // Reached only when the chosen pool is null, in which case the task is treated as not
        // queued.
        return false;
    }
}
