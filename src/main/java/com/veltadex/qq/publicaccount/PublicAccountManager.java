/*
 * Process-wide singleton for the follow flow: it shows the follow prompt, starts a follow request
 * and syncs followed state from the host. showFollowDialog reads stored config to either show the
 * dialog or call the callback at once. followPublicAccount keeps the context and starts a
 * PublicAccountTask whose callback gets this manager. syncPublicAccountState asks the host plugin
 * interface and writes the answer to Config.
 */
package com.veltadex.qq.publicaccount;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import unnamed.FollowAccountCallback;

public class PublicAccountManager {

    /**
     * volatile with the second null check under the lock in getInstance, so two threads cannot
     * each create an instance.
     */
    public static volatile PublicAccountManager instance;

    private Context appContext;

    /**
     * True from the moment a follow task starts until setTaskStarted(false) is called; while true,
     * followPublicAccount does nothing.
     */
    private boolean taskStarted;

    public static Context getAppContext(PublicAccountManager manager) {
        return manager.appContext;
    }

    /**
     * Lets other classes clear the flag so followPublicAccount can start a new task.
     */
    public static boolean setTaskStarted(PublicAccountManager manager, boolean taskStarted) {
        manager.taskStarted = taskStarted;
        return taskStarted;
    }

    public static PublicAccountManager getInstance() {
        if (PublicAccountManager.instance == null) {
            synchronized (PublicAccountManager.class) {
                if (instance == null) {
                    instance = new PublicAccountManager();
                }
            }
        }

        return PublicAccountManager.instance;
    }

    public void showFollowDialog(Activity activity, FollowPublicAccountDialog.AdditionCallback additionCallback) {
        // The dialog is built even when it is not shown.
        final FollowPublicAccountDialog followDialog = new FollowPublicAccountDialog(activity);
        followDialog.setAdditionCallback(additionCallback);

        // The prompt is skipped when the account is already followed or the prompt is turned off,
        // and then the callback runs directly; a null callback is allowed.
        if (Config.UserConfig.isPublicAccountFollowed(activity) || !Config.UserConfig.isFollowDialogEnabled(activity)) {
            if (additionCallback != null) {
                additionCallback.onConfirm();
            }

        } else {
            followDialog.show();
        }
    }

    public void followPublicAccount(Context context) {
        if (!this.taskStarted) {
            // The context is stored before the task starts so the callback can read it through
            // getAppContext.
            this.appContext = context;
            final PublicAccountTask doFollowTask = new PublicAccountTask();
            doFollowTask.request(new FollowAccountCallback(this), true);
            doFollowTask.start();

            this.taskStarted = true;
        }
    }

    public void syncPublicAccountState(Context context, PluginInterface intermediateInf) {
        // A null interface falls back to the static one on ReaderBrowserActivity; if that is null
        // too, only an error is logged and stored state is unchanged.
        if (intermediateInf == null) {
            intermediateInf = ReaderBrowserActivity.pluginInterface;
        }

        if (intermediateInf != null) {
            Bundle inputParams = new Bundle();
            inputParams.putInt("CommondType", 1);
            inputParams.putString("uin", "YOUR_PUBLIC_ACCOUNT_UIN");

            Bundle result = intermediateInf.transfer("veltadex_plugin_cmd", inputParams);
            if (result != null) {
                // A null result leaves the stored state unchanged, while a result without the key
                // reads as false and records the account as not followed.
                boolean publicAccountInfo = result.getBoolean("get_publicaccountinfo");
                Config.UserConfig.setPublicAccountFollowed(context, publicAccountInfo);
            }

        } else {
            Log.error("PublicAccount", "plugin is null");
        }
    }
}
