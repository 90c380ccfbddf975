/*
 * Turns java.util.Observable notifications into a task, built with this observer, that is posted
 * to the UI handler rather than handled on the notifying thread.
 */
package com.veltadex.redtouch;

import com.tencent.mobileqq.app.ThreadManager;

import java.util.Observable;
import java.util.Observer;

import unnamed.RedTouchNotifyTask;

public abstract class ReaderRedTouchManager$PluginRedTouchObserver
    implements Observer
{

    public ReaderRedTouchManager$PluginRedTouchObserver()
    {
    }

    /**
     * Final so subclasses cannot skip the handoff; the observable and argument are ignored, so
     * each notification posts one task whatever its payload.
     */
    @Override
    public final void update(Observable observable, Object obj)
    {
        ThreadManager.getUIHandler().post(new RedTouchNotifyTask(this));
    }

    public abstract void onReceiveNewRedTouch();
}
