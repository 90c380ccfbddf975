package com.veltadex.download;

import com.veltadex.config.ServerUrl;
import android.content.Context;

import com.veltadex.config.Log;
import com.veltadex.net.http.HttpErrorException;
import com.veltadex.net.http.RangeException;
import com.veltadex.task.ITaskManager;
import com.veltadex.task.NetCommonTask;
import com.veltadex.task.Task;
import com.veltadex.task.TaskWorker;
import com.veltadex.task.state.TaskActionEnum;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个文件：先取封面，再从上次停下的位置续传到 保存路径+".tmp"，每收到一段数据推一次进度，
 * 下完后交给install处理文件。暂停时停在当前位置，出错时任务转为失败。
 */
public abstract class DownloadWorker extends TaskWorker {
	private static final int BUFFER_SIZE = 20480;
	private static final int TIMEOUT = 30 * 1000;

	protected NetCommonTask task;
	protected ITaskManager taskManager;
	protected Context mContext;

	public DownloadWorker(ITaskManager manager, Task task, Object availableCondition, Context context) {
		super(manager, task);
		this.task = (NetCommonTask) task;
		this.taskManager = manager;
		this.mContext = context;
	}

	@Override
	public abstract NetCommonTask getTask();

	/**
	 * 处理下载好的文件。
	 */
	protected abstract void install(NetCommonTask task);

	/**
	 * 取任务的封面，成功时返回true。
	 */
	public abstract boolean getIconFromUrl(NetCommonTask task);

	protected String getTag() {
		return getClass().getSimpleName();
	}

	@Override
	public void run() {
		taskManager.handleAction(task, TaskActionEnum.Start);
		getIconFromUrl(task);
		try {
			if (!download()) {
				return;
			}
			install(task);
		} catch (Exception e) {
			if (isPaused()) {
				return;
			}
			Log.e(getTag(), "download failed " + task.getObjectURI(), e);
			taskManager.handleAction(task, TaskActionEnum.Err);
		}
	}

	/**
	 * 续传到临时文件；被暂停时返回false。
	 */
	private boolean download() throws IOException {
		File temp = new File(task.getTempFilePath());
		File parent = temp.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		long start = temp.exists() ? temp.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl.resolve(task.getObjectURI())).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (start > 0) {
			conn.setRequestProperty("Range", "bytes=" + start + "-");
		}
		int code = conn.getResponseCode();
		if (code == HttpURLConnection.HTTP_OK) {
			// 服务器不支持续传，从头下载
			start = 0;
		} else if (code == HttpURLConnection.HTTP_PARTIAL) {
			if (start == 0) {
				conn.disconnect();
				throw new RangeException();
			}
		} else {
			String message = conn.getResponseMessage();
			conn.disconnect();
			throw new HttpErrorException(code, message);
		}
		long length = conn.getContentLength();
		task.setSize(length < 0 ? -1 : start + length);
		task.setCurrentSize(start);
		InputStream in = conn.getInputStream();
		RandomAccessFile out = new RandomAccessFile(temp, "rw");
		try {
			out.setLength(start);
			out.seek(start);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = in.read(buffer)) != -1) {
				if (isPaused()) {
					return false;
				}
				out.write(buffer, 0, len);
				task.setCurrentSize(task.getCurrentSize() + len);
				if (task.getSize() > 0) {
					task.setProgress((int) (task.getCurrentSize() * 100 / task.getSize()));
				}
				taskManager.handleAction(task, TaskActionEnum.Receive);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		if (task.getSize() <= 0) {
			task.setSize(task.getCurrentSize());
		}
		task.setProgress(100);
		return !isPaused();
	}
}
