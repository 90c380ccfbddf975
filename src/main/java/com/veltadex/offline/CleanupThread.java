/*
 * Background thread that deletes the backup directory tree and then posts message 1006 to the
 * manager's handler, which starts an InstallThread.
 */
package com.veltadex.offline;

import com.veltadex.AppConfig;
import com.veltadex.BookUtils;

import java.io.File;

final class CleanupThread extends Thread
{

    @Override
    public final void run()
    {
        BookUtils.deleteDir(new File(AppConfig.backupDir));
        manager.handler.sendEmptyMessage(1006);
    }

    final OfflinePackageManager manager;

    CleanupThread(OfflinePackageManager packagemanager)
    {
    	super();
        manager = packagemanager;
    }

}
