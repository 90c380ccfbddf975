/*
 * Keeps a local unpacked copy of web content current. verifyCache either starts store setup or
 * schedules a version check. A version check that finds a newer version chooses the package
 * address, and the package is then downloaded, unpacked into a temporary directory and swapped in
 * by renames. Work is posted to handler as messages 1001 (version check), 1002 (package download)
 * and 1006 (store setup), which processMessage acts on. The two task maps each hold at most one
 * running request and serve as in-flight guards, while lock is shared with StoreInitThread so
 * store setup and package install do not overlap.
 */
package com.veltadex.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltadex.AppConfig;
import com.veltadex.AppUtils;
import com.veltadex.DirectoryUtil;
import com.veltadex.net.NetTask;
import com.veltadex.net.NetTaskListener;
import com.veltadex.session.Prefs;
import com.veltadex.session.ReaderSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

/**
 * 离线更新器
 *
 */
public class OfflineUpdater implements NetTaskListener {

    /**
     * Status values: 3 while the package is written to disk, 1 while it is unpacked and swapped
     * in, 2 once installed, and 0 before any download.
     */
    static final int STATUS_UPDATING = 1;
    static final int STATUS_READY = 2;
    static final int STATUS_DOWNLOADING = 3;
    /**
     * 更新期间使用的同步锁
     */
    Object lock = new Object();
    /**
     * 更新包网络任务ID
     */
    long zipTaskId = 0;
    /**
     * 版本更新网络任务ID
     */
    long versionTaskId = 0;
    /**
     * 更新监听器
     */
    UpdateListener listener;
    /**
     * 更新包网络任务映射
     */
    Map zipTasks = new HashMap(1);
    /**
     * 更新包重试次数
     */
    private int zipRetryCount = 0;
    /**
     * 版本更新重试次数
     */
    private int versionRetryCount = 0;
    /**
     * 版本更新网络任务映射
     */
    Map versionTasks = new HashMap(1);
    /**
     * 更新包地址
     */
    String updateFileName;
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile OfflineUpdater instance;
    private String zipPath;
    private long version;
    /**
     * 当前状态，默认为0
     */
    private int status = 0;

    private OfflineUpdater(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is the one kept; later calls return the same instance and
     * ignore their argument.
     */
    public static OfflineUpdater getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflineUpdater.class) {
                if (instance == null) {
                    instance = new OfflineUpdater(context);
                }
            }
        }
        return instance;
    }

    /**
     * 处理更新器的消息：1001检查版本，1002下载更新包，1006初始化书店资源
     */
    static void processMessage(OfflineUpdater updater, Message msg) {
        switch (msg.what) {
            case 1001:
                // A non-empty map means a check is already running, so the message is dropped; the
                // id counter advances after each new request so ids are not reused.
                if (updater.versionTasks.isEmpty()) {
                    VersionRequest versionRequest = new VersionRequest();
                    versionRequest.setTaskId(updater.versionTaskId);
                    versionRequest.setListener(updater);
                    updater.versionTasks.put(updater.versionTaskId, versionRequest);
                    updater.versionTaskId += 1L;
                    versionRequest.start();
                }
                break;
            case 1002:
                if (updater.zipTasks.isEmpty()) {
                    ZipRequest zipRequest = new ZipRequest();
                    zipRequest.setTaskId(updater.zipTaskId);
                    // With no address derived from a version check, the request keeps the default
                    // address its constructor sets.
                    if (updater.updateFileName != null && !updater.updateFileName.equals("")) {
                        zipRequest.setUrl(updater.updateFileName);
                    }
                    zipRequest.setListener(updater);
                    updater.zipTasks.put(updater.zipTaskId, zipRequest);
                    updater.zipTaskId += 1L;
                    zipRequest.start();
                }
                break;
            case 1006:
                // Each 1006 message starts a new thread; the shared lock and a lock file inside
                // the thread handle overlap.
                new StoreInitThread(updater).start();
                break;
            default:
                break;
        }
    }

    /**
     * 主线控制器
     */
    Handler handler = new UpdaterHandler(this);
    Context context;

    /**
     * 获取当前状态
     */
    public final int getStatus() {
        return status;
    }

    /**
     * Copies the stream to the temporary package path in 1024-byte chunks until read returns -1,
     * returning true only if the copy and close succeed; an earlier file there is deleted first,
     * and a failed copy deletes the partial file.
     */
    private static boolean writeZipToFile(InputStream inputStream) {

        boolean result = false;

        String deleteFileName = AppConfig.tempZipPath;

        File file = new File(deleteFileName);
        if (!file.exists()) {
        } else {
            file.delete();
        }

        try {
            // The empty file is created only if the parent directory exists or can be made;
            // otherwise opening the stream below fails and false is returned.
            if (DirectoryUtil.ensureDirectory(file.getParentFile())) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 写文件目标为Zip包.
        String destPath = AppConfig.tempZipPath;
        FileOutputStream out = null;

        try {
            byte[] b = new byte[1024];
            int cnt = 0;
            out = new FileOutputStream(destPath);
            while (cnt != -1) {
                cnt = inputStream.read(b, 0, b.length);
                if (cnt != -1) {
                    out.write(b, 0, cnt);
                }
            }
            out.flush();
            out.close();
            result = true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            file.delete();
        } catch (IOException e2) {
            e2.printStackTrace();
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public final void onDataReceived(NetTask task, InputStream is, int taskId) {
        switch (taskId) {
            // Branch for tasks built with id 82, as ZipRequest is: write the package, then install
            // it.
            case 82:
                boolean result = false;
                // 开始写入更新包
                status = STATUS_DOWNLOADING;
                // If the copy fails, the install block is skipped, result stays false and the
                // retry path below runs.
                if (writeZipToFile(is)) {
                    synchronized (lock) {
                        try {
                            status = STATUS_UPDATING;
							/* Remove and replace old file */
                            AppUtils.deleteFile(new File(AppConfig.tmpDir));
                            // Unzip new web content to tempDir
                            AppUtils.unzip(AppConfig.tempZipPath, AppConfig.tmpDir);
                            // The live directory is renamed to the delete directory and the
                            // unpacked one takes its name, so old content is removed only after
                            // the swap; if the live directory exists but cannot be renamed, the
                            // new content stays in the temporary directory.
                            File webFile = new File(AppConfig.webContentDir);
                            File tmpFile = new File(AppConfig.tmpDir);
                            /*
                             * Maybe not exist before.
							 */
                            if (!webFile.exists()
                                    || webFile.renameTo(new File(AppConfig.deleteDir))) {
                                tmpFile.renameTo(new File(AppConfig.webContentDir));
                                // 删除待删除文件夹
                                AppUtils.deleteFile(new File(AppConfig.deleteDir));
                            }
                            status = STATUS_READY;

                            result = true;
                        } catch (ZipException e1) {
                            e1.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        } finally {
                            // Cleared whether or not unpacking throws, so a later 1002 message can
                            // start a new download.
                            zipTasks.clear();
                        }
                        // The version is stored only after a successful install, so after a
                        // failure a later check still sees the update as newer.
                        if (result) {
                            File zipFile = new File(AppConfig.tempZipPath);
                            // 删除Zip包
                            if (zipFile.exists()) {
                                zipFile.delete();
                            }
                            Prefs.saveWebVersion(context, version);
                            ReaderSettings.setUpdated(context, true);
                            status = STATUS_READY;
                            if (listener != null) {
                                listener.onUpdateFinished();
                            }
                        }
                    }
                }
                // Failed copy or install: a new download is scheduled after 3 seconds; with the
                // cap of 2, a package is tried at most three times in all.
                if (!result) {
                    zipTasks.clear();
                    if (zipRetryCount < 2) {
                        handler.sendEmptyMessageDelayed(
                                1002, 3000L);
                        zipRetryCount++;
                    }
                }
                break;
            case 85:
                // Reads key:value lines, splitting at the first colon and skipping lines that have
                // none. For example, with a stored version of 10, the lines 'version: 12' and
                // 'zipfile:base/' give vl 12 and updateFileName 'base/update12.zip'. The version
                // value is trimmed, but the zipfile value is used exactly as written.
                BufferedReader bw = new BufferedReader(new InputStreamReader(
                        is));
                String key;
                String value;
                long vl = -1;
                String updateCheckAddress = null;
                try {
                    String str;
                    while ((str = bw.readLine()) != null) {
                        if (str.indexOf(":") < 0) {
                            continue;
                        }
                        key = str.substring(0, str.indexOf(":"));
                        value = str.substring(str.indexOf(":") + 1,
                                str.length());
                        if (key.equalsIgnoreCase("version")) {
                            vl = Long.valueOf(value.trim());
                        }
                        if (key.equalsIgnoreCase("zipfile")) {
                            this.zipPath = value;
                            updateCheckAddress = value;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A missing version line leaves vl at -1, which never exceeds a stored -1, so no
                // download is requested.
                if (vl <= Prefs
                        .loadWebVersion(context) // 更新版本没有意义.
                        || updateCheckAddress == null) {
                    // 版本号不高于本地版本或者没有更新包地址
                } else {
                    this.version = vl;
                    updateFileName = updateCheckAddress + "update"
                            + String.valueOf(vl) + ".zip";
                    handler.sendEmptyMessage(1002);
                }

                // Cleared in either case so a later 1001 message can start a new check.
                versionTasks.clear();

                break;
            default:
                break;
        }
    }

    @Override
    public final void onError(NetTask task, Exception ex) {
        ex.printStackTrace();
        // Errors follow the same rule as failed installs: the guard map is cleared and a retry
        // runs after 3 seconds, at most twice for each request kind.
        if (task instanceof ZipRequest) {
            zipTasks.clear();
            if (zipRetryCount < 2) {
                handler.sendEmptyMessageDelayed(
                        1002, 3000L);
                zipRetryCount++;
            }
        }

        if (task instanceof VersionRequest) {
            versionTasks.clear();
            if (versionRetryCount < 2) {
                handler.sendEmptyMessageDelayed(
                        1001, 3000L);
                versionRetryCount++;
            }
        }
    }

    /**
     * 设置更新侦听
     *
     * @param listener
     */
    public final void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 检查缓存
     */
    public final void verifyCache() {

        List files = new ArrayList();
        files.add(AppConfig.webContentDir);

        boolean cacheAvailable = true;
        for (Iterator iterator = files.iterator(); iterator.hasNext(); ) {
            String path = (String) iterator.next();
            if (ResourceValidator.isValid(path, "88") == false) {
                cacheAvailable = false;
                break;
            }
        }

        // Invalid content is deleted and the stored version is reset to -1, so any version found
        // later counts as newer; store setup then schedules the check itself. Valid content gets a
        // version check after 5 seconds.
        if (!cacheAvailable) {
            Prefs.saveWebVersion(context, -1L);
            AppUtils.deleteFile(new File(AppConfig.webContentDir));
            handler.sendEmptyMessage(1006);
        } else {
            handler.sendEmptyMessageDelayed(1001, 5000L);
        }
    }

    @Override
    public final Context getAppContext() {
        return context;
    }

}
