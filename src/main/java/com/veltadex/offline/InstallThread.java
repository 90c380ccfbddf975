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
            File file = new File(AppConfig.installFlagPath);
            // a leftover flag file marks an earlier install that did not finish
            if(file.exists())
                file.delete();
            // the flag file marks an install in progress
            if(!file.exists())
            {
                try
                {
                    file.createNewFile();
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
                    return;
                }
                if(file.exists())
                    file.delete();
                if(manager.callback != null)
                    manager.callback.onBookstoreReady();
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
