/*
 * Keeps the app's offline bookstore resources current. startUpdateCheck has ResourceChecker
 * validate the installed directory: a valid result leads to a version request, and an invalid one
 * resets the stored version and reinstalls from assets. The version response is parsed for a
 * version number and a zip name, and a newer version queues a zip download. That download is
 * written to disk, unzipped and swapped into the bookstore directory under the shared lock. The
 * work is driven by ManagerHandler messages, and failed downloads or version requests are retried
 * up to twice, three seconds apart.
 */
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

    /**
     * Private, so instances come only from getInstance.
     */
    private OfflinePackageManager(Context ctx)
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
        context = ctx;
    }

    /**
     * Double-checked lazy singleton in which the volatile field publishes the finished instance to
     * other threads. Only the first caller's Context is kept, and later contexts are ignored.
     */
    public static OfflinePackageManager getInstance(Context ctx)
    {
        if(instance == null)
        {
            synchronized(OfflinePackageManager.class)
            {
                if(instance == null)
                    instance = new OfflinePackageManager(ctx);
            }
        }
        return instance;
    }

    /**
     * Copies the whole stream to the update zip path in 1 KB chunks, replacing any existing file.
     * It returns true on success; on an open, read or write failure it deletes the partial file
     * and returns false.
     */
    private static boolean writeStreamToFile(InputStream inputstream)
    {
        File file = new File(AppConfig.updateZipPath);
        if(file.exists())
            file.delete();
        try
        {
            // A failure here is only logged; the FileOutputStream below then either creates the
            // file itself or throws FileNotFoundException.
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
            byte buffer[] = new byte[1024];
            int count = 0;
            while(count != -1)
            {
                count = inputstream.read(buffer, 0, buffer.length);
                if(count != -1)
                    fileoutputstream.write(buffer, 0, count);
            }
            fileoutputstream.flush();
            // The finally block closes the stream again, and a second close on a FileOutputStream
            // has no effect.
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

    /**
     * State codes as set in onResponse: 0 before any download, 3 while the download is written, 1
     * while unzipping and swapping, and 2 once the update is installed.
     */
    public final int getState()
    {
        return state;
    }

    @Override
    public final void onResponse(NetRequest netrequest, InputStream inputstream, int requestType)
    {
        // These request types match the codes the requests pass to NetRequest: 82 for
        // ZipDownloadRequest and 85 for VersionRequest.
        switch(requestType)
        {
        case 82:
        {
            state = 3;
            boolean written = writeStreamToFile(inputstream);
            boolean installed = false;
            if(written)
            {
                // The lock is shared with InstallThread, so an asset reinstall and this swap never
                // change the bookstore directory at the same time.
                synchronized(lock)
                {
                    try
                    {
                        state = 1;
                        BookUtils.deleteDir(new File(AppConfig.unzipDir));
                        BookUtils.unzip(AppConfig.updateZipPath, AppConfig.unzipDir);
                        File storeDir = new File(AppConfig.bookstoreDir);
                        File unzippedDir = new File(AppConfig.unzipDir);
                        // move the old resources aside before putting the unpacked ones in place
                        if(!storeDir.exists() || storeDir.renameTo(new File(AppConfig.backupDir)))
                        {
                            // If the unpacked directory cannot be moved in, the backup is renamed
                            // back to the bookstore path so the previous resources stay in place,
                            // and the failure is then reported.
                            if(!unzippedDir.renameTo(new File(AppConfig.bookstoreDir)))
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
                        // Clearing the map in finally lets ManagerHandler accept the next 1002
                        // message whether or not the install succeeded.
                        zipRequests.clear();
                    }
                    if(installed)
                    {
                        File zipFile = new File(AppConfig.updateZipPath);
                        if(zipFile.exists())
                            zipFile.delete();
                        // The new version is saved only after a successful swap, so a failed
                        // install leaves the old number and the next check finds the update again.
                        Config.ServerConfig.setOfflineVersion(context, version);
                        // the pages changed: the web cache is cleared once (Config.UserConfig.needClearCache)
                        Config.UserConfig.setUpdatedOffline(context, true);
                        state = 2;
                        if(callback != null)
                            callback.onUpdateInstalled();
                    }
                }
            }
            // Any failure to write or install falls through to the retry path, which queues the
            // download again after three seconds while zipRetryCount is below 2, giving up to two
            // retries per manager instance.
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
            // The body is read as key:value lines. Lines without a colon are skipped, keys are
            // matched case-insensitively, and the value is everything after the first colon.
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
            String zipName = null;
            long serverVersion = -1L;
            try
            {
                String line;
                while((line = bufferedreader.readLine()) != null)
                {
                    if(line.indexOf(":") < 0)
                        continue;
                    String key = line.substring(0, line.indexOf(":"));
                    String value = line.substring(line.indexOf(":") + 1, line.length());
                    if(key.equalsIgnoreCase("version"))
                        serverVersion = Long.valueOf(value.trim());
                    if(key.equalsIgnoreCase("zipfile"))
                    {
                        zipFileName = value;
                        zipName = value;
                    }
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            // A download is queued only if the server version is higher than the stored one and a
            // zipfile line was seen.
            if(serverVersion > Config.ServerConfig.getOfflineVersion(context) && zipName != null)
            {
                version = serverVersion;
                // For a zipfile value of base/ and version 12, the package name becomes
                // base/update12.zip.
                updatePackageName = (new StringBuilder(String.valueOf(zipName))).append("update").append(serverVersion).append(".zip").toString();
                handler.sendEmptyMessage(1002);
            }
            // Clearing the map lets the next 1001 message start a new version request.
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
        // The request's class decides which map is cleared and which message is sent again; errors
        // from other request types are only logged.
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

    /**
     * A valid resource directory leads to a version check. An invalid one stores version -1, so
     * any server version of 0 or more counts as newer, and posts 1006 to reinstall from assets.
     */
    @Override
    public final void onCheckResult(boolean valid)
    {
        if(valid)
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

    /**
     * Entry point of the update cycle; the result comes back through onCheckResult.
     */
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
    /**
     * Built inside the constructor, so it is bound to the looper of the thread that first calls
     * getInstance.
     */
    Handler handler;
    Context context;
    Object lock;
    UpdateCallback callback;
    /**
     * Server version waiting to be installed; it is set when a newer version is found and saved to
     * config after a successful swap.
     */
    private long version;
    /**
     * Each request map holds at most the one request in flight, keyed by the id it was given from
     * these counters.
     */
    long zipRequestId;
    Map zipRequests;
    String updatePackageName;
    /**
     * Last zipfile value read from the version response.
     */
    private String zipFileName;
    private int state;
    private int zipRetryCount;
    private int versionRetryCount;
    long versionRequestId;
    Map versionRequests;

    /**
     * onBookstoreReady is called from InstallThread after an asset install, and onUpdateInstalled
     * is called from onResponse after a downloaded update is swapped in.
     */
    public interface UpdateCallback
    {
        void onUpdateInstalled();

        void onBookstoreReady();
    }
}
