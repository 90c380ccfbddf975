/*
 * JavaScript-facing methods for a reader app: they report whether it is installed, its APK is
 * downloaded or its download is running, and they launch, install or download it. getState derives
 * one state string from the installed app, the APK at AppConfig.apkPath, its ".tmp" partial file
 * and the FileTaskManager task. getreadermainstate adds download progress as JSON, and
 * openqqreadermain steps down from launching to installing to downloading. open starts any
 * package, or views a URL when that package is absent.
 */
package com.veltadex.web.js;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.veltadex.AppConfig;
import com.veltadex.BookUtils;
import com.veltadex.common.DebugLog;
import com.veltadex.download.DownloadApkTask;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.task.FileTaskManager;
import com.veltadex.task.state.TaskStateEnum;
import com.veltadex.view.ReaderToast;

import java.io.File;

import org.json.JSONObject;

/**
 * Js 接口，处理Javascript的功能
 */
public class JSAPP extends JsRoot {

    /**
     * On the host's web engine, where the activity comes from the plug-in runtime.
     */
    public JSAPP() {
    }

    public JSAPP(ReaderPluginBase plugin) {
		super(plugin);
	}

	/**
	 * Checks in priority order: installed app, then finished APK, then download task. For example,
	 * with no app, no APK and no task but an existing apkPath ".tmp" file, the result is
	 * "downloadstop".
	 */
	public String getState(FileTaskManager downloadManager) {
		String state = "none";
		File file = new File(AppConfig.apkPath);
		File fileTmp = new File(AppConfig.apkPath + ".tmp");
		if (BookUtils.findInstalledReader(getActivity(), null) != null) {
			state = "installed";
		} else {
			if (file.exists()) {
				state = "achieved";
			} else {
				DownloadApkTask task = downloadManager.getDownloadTask();
				if (null == task) {
					// 未下载
					state = "none";
					DebugLog.trace();
					if (fileTmp.exists()) {
						state = "downloadstop";
					}
				} else {
					TaskStateEnum taskState = task.getState();
					// Started maps to "downloading", Paused and Prepared to "downloadstop", and
					// every other state to "downloaderror".
					switch (taskState) {
						// 下载中
						case Started:
							state = "downloading";
							break;
						case Paused:
						case Prepared:
							state = "downloadstop";
							break;
						// 失败
						default:
							state = "downloaderror";
							break;
					}
					DebugLog.trace();
				}
			}
		}
		return state;
	}

	public void log(String logstring) {
		DebugLog.print();
	}

	public void open(String url, String pkg) {
		PackageInfo packageInfo = null;
		// NameNotFoundException leaves packageInfo null, which sends a missing package to the URL
		// branch.
		try {
			packageInfo = getActivity().getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo == null) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			getActivity().startActivity(it);
		} else {
			// The package can be installed yet have no launch intent; the toast covers that case.
			Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(pkg);
			if (intent != null) {
				getActivity().startActivity(intent);
			} else {
				ReaderToast.makeText(getActivity(), "发生错误", 0).show();
			}
		}
	}

	public String getreadermainstate() {
		FileTaskManager downloadManager = FileTaskManager.getInstance();
		String state = getState(downloadManager);
		// Progress stays 0 when there is no task, giving for example {"STATE":"none","VALUE":0}; a
		// task at 40 percent gives {"STATE":"downloading","VALUE":40}.
		int progress = 0;

		if (downloadManager.getDownloadTask() != null) {
			progress = downloadManager.getDownloadTask().getProgress();
		}
		JSONObject json = new JSONObject();
		try {

			json.put("STATE", state);
			json.put("VALUE", progress);

		} catch (Exception e) {
			e.printStackTrace();
		}

		StringBuilder sb = new StringBuilder("");

		sb.append("state").append(" is ");
		sb.append(json.toString());
		DebugLog.trace();

		return json.toString();
	}

	public boolean installqqreadermain() {
		return BookUtils.findInstalledReader(getActivity(), null) != null;
	}

	public String openqqreadermain(String name) {
		String state;
		// The result is "installed" after launching the app or "achieved" after starting the APK
		// install. Otherwise a download starts, and the state read right after it is returned.
		Intent intent = BookUtils.getReaderLaunchIntent(getActivity(), name);
		if (intent != null) {
			getActivity().startActivity(intent);
			state = "installed";
		} else {
			intent = BookUtils.getInstallIntent(AppConfig.apkPath);
			if (intent != null) {
				getActivity().startActivity(intent);
				state = "achieved";
			} else {
				FileTaskManager downloadManager = FileTaskManager.getInstance();
				FileTaskManager.startDownload(getActivity(), downloadManager);
				state = getState(downloadManager);
			}
		}

		return state;
	}

}
