/*
 * Reports the state and progress of the app package download as a JSON string such as
 * {"STATE":"downloading","VALUE":42}. getDownloadStatus asks getStateString for the state and
 * reads the progress from the current task of the FileTaskManager singleton. getStateString
 * checks, in priority order, whether the app is installed, whether the finished apk sits at
 * Constant.apkPath, and only then the download task's state, falling back to the partial ".tmp"
 * file when no task exists.
 */
package com.veltadex.web.helper;

import android.app.Activity;

import com.veltadex.config.Constant;
import com.veltadex.config.Log;
import com.veltadex.download.DownloadApkTask;
import com.veltadex.task.FileTaskManager;
import com.veltadex.task.state.TaskStateEnum;
import com.veltadex.utils.Utility;

import java.io.File;

import org.json.JSONObject;

public class ReaderAPPHelper extends ReaderHelper {

    public ReaderAPPHelper(Activity activity) {
        super(activity);
    }

    /**
     * VALUE stays 0 whenever the manager holds no download task, even if the state is "achieved"
     * or "downloadstop".
     */
    public String getDownloadStatus() {
        FileTaskManager taskManager = FileTaskManager.getInstance();//返回下载App的状态
        String status = getStateString(taskManager);

        int progress = 0;
        DownloadApkTask downloadTask = taskManager.getDownloadTask();
        if (downloadTask != null)
            progress = downloadTask.getProgress();

        JSONObject object = new JSONObject();
        // put declares a checked JSONException, so a failure is only logged and whatever keys were
        // already added are still returned.
        try {
            object.put("STATE", status);
            object.put("VALUE", progress);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("ReaderAPPHelper", "state is " + object.toString());

        return object.toString();
    }

    /**
     * The order of the checks decides the result: an installed app wins even if the apk is still
     * on disk, and a complete apk wins over any task state.
     */
    public String getStateString(FileTaskManager fileTaskManager) {
        boolean a = new File(Constant.apkPath).exists();
        boolean b = new File(Constant.apkPath + ".tmp").exists();
        String state;

        // A non-null result from getInstalledAppInfo is the only test for "installed".
        if (Utility.getInstalledAppInfo(activity, null) != null){
            state = "installed";
        }else if (a) {//已经下载完成
            state = "achieved";
        } else {
            DownloadApkTask downloadTask = fileTaskManager.getDownloadTask();
            // Without a task object, the files on disk are the only evidence left: a leftover
            // ".tmp" file is reported as a stopped download, and no file at all as "none".
            if (downloadTask == null) {
                Log.d("ReaderAPPHelper", "DownloadApkTask is null");
                if (b) {//下载时，下载文件的文件名都会加“.tmp”，下载完毕才会改成apk
                    state = "downloadstop";
                } else {
                    state = "none";
                }
                return state;
            }

            TaskStateEnum ts = downloadTask.getState();
            // Prepared and Paused both map to "downloadstop". Every other state, including any not
            // named here, maps to "downloaderror".
            switch (ts) {
                case Started:
                    state = "downloading";
                    break;
                case Paused:
                    state = "downloadstop";
                    break;
                case Prepared:
                    state = "downloadstop";
                    break;

                default:
                    state = "downloaderror";
            }
            Log.d("ReaderAPPHelper", "getState and state is " + state);
        }

        return state;
    }
}
