package com.veltadex;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.veltadex.view.ProgressDialogMe;
import com.tencent.qphone.base.util.QLog;

import java.util.LinkedList;
import java.util.Queue;

import unnamed.ProgressHandler;

public abstract class QRUIUtil {

    private static final Object lock = new Object();
    /**
     * LinkedList is not thread-safe. Code sharing this queue across threads should synchronize on
     * getLock().
     */
    private static final Queue pendingQueue = new LinkedList();
    private static ProgressDialogMe progressDialog;
    private static final Handler uiHandler = new ProgressHandler();

    public static ProgressDialogMe getProgressDialog() {
        return progressDialog;
    }

    public static ProgressDialogMe setProgressDialog(ProgressDialogMe theValue) {
        progressDialog = theValue;
        return theValue;
    }


    public static Object getLock() {
        return lock;
    }

    public static Queue getPendingQueue() {
        return pendingQueue;
    }
    public static void sendArgMessage(int flag) {
        Message msg = new Message();
        // what is always 1, and the caller's flag travels in arg1.
        msg.what = 1;
        msg.arg1 = flag;
        uiHandler.sendMessage(msg);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(Context context, float dp) {
        // The 0.5 offset makes an int cast round to nearest. For example, density 1.5 and dp 5
        // gives 7.5 + 0.5 = 8.0, which casts to 8.
        return (context.getResources().getDisplayMetrics().density * dp) + 0.5f;
    }

    public static float pxToDp(Context context, float px) {
        // Same rounding offset: px 10 at density 3 gives 3.33 + 0.5 = 3.83, which casts to 3.
        return (px / context.getResources().getDisplayMetrics().density) + 0.5f;
    }


    public static int getLauncherIconSize(Context context) {
        int launcherSize = 0;
        // getLauncherLargeIconSize exists only from API 11. Below that, launcherSize stays 0 and
        // the app icon size is returned.
        if (Build.VERSION.SDK_INT >= 11) {
            launcherSize = ((ActivityManager) context.getSystemService("activity")).getLauncherLargeIconSize();
        }
        int appIconSize = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
        if (QLog.isColorLevel()) {
            QLog.d("DisplayUtils", 2, "launcher icon size = " + launcherSize + " , app icon size = " + appIconSize);
        }
        return Math.max(launcherSize, appIconSize);
    }
}
