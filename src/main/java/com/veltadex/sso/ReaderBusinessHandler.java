/*
 * Base for handlers that turn a server response into observer callbacks. Subclasses implement
 * onReceive and name the observer class they serve. dispatchToObservers delivers an event to each
 * observer registered in ReaderSSOManager that is an instance of that class. Callbacks for plain
 * observers are posted to the main looper and those for urgent observers to a shared sub-thread
 * handler, each wrapped in a BusinessUpdateRunnable.
 */
package com.veltadex.sso;

import android.content.Intent;
import android.os.Looper;

import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.app.BusinessObserver;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.qphone.base.remote.FromServiceMsg;

import mqq.os.MqqHandler;

import unnamed.BusinessUpdateRunnable;

public abstract class ReaderBusinessHandler
{
    private static MqqHandler mainHandler = new MqqHandler(Looper.getMainLooper());
    private static MqqHandler subHandler = ThreadManager.getSubThreadHandler();
    public final AppInterface appInterface;

    protected ReaderBusinessHandler(AppInterface app) {
        this.appInterface = app;
    }

    public final void notifyObservers(int type, boolean isSuccess, Object data) {
        dispatchToObservers(type, isSuccess, data, false);
    }

    public final void dispatchToObservers(int type, boolean isSuccess, Object data, boolean atFront) {
        ReaderSSOManager allObservers = ReaderSSOManager.getInstance();
        // Each Vector stays locked for the whole loop, so add and remove calls from other threads,
        // which lock the same Vector, wait until the iteration ends and cannot cause a
        // ConcurrentModificationException.
        synchronized (allObservers.observers)
        {
            for (BusinessObserver observer : allObservers.observers) {
                // A null observer class delivers nothing, and instances of subclasses of the class
                // also match.
                Class observerClass = getObserverClass();
                if (observerClass != null && observerClass.isAssignableFrom(observer.getClass()))
                {
                    postToObserver(type, isSuccess, data, atFront, observer, mainHandler);
                }
            }
        }
        synchronized (allObservers.urgentObservers) {
            for (BusinessObserver observer : allObservers.urgentObservers) {
                Class observerClass = getObserverClass();
                if (observerClass != null && observerClass.isAssignableFrom(observer.getClass()))
                {
                    postToObserver(type, isSuccess, data, atFront, observer, subHandler);
                }
            }
        }
    }

    private void postToObserver(int type, boolean isSuccess, Object data, boolean atFront, BusinessObserver observer, MqqHandler handler) {
        BusinessUpdateRunnable runnable = new BusinessUpdateRunnable(this, observer, type, handler, isSuccess, data);
        // With atFront the callback goes ahead of messages already queued on that handler.
        if (atFront)
            handler.postAtFrontOfQueue(runnable);
        else {
            handler.post(runnable);
        }
    }

    public abstract void onReceive(Intent intent, FromServiceMsg msg, Object data);

    protected abstract Class<? extends BusinessObserver> getObserverClass();
}
