package com.tencent.gdtad.aditem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import tencent.gdt.qq_ad_get;

/**
 * Stands in for the host app's ad loader. This host serves no ads: every load answers, on the
 * main thread, with no response.
 */
public class GdtAdLoader {

    private final Session session;
    private final WeakReference<Listener> listener;

    public GdtAdLoader(Session session, WeakReference<Listener> listener) {
        this.session = session;
        this.listener = listener;
    }

    public Session a() {
        return session;
    }

    /** Loads the session's request. */
    public void a(WeakReference<Context> context) {
        session.a_2 = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Listener target = listener.get();
                if (target != null) {
                    target.a(GdtAdLoader.this);
                }
            }
        });
    }

    /** A load: the request (a) and the response (a_2, null for none). */
    public static class Session {

        public qq_ad_get.QQAdGet a;
        public qq_ad_get.QQAdGetRsp a_2;
    }

    public interface Listener {

        void a(GdtAdLoader loader);
    }
}
