package com.veltadex.dtask.service;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mobileqq.pluginsdk.ipc.RemoteResultCallback;

import java.lang.ref.WeakReference;

/**
 * Callback for the async follow request. The activity is held weakly so a pending callback does
 * not keep it alive.
 */
public class PublicAccountServiceManager$FollowPuinCallBack extends RemoteResultCallback {
	final PublicAccountServiceManager owner;
	private WeakReference<Activity> activityRef;
	private boolean finishOnSuccess;

    public PublicAccountServiceManager$FollowPuinCallBack(PublicAccountServiceManager manager, Activity activity, boolean finish) {
        super();
        owner = manager;
        this.activityRef = new WeakReference(activity);
        this.finishOnSuccess = finish;
    }

    public void onCallback(Bundle callBackBundle) {
        // Defaults to false when the bundle lacks the key.
        boolean isSuccess = callBackBundle.getBoolean("isSuccess", false);
    }
}
