/*
 * Process-wide singleton that owns the observer lists and the business handlers for reader service
 * responses. dispatchResponse looks up a command's handler type indices in ReaderCmd2HandlerMap,
 * creates each handler on first use through getHandler, and passes it the response. Handlers then
 * read observers and urgentObservers to deliver their events. reportStatus forwards a result code
 * to ReportUtils and logs it.
 */
package com.veltadex.sso;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Log;
import com.veltadex.utils.ReportUtils;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.app.BusinessObserver;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.util.List;
import java.util.Vector;

public class ReaderSSOManager
{
    private static volatile ReaderSSOManager instance;
    /**
     * One slot per handler type: only index 0 exists, and only type 0 has a creator in
     * createHandler.
     */
    private ReaderBusinessHandler[] handlers = new ReaderBusinessHandler[1];
    /**
     * Vector makes single add, remove and contains calls atomic, and dispatchers lock each list
     * while iterating it.
     */
    public List<BusinessObserver> observers = new Vector<>();
    public List<BusinessObserver> urgentObservers = new Vector<>();

    private AppInterface appInterface;

    private ReaderSSOManager() {
        // The runtime is captured once, when the singleton is first requested, and is passed to
        // every handler created later.
        appInterface = ReaderPluginManager.getInstance().getRuntime();
    }

    public static ReaderSSOManager getInstance()
    {
        if (instance == null) {
            synchronized (ReaderSSOManager.class) {
                if (instance == null) {
                    instance = new ReaderSSOManager();
                }
            }
        }

        return instance;
    }

    public ReaderBusinessHandler getHandler(int type)
    {
        // Checks without the lock first, then checks again under the lock, so two threads asking
        // for the same type at once end up sharing one handler.
        ReaderBusinessHandler handler = handlers[type];
        if (handler == null) {
            synchronized (handlers) {
                handler = handlers[type];
                if (handler == null)
                    handler = createHandler(type);
                if (handler != null) {
                    handlers[type] = handler;
                }
            }
        }
        return handler;
    }

    private ReaderBusinessHandler createHandler(int type) {
        ReaderBusinessHandler handler = null;

        switch (type) {
            case 0:
                handler = new ReaderCommonBusinessHandler(this.appInterface);
                break;
        }

        return handler;
    }

    public void addObserver(BusinessObserver observer)
    {
        registerObserver(observer, false);
    }

    public boolean hasObserver(BusinessObserver observer, boolean isUrgent) {
        if (isUrgent)
            return this.urgentObservers.contains(observer);
        return this.observers.contains(observer);
    }

    /**
     * The contains check keeps each list free of duplicates, but one observer can still sit in
     * both lists; it then gets each event twice, once on each handler.
     */
    public void registerObserver(BusinessObserver observer, boolean isUrgent) {
        if (isUrgent)
        {
            if (!this.urgentObservers.contains(observer)) {
                this.urgentObservers.add(observer);
            }
        }
        else if (!this.observers.contains(observer))
        {
            this.observers.add(observer);
        }
    }

    public void removeObserver(BusinessObserver observer) {
        this.observers.remove(observer);
        this.urgentObservers.remove(observer);
    }

    public void dispatchResponse(Intent intent, FromServiceMsg msg, Object data)
    {
        int[] types = ReaderCmd2HandlerMap.getCmdToHandlerMap().get(msg.getServiceCmd());
        // Commands absent from the map yield null and are ignored.
        if ((types != null) && (types.length > 0))
            for (int type : types) {
                ReaderBusinessHandler bh = getHandler(type);
                if (bh != null)
                    try {
                        bh.onReceive(intent, msg, data);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        if (QLog.isColorLevel())
                            QLog.w("ReaderSSOManager", 2, bh.getClass().getSimpleName() + " onReceive error,", e);
                    }
            }
    }

    public static void reportStatus(String subCmd, String msgCmd, int retCode, String detail)
    {
        if (TextUtils.isEmpty(subCmd))
            return;
        if (!TextUtils.isEmpty(msgCmd))
            subCmd = subCmd + ":" + msgCmd;
        if (retCode == 0)
            retCode = 0;
        ReportUtils.reportCommand(subCmd, SystemClock.elapsedRealtime(), retCode, detail);

        Log.colorInfo("ReaderSSOManager", subCmd + " status=" + retCode + " detail" + detail);
    }
}
