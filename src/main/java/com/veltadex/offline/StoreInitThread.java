/*
 * Runs store setup on its own thread while holding the updater's lock, so it cannot overlap a
 * package install. It records the web content directory under the key "bookstore", removes a lock
 * file, notifies the listener and schedules a version check 5 seconds later.
 */
package com.veltadex.offline;

import com.veltadex.AppConfig;
import com.veltadex.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * 初始化书店资源，完成后推迟进行版本检查
 */
final class StoreInitThread extends Thread {

    final OfflineUpdater manager;

    StoreInitThread(OfflineUpdater manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        synchronized (manager.lock) {
            // If the lock file already exists, the whole run is skipped, including the listener
            // call and the scheduled check.
            File copyLockFile = new File(AppConfig.copyLockDir);

            // 第一次检查线程锁文件是否存在，存在表明在拷贝
            if (!copyLockFile.exists()) {
                //创建一个空的lock文件，表示现在正在拷贝
                try {
                    copyLockFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // 处理书店资源目录
                AppUtils.saveString(manager.context, "bookstore", AppConfig.webContentDir);

                if (copyLockFile.exists()) {
                    // 拷贝完成后删除线程锁
                    copyLockFile.delete();
                }

                if (manager.listener != null) {
                    manager.listener.onStoreInitialized();
                }

                // 拷贝后的推迟5秒，进行版本检查
                manager.handler.sendEmptyMessageDelayed(
                        1001, 5000L);
            }
        }
    }
}
