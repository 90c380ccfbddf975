/*
 * Handles the confirm button of a book download dialog. Action 2 removes the task from the
 * downloader; any other action tries to start it. After a removal or a successful start, a
 * broadcast with the app's category action is sent through the application context.
 */
package com.veltadex.qq.web.js;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.veltadex.AppConfig;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.Downloader;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private final int action;
    private final Downloader downloader;
    private final Activity activity;
    private final DownloadBookTask task;

    DownloadConfirmListener(int btnAction, Downloader downloader, DownloadBookTask downloadBookTask, Activity activity) {
        action = btnAction;
        this.downloader = downloader;
        task = downloadBookTask;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (action == 2) {
            downloader.remove(task);
            Intent inWanted = new Intent(AppConfig.appCategoryGotoAllAction);
            activity.getApplicationContext().sendBroadcast(inWanted);
        } else if (!downloader.start(task)) {
            JSDownLoad.showMessage(activity, "下载失败，请稍后再试");
        } else {
            Intent inWanted = new Intent(AppConfig.appCategoryGotoAllAction);
            activity.getApplicationContext().sendBroadcast(inWanted);
        }
    }
}
