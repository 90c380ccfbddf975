/*
 * Keeps the reader's offline asset package current by running a version check, a download, a save,
 * an unzip and a directory swap in turn. Handler messages start the work: 1001 starts a check task
 * and 1002 starts a download task. Both tasks report back through onDataReceived or onError on
 * this object. A check whose version is newer than the stored one records the version and url and
 * posts 1002. A saved and unzipped package stores that version and notifies the listener. The task
 * maps, state, latestVersion and downloadUrl are shared across these callbacks, and a non-empty
 * map keeps a second task of that kind from starting.
 */
package com.veltadex.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltadex.Constant;
import com.veltadex.ReaderFileUtils;
import com.veltadex.Utility;
import com.veltadex.config.Config;
import com.veltadex.config.Config.UserConfig;
import com.veltadex.net.NetTask;
import com.veltadex.net.ReaderNetListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipException;

import unnamed.AssetFinalizeTask;
import unnamed.AssetMessageHandler;
import unnamed.AssetResetTask;

/**
 * 阅读器资源包更新
 * 
 */
public class OfflineAssetManager implements ReaderNetListener,
		OfflineSecurity.VerifyListener {
	private Context context = null;
	/**
	 * Map key for the next download task; it is incremented after each start, so keys run 0, 1, 2
	 * and so on.
	 */
	private long downloadTaskId = 0;
	private long checkTaskId = 0;
	// 包下载任务列表
	private Map downloadTasks = new HashMap(1);
	// 下载失败重试次数
	private int downloadRetries = 0;
	// 检查包版本任务列表
	private Map checkTasks = new HashMap(1);
	// 检查包版本失败重试次数
	private int checkRetries = 0;

	// 包的下载url
	private String downloadUrl = null;

	// 包的状态 0:空闲 1:正在解压 2:更新完成 3:下载中或下载、保存失败
	public static final int STATE_IDLE = 0, STATE_UPDATING = 1, STATE_DONE = 2,
			STATE_ERROR = 3;
	/**
	 * Written only by the download branch of onDataReceived. It becomes STATE_ERROR before the
	 * save, STATE_UPDATING during the unzip and STATE_DONE after the swap.
	 */
	private int state = STATE_IDLE;

	// 最新包的版本号
	private long latestVersion;

	// 服务器返回的zip包地址
	private String zipFile;

	// 线程同步锁
	private Object lock = new Object();

	private boolean enabled;

	private OfflineAssetManager.OfflineAssetListener listener;

	// 消息处理handler，可由外部替换或置空
	public Handler handler = null;

	/**
	 * These static accessors let code holding a manager reach its private context, listener and
	 * lock.
	 */
	public static Context getContext(OfflineAssetManager mOfflineAssetManager){
		return mOfflineAssetManager.context;
	}
	
	public static OfflineAssetManager.OfflineAssetListener getListener(OfflineAssetManager mOfflineAssetManager){
		return mOfflineAssetManager.listener;
	}
	
	public static Object getLock(OfflineAssetManager mOfflineAssetManager){
		return mOfflineAssetManager.lock;
	}
	
	/**
	 * Lets code outside this class run the private handleMessage switch.
	 */
	public static void dispatchMessage(OfflineAssetManager mOfflineAssetManager, Message message){
		mOfflineAssetManager.handleMessage(message);
	}
	
	/**
	 * Marked volatile so that double-checked locking in getInstance never publishes a half-built
	 * object.
	 */
	private static volatile OfflineAssetManager instance = null;
	public OfflineAssetManager(Context context) { 
		this.context = context;
		// The default handler is built around this manager. setHandler and clearHandler replace
		// it, and every message this class sends goes to whatever handler is current.
		handler = new AssetMessageHandler(this);
	}
	/**
	 * Only the context from the first call is kept; later callers get the same object and their
	 * context is ignored.
	 */
	public static OfflineAssetManager getInstance(Context context){
		if (instance == null) {
			synchronized (OfflineAssetManager.class) {
				if (instance == null) {
					instance = new OfflineAssetManager(context);
				}
			}
		}
		return instance;
	}

	public void setListener(OfflineAssetManager.OfflineAssetListener listener) {
		this.listener = listener;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void clearHandler() {
		handler = null;
	}

	public String getZipFile() {
		return zipFile;
	}

	public int getState() {
		return state;
	}

	/**
	 * 更新离线包
	 */
	public void applyDownloadedUpdate() {
		File file = new File(Constant.OFFLINE_ASSET_PATH);
		// Verification comes first. On failure the stored version is set to -1, so a later check
		// sees any server version from 0 upward as newer.
		if (!verifyFiles()) {
			// 校验失败，重置版本并清理资源
			Config.ServerConfig.setOfflineVersion(context, -1);
			handler.sendEmptyMessage(1006);
			return;
		}
		// 资源目录不存在或已经移走，稍后重新检查版本
		if (file == null || !file.exists() || Config.UserConfig.isOfflineAssetMoved(context)) {
			handler.sendEmptyMessageDelayed(1001,
					5000);
		} else {
			file.renameTo(new File(Constant.OFFLINE_BACKUP_PATH));
			Config.UserConfig.setOfflineAssetMoved(context, true);
			handler.sendEmptyMessage(1007);
		}
	}

	/**
	 * 校验资源包文件是否合法
	 * 
	 * @return 全部合法返回true
	 */
	private boolean verifyFiles() {
		ArrayList afilename4digest = getFilesToVerify();
		String filepath;
		for (Iterator iterator = afilename4digest.iterator(); iterator
				.hasNext();) {
			filepath = (String) iterator.next();
			// Every listed path must pass OfflineSecurity.verify with "88", and the first failure
			// ends the loop; an empty list yields true.
			if (!OfflineSecurity.verify(filepath, "88")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return 需要校验的文件列表
	 */
	private ArrayList getFilesToVerify() {
		ArrayList arraylist = new ArrayList();
		arraylist.add(Constant.OFFLINE_ASSET_PATH);
		return arraylist;
	}

	/**
	 * 判断服务器版本是否不高于本地版本
	 * 
	 * @param version
	 * @return
	 */
	private boolean isUpToDate(long version) {
		// For example, with a stored version of 5, a server version of 5 returns true and no
		// download starts, while 6 returns false.
		if (version <= Config.ServerConfig.getOfflineVersion(context)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 没有任务进行时，重置版本并重新检查更新
	 */
	public void finishIfIdle() {
		// Acts only when no download or check is pending. It resets the stored version and
		// requests a check, so that check downloads whatever the server lists.
		if (downloadTasks.isEmpty() && checkTasks.isEmpty()) {
			Config.ServerConfig.setOfflineVersion(context, -1);
			handler.sendEmptyMessage(1001);
		}
	}

	/**
	 * 开始下载 1. 设置下载url 2.设置监听器 3.启动任务
	 */
	private void startDownload() {
		// Skips the start while a download is already registered; the map is cleared when a
		// download finishes or fails.
		if (downloadTasks.isEmpty()) {

			OfflineDownloadTask task = new OfflineDownloadTask(
					82);
			task.setTaskId(downloadTaskId);
			// url
			if (downloadUrl != null && !downloadUrl.equals("")) {
				task.setUrl(downloadUrl);
			}
			task.setListener(this);
			// The task is registered before start, so later calls see a non-empty map and do not
			// add a second download.
			downloadTasks.put(downloadTaskId, task);
			downloadTaskId++;
			task.start();
		}

	}

	/**
	 * 开始检查版本
	 */
	private void startVersionCheck() {
		if (checkTasks.isEmpty()) {
			OfflineCheckVersionTask task = new OfflineCheckVersionTask(
					85);
			task.setTaskId(checkTaskId);
			task.setListener(this);
			checkTasks.put(checkTaskId, task);
			checkTaskId++;
			task.start();
		}
	}

	/**
	 * 保存下载的zip包
	 * 
	 * @param inputstream
	 * @return
	 */
	private boolean saveStreamToFile(InputStream inputstream) {
		String filePath = Constant.OFFLINE_ZIP_PATH;
		File file = new File(filePath);
		// Removes any earlier zip and creates the parent directory. An IOException here is only
		// printed, and the write below is still tried.
		if (file.exists()) {
			file.delete();
		}
		try {
			if (ReaderFileUtils.ensureDirectory(file.getParentFile())) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fileoutputstream = null;
		try {
			fileoutputstream = new FileOutputStream(filePath);
			byte buffer[] = new byte[1024];
			int len = 0;
			// Copies in 1024-byte chunks until read returns -1.
			while (len != -1) {
				len = inputstream.read(buffer, 0, buffer.length);
				if (len != -1) {
					fileoutputstream.write(buffer, 0, len);
				}
			}
			fileoutputstream.flush();
			fileoutputstream.close();
			return true;

		} catch (FileNotFoundException e) {
			// 写入失败，删除没写完的文件
			e.printStackTrace();
			// Deletes the partly written zip and returns false, which sends the caller into its
			// retry path.
			file.delete();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return false;
		}
		finally {
			if (fileoutputstream != null)
				try {
					fileoutputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	@Override
	public void onDataReceived(NetTask task, InputStream in, int amount, int type) {
		switch (type) {
		// 资源包下载完成
		case 82:
			BufferedReader br;
			String line;
			String key;
			String value;
			String zipUrl = null;
			boolean isWriteSuc = false;
			boolean isUpZipSuc = false;
			// Set before saving, so a failed write leaves the state as STATE_ERROR.
			state = STATE_ERROR;
			isWriteSuc = saveStreamToFile(in);
			isUpZipSuc = isWriteSuc;
			// 下载了正确的离线包，进入解压流程
			if (isWriteSuc) {
				// The same lock is shared through getLock, which covers the unzip and the
				// directory swap.
				synchronized (lock) {
					File unzipDir = null;
					File versionDir = null;
					try {
						state = STATE_UPDATING;
						// 清空临时解压目录
						Utility.deleteFile(new File(Constant.OFFLINE_UNZIP_PATH));
						// 解压zip包到临时目录
						Utility.unzip(Constant.OFFLINE_ZIP_PATH,
								Constant.OFFLINE_UNZIP_PATH);
						unzipDir = new File(Constant.OFFLINE_ASSET_PATH);
						versionDir = new File(Constant.OFFLINE_UNZIP_PATH);
						// 资源目录不存在或已备份成功，才换上新解压的目录
						if (unzipDir != null && !unzipDir.exists()
								|| unzipDir.renameTo(new File(
										Constant.OFFLINE_BACKUP_PATH))) {
							versionDir.renameTo(new File(
									Constant.OFFLINE_ASSET_PATH));
							Utility.deleteFile(new File(
									Constant.OFFLINE_BACKUP_PATH));
						}
						state = STATE_DONE;
						isUpZipSuc = true;
					} catch (ZipException zipexception) {
						isUpZipSuc = false;
						zipexception.printStackTrace();
					} catch (IOException ioexception) {
						isUpZipSuc = false;
						ioexception.printStackTrace();
					} finally {
						// Clearing the map even after an exception lets the next startDownload
						// proceed.
						downloadTasks.clear();
					}
					// 删除下载的zip包
					if (isUpZipSuc) {
						File zipFile = new File(
								Constant.OFFLINE_ZIP_PATH);
						if (zipFile.exists()) {
							zipFile.delete();
						}
						// Only a successful update stores the version from the check, so
						// isUpToDate then blocks a re-download of the same version.
						Config.ServerConfig
								.setOfflineVersion(context, latestVersion);
						Config.UserConfig.setOfflineAssetUpdated(context, true);
						state = STATE_DONE;
						if (listener != null) {
							listener.onUpdateSuccess();
						}
					}
				}
			} else {
				isUpZipSuc = false;
			}
			// Retries share downloadRetries with onError, and nothing in this class resets it. Two
			// retries are posted after 3000 ms each, and the third failure calls onUpdateFailure.
			if (!isUpZipSuc || !isWriteSuc) {
				// 下载失败重试
				downloadTasks.clear();
				if (downloadRetries < 2) {
					handler.sendEmptyMessageDelayed(
							1002,
							3000);
					downloadRetries++;
				} else if (listener != null) {
					listener.onUpdateFailure();
				}
			}
			break;
		// 版本信息返回
		case 85:
			// Each line is split at its first colon and the key is compared without case; lines
			// without a colon are skipped. For example, "version: 7" gives 7 after trim, while a
			// zipfile value is kept untrimmed.
			br = new BufferedReader(new InputStreamReader(in));
			line = null;
			zipUrl = null;
			// If no version line arrives, -1 remains, and isUpToDate returns true whenever the
			// stored version is -1 or higher.
			long latestVersion = -1;
			try {
				while ((line = br.readLine()) != null) {
					if (line.indexOf(":") < 0) {
						continue;
					}
					key = line.substring(0, line.indexOf(":"));
					value = line.substring(line.indexOf(":") + 1,
							line.length());
					// 服务器版本号
					if (key.equalsIgnoreCase("version")) {
						latestVersion = Long.valueOf(value.trim());
					}
					// 资源包名
					else if (key.equalsIgnoreCase("zipfile")) {
						zipUrl = value;
						this.zipFile = value;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!isUpToDate(latestVersion) && zipUrl != null) {
				// 保存最新包的版本号
				this.latestVersion = latestVersion;
				// For example, a zipfile of "base/" and version 7 give "base/update7.zip".
				this.downloadUrl = zipUrl + "update" + latestVersion + ".zip";
				handler.sendEmptyMessage(1002);
			}
			// Cleared whether or not a download was triggered, so a later 1001 message can start a
			// new check.
			checkTasks.clear();
			break;
		}
	}

	@Override
	public void onError(NetTask task, Exception netException) {
		netException.printStackTrace();
		// 下载zip包失败
		if (task instanceof OfflineDownloadTask) {
			downloadTasks.clear();
			if (downloadRetries < 2) {
				handler.sendEmptyMessageDelayed(1002,
						3000);
				downloadRetries++;
			} else if (listener != null) {
				listener.onUpdateFailure();
			}
		}
		if (task instanceof OfflineCheckVersionTask) {
			// 检查版本失败重试
			checkTasks.clear();
			// After two retries the check gives up without notifying the listener.
			if (checkRetries < 2) {
				handler.sendEmptyMessageDelayed(1001,
						3000);
				checkRetries++;
			}
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

	// hanlder处理事件
	private void handleMessage(Message msg) {
		switch (msg.what) {
		case 1002:
			// 开始下载
			startDownload();
			break;
		case 1001:
			// 开始检查版本
			startVersionCheck();
			break;
		case 1006:
			AssetResetTask task = new AssetResetTask(this);
			task.start();
			break;
		case 1007:
			AssetFinalizeTask taskFinal = new AssetFinalizeTask(this);
			taskFinal.start();
			break;
		}
	}

	public void verifyAsync() {
		// The outcome arrives in onVerifyResult.
		OfflineSecurity.verifyAsync(Constant.OFFLINE_ASSET_PATH,
				this, "88");
	}

	// 资源包校验结果回调
	@Override
	public void onVerifyResult(boolean isVerifyOk) {
		// Success leads on to a version check. Failure resets the stored version and posts 1006,
		// as applyDownloadedUpdate does.
		if (isVerifyOk) {
			handler.sendEmptyMessage(1001);
		} else {
			// 校验失败，重置版本并清理资源
			Config.ServerConfig.setOfflineVersion(context, -1);
			handler.sendEmptyMessage(1006);
			return;
		}
	}

	/**
	 * 离线包更新通知
	 * 
	 * 
	 */
	public interface OfflineAssetListener {
		/**
		 * Called after the zip is removed and the version is stored, while the manager's lock is
		 * still held.
		 */
		public void onUpdateSuccess();

		/**
		 * Called only after download retries are exhausted.
		 */
		public void onUpdateFailure();
	}
}
