package com.tencent.commonsdk.util.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.tencent.common.app.BaseApplicationImpl;

/**
 * Stands in for the host app's notification manager: it posts to the system's.
 */
public class QQNotificationManager {

    private static QQNotificationManager sInstance;

    public static synchronized QQNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new QQNotificationManager();
        }
        return sInstance;
    }

    private NotificationManager system() {
        return (NotificationManager) BaseApplicationImpl.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(String tag, int id, Notification notification) {
        system().notify(tag, id, notification);
    }

    public void cancel(String tag, int id) {
        system().cancel(tag, id);
    }
}
