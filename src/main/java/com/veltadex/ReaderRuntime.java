/*
 * Runs the reader plugin's process-level app runtime. On create it registers itself with the
 * plugin manager and bridge. It then moves work to a background thread: building the entity
 * factory, optionally starting a preload, sizing a bitmap cache and loading classes listed in an
 * asset. Managers are created lazily by integer id and cached through addManager, and database
 * access goes through one lazily built entity factory guarded by the instance lock. Background
 * transitions store a timestamp under the default account, and destroy reports lifetime measured
 * from the start time taken in onCreate.
 */
package com.veltadex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.database.VipReaderEntityManagerFactory;
import com.veltadex.reader.cache.BitmapMemoryCache;
import com.veltadex.redtouch.ReaderRedTouchManager;
import com.veltadex.task.FileTaskManager;
import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.MemoryManager;
import com.tencent.mobileqq.app.SQLiteOpenHelper;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.persistence.EntityManagerFactory;
import com.tencent.mobileqq.utils.SecMsgUtil;
import com.tencent.mobileqq.webprocess.PreloadService;
import com.tencent.mobileqq.webprocess.WebAccelerateHelper;
import com.tencent.qphone.base.util.BaseApplication;

import cooperation.comic.PluginPreloadReportUtils;
import cooperation.qqreader.QRBridgeUtil;
import cooperation.qqreader.QReaderHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import mqq.app.IToolProcEventListener;
import mqq.app.WtloginManagerImpl;
import mqq.manager.Manager;
import mqq.manager.TicketManager;

public class ReaderRuntime extends AppInterface implements IToolProcEventListener {
    public static final String TAG = "ReaderRuntime";

    public static final int REDTOUCH_MANAGER = 1000;

    public static final String QR_PROCESS_PRELOAD_PROFILE = "qr_process_preload_profile";

    public static boolean NeedWaitMoveDb = false;
    public static final String LOCKMOVEDB = "LOCK_READER_MOVEDB";

    private EntityManagerFactory emFactoryReader;

    /**
     * Stays null until initMemoryCache runs on the background thread, so getBitmapMemoryCache can
     * return null if called before that work finishes.
     */
    private BitmapMemoryCache<BitmapMemoryCache.ReaderKey> mBitmapMemoryCache;

    /**
     * Set in onCreate; onDestroy subtracts it from the current time to report how long the process
     * lived.
     */
    private long mProcessStartTime = 0;

    /**
     * Only incrStartTimes changes this counter; nothing here resets it.
     */
    private int mStartTimes = 0;

    public void incrStartTimes(){
        ++mStartTimes;
    }

    public int getStartTimes(){
        return mStartTimes;
    }

    public ReaderRuntime(BaseApplicationImpl app, String procname) {
        super(app, procname);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The plugin manager and bridge receive the runtime before any background work is posted,
        // so code they start can already reach it.
        ReaderPluginManager.getInstance().initApp(this);

        QRBridgeUtil.initRuntime(this); // 将runtime 存起来

        mProcessStartTime = System.currentTimeMillis();

        // Posted so onCreate returns without waiting on database setup, preloading or class
        // loading.
        ThreadManager.postImmediately(new Runnable(){
            @Override
            public void run(){
                // 初始化
                getReaderEntityManagerFactory();
                // The preload is skipped when PreloadService reports the reader as already
                // initialized.
                if (!PreloadService.sReaderInited) {
                    new PreloadService.PreloadImpl().asyncPreload(ReaderRuntime.this, getApplication().getApplicationContext(), 3L);
                }

                initMemoryCache();

                // 预加载 类
                BufferedReader reader = null;
                try {
                    // The asset holds one class name per line.
                    reader = new BufferedReader(new InputStreamReader(getApp().getAssets().open("reader_preload_classes")));
                    String cls = null;
                    while ((cls = reader.readLine()) != null) {
                        if (cls.startsWith("#"))//说明是注释
                            continue;
                        Log.d("AbcStartTime", "preload class cls = " + cls);
                        try {
                            // Passing true runs static initializers now rather than on first use.
                            // A failure for one class, including a native link error, is printed
                            // and the loop continues with the next line.
                            Class.forName(cls, true, ReaderRuntime.class.getClassLoader());
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (java.lang.UnsatisfiedLinkError e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the asset stream even when opening or reading
                    // fails.
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null, false);
    }

    public String getModuleId() {
        return "qqreaderplugin.apk";
    }

    private void initMemoryCache() {
        // One eighth of the value from getAvailClassSize, floored at 15,728,640: for 268,435,456
        // the result is 33,554,432, which is kept; for 67,108,864 it is 8,388,608, so the floor is
        // used instead.
        int memoryCacheSize = (int) (MemoryManager.getAvailClassSize() / 8);
        int MIN_CACHE_SIZE = 15 * 1024 * 1024;
        Log.d(TAG, "initMemoryCache memoryCacheSize = " + memoryCacheSize);

        //最小15m
        mBitmapMemoryCache = new BitmapMemoryCache<BitmapMemoryCache.ReaderKey>(Math.max(MIN_CACHE_SIZE, memoryCacheSize));

    }

    public BitmapMemoryCache<BitmapMemoryCache.ReaderKey> getBitmapMemoryCache() {
        return mBitmapMemoryCache;
    }

    @Override
    public boolean onReceiveAccountAction(String action, Intent args) {
        Log.i(TAG, "onReceiveAccountAction action=" + action);
        return false;
    }

    @Override
    public boolean onReceiveLegalExitProcAction() {
        Log.i(TAG, "onReceiveLegalExitProcAction");
        return false;
    }

    @Override
    public void onBeforeExitProc() {
        Log.i(TAG, "onBeforeExitProc");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lifetime reported is the time elapsed since mProcessStartTime was set in onCreate.
        PluginPreloadReportUtils.reportProcBeKiiled(null, 1, 6, QReaderHelper.sIsPreloadProcess, System.currentTimeMillis() - mProcessStartTime, new String[0]);
        unregisterKeyListener();
        FileTaskManager.getInstance().cancelNotification();
    }

    private void unregisterKeyListener() {

        // Unregistering happens only when a listener exists and manager 2, cast to TicketManager,
        // is available; otherwise nothing is done.
        if (WebAccelerateHelper.getInstance().mTicketInfoListener != null) {
            TicketManager tickManager = (TicketManager) getManager(2);
            if (tickManager != null) {
                tickManager.unregistTicketManagerListener(WebAccelerateHelper.getInstance().mTicketInfoListener);
            }
        }
    }

    //每次切入后台,保存预加载的时间戳
    @Override
    protected void onRunningBackground() {
        super.onRunningBackground();
        if (getApplication() != null) {
            SharedPreferences shareBefs = getApplication().getSharedPreferences(QR_PROCESS_PRELOAD_PROFILE, SecMsgUtil.getSPMode());
            if (shareBefs != null) {
                //当前时间戳
                long currentTime = System.currentTimeMillis();
                SharedPreferences.Editor edit = shareBefs.edit();
                // The key is the default account and the value is the current time; commit writes
                // synchronously before returning.
                edit.putLong(Config.UserConfig.getDefaultAcc(getApplication()), currentTime).commit();
            }
        }
    }

    @Override
    public int getAppid() {
        return 0;
    }

    @Override
    public EntityManagerFactory getEntityManagerFactory(String uin) {
        // The uin argument is ignored; the shared reader factory is returned for any account.
        return getReaderEntityManagerFactory();
    }

    @Override
    public BaseApplication getApp() {
        return super.getApplication();
    }

    @Override
    public String getCurrentAccountUin() {
        return super.getAccount();
    }

    /**
     * 有登录帐号: 运行时的帐号不为空也不是宿主无帐号时的 "0"
     */
    public boolean isLogin() {
        String uin = getAccount();
        return uin != null && uin.length() > 0 && !"0".equals(uin);
    }

    @Override
    public Manager getManager(int name) {
        // Registered managers are checked first. On a miss, only id 1 and REDTOUCH_MANAGER create
        // an instance, and addManager stores it so later calls return the same object. Any other
        // unregistered id yields null.
        Manager result = super.getManager(name);

        if (result == null) {
            switch (name) {
                case 1:
                    result = new WtloginManagerImpl(this);
                    break;
                case REDTOUCH_MANAGER:
                    result = new ReaderRedTouchManager(this);
                    break;
            }
            if (result != null) {
                addManager(name, result);
            }
        }

        return result;
    }

    public SQLiteOpenHelper getSQLiteOpenHelper() {
        return getReaderSQLiteOpenHelper();
    }

    public SQLiteOpenHelper getReaderSQLiteOpenHelper() {
        String uin = getCurrentAccountUin();
        // For the account "0" no helper is built and null is returned; otherwise the shared
        // factory builds one for the current account.
        return !uin.equals("0") ? getReaderEntityManagerFactory().build(
                getCurrentAccountUin()) : null;
    }

    public EntityManagerFactory getReaderEntityManagerFactory() {
        String uin = getAccount();
        // A null account throws before the lock is taken, so no factory is ever created without an
        // account.
        if (uin == null) {
            throw new IllegalStateException(
                    "Can not create a entity factory, the account is null.");
        }
        // The lock keeps concurrent callers, such as the background task from onCreate and the UI
        // thread, from building two factories. verifyAuthentication runs before the field is
        // assigned, so callers only see a verified factory. Once set, the same factory is returned
        // on every later call.
        synchronized (this) {
            if (emFactoryReader == null) {
                VipReaderEntityManagerFactory factory = new VipReaderEntityManagerFactory(uin);
                factory.verifyAuthentication();
                emFactoryReader = factory;
            }

        }

        return emFactoryReader;
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // The size comes from the platform's own status_bar_height dimension; any exception
            // during the lookup switches to the fallback below.
            statusBarHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        } catch (Exception e) {
            //默认 25dp
            int statusBarDefault = 25;
            // The fallback converts 25dp to pixels, rounded to nearest: density 2.0 gives 50.5,
            // truncated to 50; density 1.5 gives 38.
            statusBarHeight = (int) (getApp().getResources().getDisplayMetrics().density * statusBarDefault + 0.5);
        }
        return statusBarHeight;

    }
}
