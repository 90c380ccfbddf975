/*
 * Base for the service singletons, holding the context and UI handler they share through weak
 * references. Each getter returns null when nothing was set or the object has been collected.
 */
package com.veltadex.dtask.service;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class ServiceManager {
    protected WeakReference<Handler> handlerRef;
    protected WeakReference<Context> contextRef;

    public void setHandler(Handler handler) {
        this.handlerRef = new WeakReference(handler);
    }

    public Handler getHandler() {
        return this.handlerRef == null ? null : this.handlerRef.get();
    }

    public void setContext(Context context) {
        this.contextRef = new WeakReference(context);
    }

    public Context getContext() {
        return this.contextRef == null ? null : this.contextRef.get();
    }
}
