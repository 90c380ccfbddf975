/*
 * Starts book downloads and the chapter-payment screen from JSON book info. downloadBook builds a
 * DownloadBookTask and hands it to handleDownloadTask. handleDownloadTask classifies the task with
 * checkDownloadState into a code from 0 to 6 and then adds, resets or resumes the task, shows a
 * toast, or asks whether to download again. startChapterPay builds an OnlineTag and launches
 * ChapterPayActivity with request code 300001, and for some callers it first asks
 * startDownloadFromJson for the download state. The downloadManager field is null until
 * initDownloadManager runs, and both startDownloadFromJson and downloadBook pass that field on, so
 * initDownloadManager has to be called before them.
 */
package com.veltadex.web.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltadex.cloud.CloudActionManager;
import com.veltadex.cloud.action.CloudAddBookAction;
import com.veltadex.config.Constant;
import com.veltadex.config.Log;
import com.veltadex.database.channel.Channel;
import com.veltadex.database.channel.ChannelConfig;
import com.veltadex.view.AlertDialog;
import com.veltadex.download.DownLoadListener;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadManagerDelegate;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.task.TaskModuleCenter;
import com.veltadex.task.state.TaskStateEnum;
import com.veltadex.utils.Utility;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DownloadConfirmListener;
import unnamed.NoOpDialogClickListener;

public class ReaderDownloadHelper extends ReaderHelper {

	/**
	 * Obtained from TaskModuleCenter under id 1001 and cached for the helper's lifetime.
	 */
	private DownloadManagerDelegate downloadManager;
	/**
	 * Picks the orientation extra for the pay screen. While it is false, its default, the screen
	 * is asked for vertical orientation.
	 */
	private boolean isHorizontal;

	public ReaderDownloadHelper(Activity activity) {
		super(activity);
	}

	/**
	 * Calling this more than once keeps the first delegate.
	 */
	public void initDownloadManager() {
		if (downloadManager == null) {
			downloadManager = (DownloadManagerDelegate) TaskModuleCenter.getDelegate(1001);
		}
	}

	public void startChapterPay(final String onlineInfo, boolean isDownload, int from) {
		try {
			// The newline-free string is the one parsed and also the one forwarded as book_info.
			String clearspace = onlineInfo.replace("\n", "");
			JSONObject jsonObject = new JSONObject(clearspace);
			String key = jsonObject.optString("id");
			String title = jsonObject.optString("title");
			String author = jsonObject.optString("author");
			String downloadUrl = jsonObject.optString("downloadurl");
			String contentUrl = jsonObject.optString("contenturl");
			int version = jsonObject.optInt("version");
			int type = jsonObject.optInt("type");
			int lastChapterId = jsonObject.optInt("chapterid");

			String lastChapterTitle = OnlineTagHandle.formatChapterTitle(jsonObject.optString("chaptertitle"));
			int isReal = jsonObject.optInt("is_real_url");
			String coverUrl = jsonObject.optString("coverurl");
			String fileFormat = jsonObject.optString("fileformat");
			int drm = jsonObject.optInt("drm");
			String sourceUrl = jsonObject.optString("sourceurl");
			int finished = jsonObject.optInt("finished");
			String netChannel = jsonObject.optString("origin");

			int buyAll = jsonObject.optInt("buyall", 0);
			int selectAll = jsonObject.optInt("select_all", 0);

			// Only the id is required here. A missing id ends in the error toast, and the pay
			// screen is not started.
			if (key == null || key.length() == 0) {
				throw new JSONException("no key para");
			}

			//保存渠道
			ChannelConfig.setChannel(new Channel(key, netChannel));

			String from1 = jsonObject.optString("from1", "");
			String from2 = jsonObject.optString("from2", "");
			String from3 = jsonObject.optString("from3", "");
			String itemId = Utility.parseItemId(from3);
			OnlineTag tag = new OnlineTag(key, contentUrl, 0L);
			tag.setBookName(title).setAuthor(author).setDownloadUrl(downloadUrl).setCurChapterId(lastChapterId).setChapterTitle(lastChapterTitle).setType(type).setVersion(version).setIsRealUrl(isReal).setCoverUrl(coverUrl).setFileFormat(fileFormat).setDrm(drm).setSourceUrl(sourceUrl).setFinished(finished).setNetChannel(netChannel);
			tag.setReadTime(0L);
			tag.setAddTime(System.currentTimeMillis());

			Intent intent = new Intent();
			intent.putExtra("com.qq.reader.OnlineTag", tag);
			intent.putExtra("from1", from1);
			intent.putExtra("from2", from2);
			intent.putExtra("from3", from3);
			intent.putExtra("itemid", itemId);

			boolean is_book_download = true;
			// For from values 0 and 1, is_book_download is true only for state 4 (local file) or 2
			// (already exists). For example, state 3 (downloading) gives false. For any other from
			// value, the three download extras are left out entirely.
			if (from == 0 || from == 1) {
				int state = startDownloadFromJson(clearspace);
				is_book_download = (state == 4) || (state == 2);
				intent.putExtra("is_book_download", is_book_download);
				intent.putExtra("is_book_pay", isDownload);
				intent.putExtra("book_info", clearspace);
			}

			if (buyAll == 1) {
				intent.putExtra("is_buy_all", true);
			}
			if (selectAll == 1) {
				intent.putExtra("is_select_all", true);
			}
			if (isHorizontal) {
				intent.putExtra("chaper_pay_orientation_vertical", false);
			} else {
				intent.putExtra("chaper_pay_orientation_vertical", true);
			}

			intent.setClass(activity, ChapterPayActivity.class);
			activity.startActivityForResult(intent, 300001);
		} catch (JSONException e) {
			Log.error("ReaderDownloadHelper", "server onlineinfo error");
			showDownloadInfoError(e);
		}
	}

	private void showDownloadInfoError(JSONException e) {
		showMessage("获取下载信息失败");
	}

	public void showMessage(String msg) {
		ReaderToastForQQ.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context ctx, String msg) {
		ReaderToastForQQ.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only reads the state and returns the code from checkDownloadState; it does not start a
	 * download. A parse failure shows the error toast and also returns 0, the same value as "needs
	 * download".
	 */
	public int startDownloadFromJson(String onlineInfo1) {
		int state = 0;
		try {
			JSONObject jsonObject = new JSONObject(onlineInfo1);
			String bookName = jsonObject.getString("title");
			long key = jsonObject.optLong("id");
			String title = jsonObject.optString("title");
			jsonObject.optString("author");
			String downloadUrl = jsonObject.optString("downloadurl");
			jsonObject.optString("coverurl");
			int version = jsonObject.optInt("version");
			String fileFormat = jsonObject.optString("fileformat");
			jsonObject.optInt("drm");
			jsonObject.optString("origin");

			// Only a missing or zero id actually fails here, because optString returns "" rather
			// than null, and a missing title has already thrown at getString.
			if (key == 0 || title == null || downloadUrl == null) {
				throw new JSONException("no key para");
			}

			state = checkDownloadState(downloadManager, bookName, version, fileFormat);

		} catch (JSONException e) {
			Log.error("ReaderDownloadHelper", "server downloadinfo error");
			showDownloadInfoError(e);
		}

		return state;
	}

	// 0：需要下载，1：需要更新，2：已存在，3：正在下载，4：本地已有文件，5：文件已丢失，6：暂停或失败
	public static int checkDownloadState(DownloadManagerDelegate downloadManager, String bookName, int version, String bookFormat) {
		int state;
		DownloadBookTask dbookTask = downloadManager.findTaskByName(bookName);
		if (dbookTask == null) {
			if (downloadManager.hasLocalFile(bookName + "." + bookFormat)) {
				state = 4;
			} else {
				state = 0;
			}
		} else if (!dbookTask.hasFinish()) {
			state = 3;
		} else if (dbookTask.getVersion() < version) {
			state = 1;
		} else if (dbookTask.getState() == TaskStateEnum.InstallCompleted) { //如果已经安装并且最新，确认本地文件是否存在，
			String filePath = dbookTask.getFilePath();
			File file = new File(filePath);
			if (file.exists()) {
				state = 2;
			} else {
				state = 5;
			}
		} else if (dbookTask.getState() == TaskStateEnum.Paused || dbookTask.getState() == TaskStateEnum.Failed) {//暂停状态停止重启
			state = 6;
		} else {
			state = 2;
		}

		return state;
	}

	/**
	 * The book's bookmark is deleted before the state is checked, whatever that state turns out to
	 * be. The return value is true only for state 0 when addTask accepts the task, and for state
	 * 1. States 5 and 6 start work but still return false.
	 */
	public static boolean handleDownloadTask(DownloadBookTask dbookTask, DownloadManagerDelegate downloadManager, Context activity, boolean isUseToast,
											 DownLoadListener downloadListener) {
		boolean result = false;
		int state = 0;
		ReaderDownloadHelper.removeBookmark(dbookTask.getId());
		state = checkDownloadState(downloadManager, dbookTask.getName(), dbookTask.getVersion(), dbookTask.getBookFormat());

		DownLoadListener listener = downloadManager.getDownloadListener();
		if (listener == null) {
			downloadManager.setDownloadListener(downloadListener);
		}
		// After this line the manager's listener is always the one passed in, even when that is
		// null.
		downloadManager.setDownloadListener(downloadListener);

		switch (state) {
			case 3:
				ReaderDownloadHelper.showToast((Activity) activity, "本书正在下载中");
				break;
			case 0:
				// The manager is started lazily, before the task is handed to it.
				if (!downloadManager.isStarted()) { // 还没有启动下载管理器
					downloadManager.start(activity.getApplicationContext());
				}
				boolean isPrepareSuccess = downloadManager.addTask(dbookTask);
				// The broadcast, the channel and the cloud record happen only when addTask
				// accepts the task.
				if (isPrepareSuccess) {
					Intent it = new Intent(Constant.appCategoryGotoAction);
					activity.getApplicationContext().sendBroadcast(it);
					if (isUseToast) {
						showToast(activity, "《" + dbookTask.getName() + "》已开始下载");
					}
					result = true;

					// The channel record is keyed by the task id as a string, with the task's net
					// channel.
					Channel channel = new Channel(String.valueOf(dbookTask.getId()), dbookTask.getNetChannelId());
					//保存渠道
					ChannelConfig.setChannel(channel);

					CloudAddBookAction cloudAction = new CloudAddBookAction(dbookTask.getId(), 1, 0, 0L, 0);
					CloudActionManager.getInstance(activity.getApplicationContext()).addAction(cloudAction, false, null);
				} else {
					showToast(activity, "下载失败，请稍后再试");
				}
				break;
			case 1:
				// An outdated copy is reset in the manager, with no toast shown.
				downloadManager.resetTask(dbookTask);
				result = true;
				break;
			case 5:
				if (!downloadManager.isStarted()) { // 还没有启动下载管理器
					downloadManager.start(activity.getApplicationContext());
				}
				downloadManager.resetTask(dbookTask);
				showToast(activity, "《" + dbookTask.getName() + "》已开始下载");
				break;
			// Both "already exists" and "local file present" ask the user first. The state code
			// goes to DownloadConfirmListener together with the task and the manager.
			case 2:
			case 4:
				showRetryDialog((Activity) activity, dbookTask, state, downloadManager); // 弹出是否重新下载的对话框
				break;
			case 6:
				if (!downloadManager.isStarted()) { // 还没有启动下载管理器
					downloadManager.start(activity.getApplicationContext());
				}
				downloadManager.resumeTask(dbookTask);
				showToast(activity, "《" + dbookTask.getName() + "》已开始下载");
				break;
			default:
				break;
		}
		return result;
	}

	private static void showRetryDialog(Activity activity, DownloadBookTask dbookTask, int state, DownloadManagerDelegate downloadManager) {
		// Choosing the negative button does nothing beyond closing through
		// NoOpDialogClickListener.
		new AlertDialog.Builder(activity).setTitle(2097741924).setMessage(2097741925)
				.setPositiveButton(2097741926, new DownloadConfirmListener(state, downloadManager, dbookTask, activity))
				.setNegativeButton(2097741854, new NoOpDialogClickListener()).create().show();
	}

	// 删除该书的书签
	private static void removeBookmark(long id) {
		BookmarkHandle bmHandle = BookmarkHandle.getInstance();
		bmHandle.deleteMark(String.valueOf(id));
	}

	/**
	 * Downloads with no listener. The netChannel argument reaches downloadBook, but the task's
	 * channel is taken from the JSON "origin".
	 */
	public boolean downloadBookWithChannel(String bookInfo, String netChannel) {

		return downloadBook(bookInfo, netChannel, null);
	}

	public boolean downloadBookWithListener(String bookInfo, DownLoadListener listener) {

		return downloadBook(bookInfo, null, listener);
	}

	/**
	 * The network is checked first, and without it nothing is parsed. An empty downloadurl shows
	 * the error toast and returns false before any other field is validated.
	 */
	public boolean downloadBook(String bookInfo, String netChannel, DownLoadListener listener) {

		boolean result = true;

		if (!Utility.isNetworkAvailable(activity)) {
			showToast(activity, "网络异常，请稍后重试");
			result = false;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(bookInfo);
				long key = jsonObject.optLong("id");
				String title = jsonObject.optString("title");
				String author = jsonObject.optString("author");
				String downloadUrl = jsonObject.optString("downloadurl");
				if (TextUtils.isEmpty(downloadUrl)) {
					showDownloadInfoError(null);
					return false;
				}
				String coverUrl = jsonObject.optString("coverurl");
				int version = jsonObject.optInt("version");
				String fileFormat = jsonObject.optString("fileformat");
				int drm = jsonObject.optInt("drm");
				String webChannelId = jsonObject.optString("origin");

				if (key == 0 || title == null || downloadUrl == null) {
					throw new JSONException("no key para");
				}
				DownloadBookTask dbookTask = new DownloadBookTask(key, title, author, downloadUrl, coverUrl, version, fileFormat, drm, -1L);
				// The new version is set to the same JSON version that the task was built with.
				dbookTask.setNewVersion(version);
				dbookTask.setNetChannel(webChannelId);

				result = handleDownloadTask(dbookTask, downloadManager, activity, true, listener);

			} catch (JSONException e) {
				Log.error("ReaderDownloadHelper", "server downloadinfo error");
				showDownloadInfoError(e);
				result = false;
			}
		}
		return result;
	}
}
