package com.veltadex.offline;

import android.content.Context;
import android.os.Handler;

import com.veltadex.AppConfig;
import com.veltadex.BookUtils;
import com.veltadex.FileUtils;
import com.veltadex.config.Config;
import com.veltadex.net.NetCallback;
import com.veltadex.net.NetRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipException;

public class OfflinePackageManager
        implements NetCallback, ResourceChecker.Callback
{

    private OfflinePackageManager(Context context1)
    {
        zipRequestId = 0L;
        versionRequestId = 0L;
        zipRequests = new HashMap(1);
        state = 0;
        lock = new Object();
        handler = new ManagerHandler(this);
        zipRetryCount = 0;
        versionRetryCount = 0;
        versionRequests = new HashMap(1);
        context = context1;
    }

    public static OfflinePackageManager getInstance(Context context1)
    {
        if(instance == null)
        {
            synchronized(OfflinePackageManager.class)
            {
                if(instance == null)
                    instance = new OfflinePackageManager(context1);
            }
        }
        return instance;
    }

    private static boolean writeStreamToFile(InputStream inputstream)
    {
        File file = new File(AppConfig.updateZipPath);
        if(file.exists())
            file.delete();
        try
        {
            if(FileUtils.ensureDirectory(file.getParentFile()))
                file.createNewFile();
        }
        catch(IOException ioexception1)
        {
            ioexception1.printStackTrace();
        }
        FileOutputStream fileoutputstream = null;
        try
        {
            fileoutputstream = new FileOutputStream(AppConfig.updateZipPath);
            byte abyte0[] = new byte[1024];
            int i = 0;
            while(i != -1)
            {
                i = inputstream.read(abyte0, 0, abyte0.length);
                if(i != -1)
                    fileoutputstream.write(abyte0, 0, i);
            }
            fileoutputstream.flush();
            fileoutputstream.close();
            return true;
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            filenotfoundexception.printStackTrace();
            file.delete();
            return false;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            file.delete();
            return false;
        }
        finally
        {
            if(fileoutputstream != null)
            {
                try
                {
                    fileoutputstream.close();
                }
                catch(IOException ioexception2)
                {
                    ioexception2.printStackTrace();
                }
            }
        }
    }

    public final int getState()
    {
        return state;
    }

    @Override
    public final void onResponse(NetRequest netrequest, InputStream inputstream, int i)
    {
        switch(i)
        {
        case 82:
        {
            state = 3;
            boolean written = writeStreamToFile(inputstream);
            boolean installed = false;
            if(written)
            {
                synchronized(lock)
                {
                    try
                    {
                        state = 1;
                        BookUtils.deleteDir(new File(AppConfig.unzipDir));
                        BookUtils.unzip(AppConfig.updateZipPath, AppConfig.unzipDir);
                        File file = new File(AppConfig.bookstoreDir);
                        File file1 = new File(AppConfig.unzipDir);
                        // move the old resources aside before putting the unpacked ones in place
                        if(!file.exists() || file.renameTo(new File(AppConfig.backupDir)))
                        {
                            if(!file1.renameTo(new File(AppConfig.bookstoreDir)))
                            {
                                new File(AppConfig.backupDir).renameTo(new File(AppConfig.bookstoreDir));
                                throw new IOException("could not move unpacked resources into place");
                            }
                            BookUtils.deleteDir(new File(AppConfig.backupDir));
                        }
                        else
                        {
                            throw new IOException("could not move old resources aside");
                        }
                        state = 2;
                        installed = true;
                    }
                    catch(ZipException zipexception)
                    {
                        zipexception.printStackTrace();
                        installed = false;
                    }
                    catch(IOException ioexception)
                    {
                        ioexception.printStackTrace();
                        installed = false;
                    }
                    finally
                    {
                        zipRequests.clear();
                    }
                    if(installed)
                    {
                        File file2 = new File(AppConfig.updateZipPath);
                        if(file2.exists())
                            file2.delete();
                        Config.ServerConfig.setOfflineVersion(context, version);
                        // the pages changed: the web cache is cleared once (Config.UserConfig.needClearCache)
                        Config.UserConfig.setUpdatedOffline(context, true);
                        state = 2;
                        if(callback != null)
                            callback.onUpdateInstalled();
                    }
                }
            }
            if(installed && written)
                break;
            zipRequests.clear();
            if(zipRetryCount < 2)
            {
                handler.sendEmptyMessageDelayed(1002, 3000L);
                zipRetryCount++;
            }
            break;
        }

        case 85:
        {
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
            String s1 = null;
            long l = -1L;
            try
            {
                String s;
                while((s = bufferedreader.readLine()) != null)
                {
                    if(s.indexOf(":") < 0)
                        continue;
                    String s2 = s.substring(0, s.indexOf(":"));
                    String s3 = s.substring(s.indexOf(":") + 1, s.length());
                    if(s2.equalsIgnoreCase("version"))
                        l = Long.valueOf(s3.trim());
                    if(s2.equalsIgnoreCase("zipfile"))
                    {
                        zipFileName = s3;
                        s1 = s3;
                    }
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            if(l > Config.ServerConfig.getOfflineVersion(context) && s1 != null)
            {
                version = l;
                updatePackageName = (new StringBuilder(String.valueOf(s1))).append("update").append(l).append(".zip").toString();
                handler.sendEmptyMessage(1002);
            }
            versionRequests.clear();
            break;
        }

        default:
            break;
        }
    }

    @Override
    public final void onError(NetRequest netrequest, Exception exception)
    {
        exception.printStackTrace();
        if(!(netrequest instanceof ZipDownloadRequest)) 
        {
        	if(netrequest instanceof VersionRequest) 
            {
                versionRequests.clear();
                if(versionRetryCount < 2)
                {
                    handler.sendEmptyMessageDelayed(1001, 3000L);
                    versionRetryCount = versionRetryCount + 1;
                }
            }
        } else {
        	zipRequests.clear();
            if(zipRetryCount < 2)
            {
                handler.sendEmptyMessageDelayed(1002, 3000L);
                zipRetryCount = zipRetryCount + 1;
            }
        }
    }

    public final void setCallback(UpdateCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onCheckResult(boolean flag)
    {
        if(flag)
        {
            handler.sendEmptyMessage(1001);
            return;
        } else
        {
            Config.ServerConfig.setOfflineVersion(context, -1L);
            handler.sendEmptyMessage(1006);
            return;
        }
    }

    public final void startUpdateCheck()
    {
        ResourceChecker.check(AppConfig.bookstoreDir, this, "88");
    }

    @Override
    public Context getContext()
    {
        return context;
    }

    private static volatile OfflinePackageManager instance;
    Handler handler;
    Context context;
    Object lock;
    UpdateCallback callback;
    private long version;
    long zipRequestId;
    Map zipRequests;
    String updatePackageName;
    private String zipFileName;
    private int state;
    private int zipRetryCount;
    private int versionRetryCount;
    long versionRequestId;
    Map versionRequests;

    public interface UpdateCallback
    {
        void onUpdateInstalled();

        void onBookstoreReady();
    }
}
