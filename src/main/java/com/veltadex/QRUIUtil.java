package com.veltadex;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veltadex.view.ProgressDialogMe;
import com.tencent.qphone.base.util.QLog;

import java.util.Queue;

public abstract class QRUIUtil {

    /**
     * The progress dialog, its lock and its queue are ProgressDialogManager's, the state that
     * ProgressHandler updates. The queue is a LinkedList, which is not thread-safe: code sharing
     * it across threads should synchronize on getLock().
     */
    private static final Handler uiHandler = new ProgressHandler();

    public static ProgressDialogMe getProgressDialog() {
        return ProgressDialogManager.progressDialog;
    }

    public static ProgressDialogMe setProgressDialog(ProgressDialogMe dialog) {
        ProgressDialogManager.progressDialog = dialog;
        return dialog;
    }


    public static Object getLock() {
        return ProgressDialogManager.lock;
    }

    public static Queue getPendingQueue() {
        return ProgressDialogManager.messageQueue;
    }
    public static void sendArgMessage(int flag) {
        Message msg = new Message();
        // what is always 1, and the caller's flag travels in arg1.
        msg.what = 1;
        msg.arg1 = flag;
        uiHandler.sendMessage(msg);
    }

    /**
     * dp to pixels at the screen's density; callers round the result themselves.
     */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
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

    /**
     * Dark status bar icons over a light bar (6.0 and later; the system flag SystemBarCompact sets
     * for its tint), or the normal light ones.
     */
    public static void setStatusBarDarkMode(boolean dark, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Dark status bar text (the clock and the other texts are drawn with the icons, so the same flag).
     */
    public static void setStatusBarDarkText(boolean dark, Window window) {
        setStatusBarDarkMode(dark, window);
    }

    /**
     * Translucent status bar on or off (4.4 and later): on, the screen's content starts under it.
     */
    public static void setImmersiveStatusBar(boolean immersive, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (immersive) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }
}
