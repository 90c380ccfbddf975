/*
 * Background thread that reinstalls the bookstore resources from the app's bundled assets. It
 * holds the manager's lock for the whole run, so it cannot overlap the unzip-and-swap in
 * OfflinePackageManager.onResponse. It wipes the bookstore directory, marks the install with a
 * flag file, copies the bookstore asset folder, removes the flag, notifies the callback and
 * schedules a version check five seconds later.
 */
package com.veltadex.offline;

import com.veltadex.AppConfig;
import com.veltadex.BookUtils;

import java.io.File;
import java.io.IOException;

final class InstallThread extends Thread
{

    @Override
    public final void run()
    {
        synchronized(manager.lock)
        {
            BookUtils.deleteDir(new File(AppConfig.bookstoreDir));
            File flagFile = new File(AppConfig.installFlagPath);
            // a leftover flag file marks an earlier install that did not finish
            if(flagFile.exists())
                flagFile.delete();
            // the flag file marks an install in progress
            if(!flagFile.exists())
            {
                try
                {
                    flagFile.createNewFile();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
                try
                {
                    BookUtils.copyAssetDir(manager.context, "bookstore", AppConfig.bookstoreDir);
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                    // A failed copy returns with the flag file still present, and without
                    // notifying the callback or scheduling the version check.
                    return;
                }
                if(flagFile.exists())
                    flagFile.delete();
                if(manager.callback != null)
                    manager.callback.onBookstoreReady();
                // Message 1001 makes ManagerHandler start a VersionRequest unless one is already
                // pending.
                manager.handler.sendEmptyMessageDelayed(1001, 5000L);
            }
        }
    }

	final OfflinePackageManager manager;

    InstallThread(OfflinePackageManager packagemanager)
    {
    	super();
        manager = packagemanager;
    }
}
