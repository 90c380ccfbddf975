package com.veltadex.net;

import android.content.Context;

import com.veltadex.ReaderBaseActivity;

/**
 * 把交给它的NetRequest的结果转给当前在前台的页面：成功发10001，失败发10004。
 * 页面在onResume时登记，onPause时注销；没有页面登记时结果被丢弃。
 */
public class NetManager {
    private static NetManager instance;
    private ReaderBaseActivity activity;

    public static synchronized NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    public synchronized void register(ReaderBaseActivity activity) {
        this.activity = activity;
    }

    public synchronized void pause() {
        this.activity = null;
    }

    synchronized Context getContext() {
        return activity == null ? null : activity.getApplicationContext();
    }

    synchronized void notifyResult(boolean success) {
        if (activity != null && activity.getUiHandler() != null) {
            activity.getUiHandler().sendEmptyMessage(success ? 10001 : 10004);
        }
    }
}
