/*
 * Tracks red-dot notification state for reader entries. It asks a plugin over its transfer channel
 * and caches the results by path. A broadcast receiver, registered in the constructor, notifies
 * the Observable observers on each push. Path lookups read the cache first, and single lookups add
 * to it. A list lookup replaces the whole cache, and clicking an entry clears its flag locally and
 * then tells the plugin. onDestroy must run last: it drops observers, unregisters the receiver and
 * nulls the app reference.
 */
package com.veltadex.redtouch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.redtouch.RedAppInfo;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import mqq.manager.Manager;

public class ReaderRedTouchManager extends Observable implements Manager {

    public static final String TAG = ReaderRedTouchManager.class.getSimpleName();

    private AppInterface mApp;
    private BroadcastReceiver mReceiver;
    /**
     * Path-to-info cache, created lazily. It is null until the first successful plugin reply and
     * shared by every lookup method.
     */
    private Map<String, RedAppInfo> mRedAppInfoCacheMap;

    public ReaderRedTouchManager(AppInterface app) {
        mApp = app;
        // 监听小红点推送的广播
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2, "Received red touch push");
                }
                // Observable.notifyObservers does nothing unless setChanged was called first, so
                // this order is required.
                setChanged();
                notifyObservers();
            }
        };
        mApp.getApplication().registerReceiver(mReceiver,
                new IntentFilter("com.tencent.redpoint.broadcast.push"));
    }

    @Override
    public void onDestroy() {
        deleteObservers();
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered,
        // for example on a second onDestroy, so the failure is only logged.
        try {
            mApp.getApplication().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mApp = null;

        if (mRedAppInfoCacheMap != null) {
            mRedAppInfoCacheMap.clear();
        }
    }

    /**
     * Returns null when plugin or pathList is null, when the plugin gives no reply, or when the
     * reply has no list. On success the new map replaces the cache, dropping entries added earlier
     * by single-path lookups.
     */
    public Map<String, RedAppInfo> getRedAppInfoByPathList(PluginInterface plugin,
                                                           ArrayList<String> pathList) {
        Map<String, RedAppInfo> infoMapByPath = null;
        if (plugin != null && pathList != null) {
            Bundle param = new Bundle();
            param.putInt("CommondType", 11);
            param.putStringArrayList("pathList", pathList);
            Bundle result = plugin.transfer("veltadex_plugin_cmd", param);
            if (result != null) {
                // Without the class loader that knows RedAppInfo, unparcelling the list from the
                // Bundle can fail.
                result.setClassLoader(RedAppInfo.class.getClassLoader());
                List<RedAppInfo> infoList = result.getParcelableArrayList("redTouchInfoList");
                if (infoList != null) {
                    infoMapByPath = new HashMap<String, RedAppInfo>();
                    for (RedAppInfo info : infoList) {
                        // If two infos share a path, the later one overwrites the earlier.
                        infoMapByPath.put(info.getPath(), info);
                    }
                    mRedAppInfoCacheMap = infoMapByPath;
                }
            }
        }
        return infoMapByPath;
    }

    public boolean isRedTouchShowByPath(PluginInterface plugin, String path) {
        RedAppInfo appInfo = getRedAppInfoByPath(plugin, path);
        // A dot is shown only when the flag is exactly 1. A missing entry counts as not shown.
        return appInfo != null && appInfo.getiNewFlag() == 1;
    }

    public RedAppInfo getRedAppInfoByPath(PluginInterface plugin, String path) {
        return getRedAppInfoByPath(plugin, path, true);
    }

    public RedAppInfo getRedAppInfoByPath(PluginInterface plugin, String path, boolean isCache) {
        RedAppInfo info = null;
        // A hit requires the key to be present, not just a non-null map. With isCache false the
        // plugin is always queried, and its answer refreshes the cache entry.
        if (isCache && mRedAppInfoCacheMap != null && mRedAppInfoCacheMap.containsKey(path)) {
            info = mRedAppInfoCacheMap.get(path);
        } else if (plugin != null) {
            Bundle param = new Bundle();
            param.putInt("CommondType", 7);
            param.putString("path", path);
            Bundle result = plugin.transfer("veltadex_plugin_cmd", param);
            if (result != null) {
                result.setClassLoader(RedAppInfo.class.getClassLoader());
                info = result.getParcelable("redTouchInfo");
                // Only non-null replies are cached, so a path with no info is asked of the plugin
                // again on every call.
                if (info != null) {
                    if (mRedAppInfoCacheMap == null) {
                        mRedAppInfoCacheMap = new HashMap<String, RedAppInfo>();
                    }
                    mRedAppInfoCacheMap.put(path, info);
                }
            }
        }
        return info;
    }

    public void clickRedTouchItem(PluginInterface plugin, String path) {
        // Reaching here means the lookup returned info, which came from or was just put into the
        // cache, so the get below finds the entry.
        if (isRedTouchShowByPath(plugin, path)) {
            if (mRedAppInfoCacheMap != null) {
                RedAppInfo info = mRedAppInfoCacheMap.get(path);
                info.setiNewFlag(0);
            }
            if (plugin != null) {
                Bundle param = new Bundle();
                param.putInt("CommondType", 8);
                param.putString("path", path);
                plugin.transfer("veltadex_plugin_cmd", param);
            }
        }
    }

    public static abstract class PluginRedTouchObserver implements Observer {

        @Override
        public final void update(Observable observable, final Object data) {
            ThreadManager.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (QLog.isColorLevel()) {
                        QLog.d(TAG, 2, "onReceiveNewRedTouch()");
                    }
                    onReceiveNewRedTouch();
                }
            });
        }

        public abstract void onReceiveNewRedTouch();
    }

}
