package com.veltadex.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.veltadex.config.Log;
import com.veltadex.task.state.TaskActionEnum;
import com.veltadex.task.state.TaskState;
import com.veltadex.task.state.TaskStateEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.BookTaskStateListener;
import unnamed.DataConnectionListener;

/**
 * 一类任务的管理器：保存任务（交给数据源），用固定数目的线程执行，按动作推动每个任务的状态机，
 * 并把状态变化告诉登记在该状态上的监听。断网时把准备和下载中的任务挂起，联网后重新排队。
 */
public class BookTaskManager implements ITaskManager, TaskDispatcher {
	private static final String TAG = "BookTaskManager";

	public Context context;
	private int concurrentTasks;
	private ITaskDataProvider dataProvider;
	private ExecutorService executor;
	private volatile boolean running;
	private final Map<Task, TaskWorker> workers = new HashMap<Task, TaskWorker>();
	private final Map<TaskStateEnum, List<TaskStateChangeListener>> listeners =
			new HashMap<TaskStateEnum, List<TaskStateChangeListener>>();
	private final TaskStateChangeListener stateHandler = new BookTaskStateListener(this);
	private PhoneStateListener connectionListener;

	public BookTaskManager(int concurrentTasks) {
		this.concurrentTasks = concurrentTasks;
	}

	public void setDataProvider(ITaskDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	/**
	 * 启动线程池并监听数据连接；已在运行时返回false。
	 */
	public synchronized boolean start(Context context) {
		if (running) {
			return false;
		}
		this.context = context.getApplicationContext();
		executor = Executors.newFixedThreadPool(concurrentTasks);
		running = true;
		try {
			TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				connectionListener = new DataConnectionListener(this);
				tm.listen(connectionListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
			}
		} catch (Exception e) {
			Log.error(TAG, "listen data connection " + e.toString());
		}
		return true;
	}

	public synchronized void stop() {
		if (!running) {
			return;
		}
		running = false;
		synchronized (workers) {
			for (TaskWorker worker : workers.values()) {
				worker.pause();
			}
			workers.clear();
		}
		executor.shutdownNow();
		if (connectionListener != null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				tm.listen(connectionListener, PhoneStateListener.LISTEN_NONE);
			}
			connectionListener = null;
		}
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * 同时执行的任务数。
	 */
	public synchronized void setConcurrentTasks(int number) {
		if (number <= 0) {
			return;
		}
		concurrentTasks = number;
		if (executor instanceof ThreadPoolExecutor) {
			ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
			if (number > pool.getMaximumPoolSize()) {
				pool.setMaximumPoolSize(number);
				pool.setCorePoolSize(number);
			} else {
				pool.setCorePoolSize(number);
				pool.setMaximumPoolSize(number);
			}
		}
	}

	/**
	 * 加入一个新任务并排队下载；已有同名任务时返回false。
	 */
	public boolean addTask(Task task) {
		if (task == null || dataProvider == null || dataProvider.containsTask(task)) {
			return false;
		}
		task.setState(TaskStateEnum.Prepared);
		dataProvider.addTask(task);
		TaskStateContext ctx = new TaskStateContext(this, task, TaskActionEnum.Start);
		ctx.setNextState(TaskStateEnum.Prepared);
		dispatch(ctx);
		return true;
	}

	public List<Task> getTasks() {
		return dataProvider == null ? new ArrayList<Task>() : dataProvider.getTasks();
	}

	public boolean hasTask(String name) {
		return dataProvider != null && dataProvider.hasTask(name);
	}

	public void addListener(TaskStateEnum state, TaskStateChangeListener listener) {
		synchronized (listeners) {
			List<TaskStateChangeListener> list = listeners.get(state);
			if (list == null) {
				list = new ArrayList<TaskStateChangeListener>();
				listeners.put(state, list);
			}
			if (!list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public void removeListener(TaskStateEnum state, TaskStateChangeListener listener) {
		synchronized (listeners) {
			List<TaskStateChangeListener> list = listeners.get(state);
			if (list != null) {
				list.remove(listener);
			}
		}
	}

	/**
	 * 对任务执行一个动作：当前状态不接受时状态不变。
	 */
	@Override
	public TaskState handleAction(Task task, TaskActionEnum action) {
		TaskStateContext ctx;
		TaskState next;
		synchronized (task) {
			TaskState current = TaskState.of(task.getState());
			TaskTransition transition = new TaskTransition(this, task, action);
			try {
				next = current.change(transition);
			} catch (TaskStateChangeException e) {
				Log.warn(TAG, task.getName() + ": " + e.getMessage());
				return current;
			}
			transition.setNewState(next.getState());
			ctx = new TaskStateContext(this, task, action);
			ctx.setNextState(next.getState());
		}
		dispatch(ctx);
		return next;
	}

	private void dispatch(TaskStateContext ctx) {
		stateHandler.onStateChanged(ctx);
		List<TaskStateChangeListener> list;
		synchronized (listeners) {
			List<TaskStateChangeListener> registered = listeners.get(ctx.getState());
			list = registered == null ? new ArrayList<TaskStateChangeListener>()
					: new ArrayList<TaskStateChangeListener>(registered);
		}
		for (TaskStateChangeListener listener : list) {
			listener.onStateChanged(ctx);
		}
	}

	/**
	 * 在当前线程上直接执行任务。
	 */
	public void execute(Task task) {
		TaskWorker worker = TaskModuleCenter.createWorker(this, task, Thread.currentThread(), context);
		if (worker != null) {
			worker.run();
		}
	}

	private void schedule(Task task) {
		if (!running) {
			return;
		}
		if (isNetworkUnavailable()) {
			handleAction(task, TaskActionEnum.Deactivate);
			return;
		}
		synchronized (workers) {
			if (workers.containsKey(task)) {
				return;
			}
			TaskWorker worker = TaskModuleCenter.createWorker(this, task, null, context);
			if (worker == null) {
				Log.error(TAG, "no worker for task type " + task.getTaskType());
				return;
			}
			workers.put(task, worker);
			executor.execute(worker);
		}
	}

	private void stopWorker(Task task) {
		synchronized (workers) {
			TaskWorker worker = workers.remove(task);
			if (worker != null) {
				worker.pause();
			}
		}
	}

	public void onTaskPrepared(TaskStateContext ctx) {
		schedule(ctx.getTask());
	}

	public void onTaskStarted(TaskStateContext ctx) {
	}

	public void onTaskPaused(TaskStateContext ctx) {
		stopWorker(ctx.getTask());
	}

	public void onTaskFinished(TaskStateContext ctx) {
		synchronized (workers) {
			workers.remove(ctx.getTask());
		}
	}

	public void onTaskFailed(TaskStateContext ctx) {
		stopWorker(ctx.getTask());
	}

	public void onTaskRemoved(TaskStateContext ctx) {
		stopWorker(ctx.getTask());
		if (dataProvider != null) {
			dataProvider.removeTask(ctx.getTask());
		}
	}

	public void onTaskInstalling(TaskStateContext ctx) {
	}

	public void onTaskUninstalled(TaskStateContext ctx) {
	}

	public void onTaskDeactivePrepared(TaskStateContext ctx) {
		stopWorker(ctx.getTask());
	}

	public void onTaskDeactiveStarted(TaskStateContext ctx) {
		stopWorker(ctx.getTask());
	}

	/**
	 * 任务有变化时交给数据源保存。
	 */
	public void notifyTaskChanged(Task task) {
		if (dataProvider != null && dataProvider.containsTask(task)) {
			dataProvider.addTask(task);
		}
	}

	public void onDataConnected() {
		for (Task task : getTasks()) {
			if (task.getState() == TaskStateEnum.DeactivePrepared || task.getState() == TaskStateEnum.DeactiveStarted) {
				handleAction(task, TaskActionEnum.Activate);
			}
		}
	}

	public void onDataDisconnected() {
		for (Task task : getTasks()) {
			if (task.getState() == TaskStateEnum.Prepared || task.getState() == TaskStateEnum.Started) {
				handleAction(task, TaskActionEnum.Deactivate);
			}
		}
	}

	public boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@Override
	public boolean isNetworkUnavailable() {
		return !isNetworkAvailable(context);
	}

	@Override
	public void resume() {
		for (Task task : getTasks()) {
			if (task.getState() == TaskStateEnum.Prepared) {
				schedule(task);
			}
		}
	}

	@Override
	public void restartTask(Task task) {
		stopWorker(task);
		task.reStart();
		if (task instanceof NetCommonTask) {
			new java.io.File(((NetCommonTask) task).getTempFilePath()).delete();
		}
	}

	@Override
	public void removeTask(Task task) {
		stopWorker(task);
		if (task instanceof NetCommonTask && !task.hasFinish()) {
			new java.io.File(((NetCommonTask) task).getTempFilePath()).delete();
		}
	}

	@Override
	public void install() {
	}

	@Override
	public void activateTask(Task task) {
	}

	@Override
	public void pauseTask(Task task) {
		stopWorker(task);
	}
}
