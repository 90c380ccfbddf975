package com.veltadex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veltadex.dtask.service.ReaderConfigServiceManager;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.gift.GiftManager;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import org.robolectric.util.ReflectionHelpers;

/** What the library tests share: a fresh start on the device, the servers on loopback, a page's bridge calls. */
public final class LibraryRun {

    /**
     * A new plug-in process on the phone (Launch), with every address the app builds sent to a local
     * server for the books of dir (ServerUrl.resolve).
     */
    public static LocalServer start(File dir) throws Exception {
        new Launch().before();
        ReflectionHelpers.setStaticField(ReaderConfigServiceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TypefaceServiceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(GiftManager.class, "instance", null);
        LocalServer server = LocalServer.start(dir);
        System.setProperty("veltadex.server", server.getBaseUrl());
        return server;
    }

    /** The host's launch intent of SplashActivity from "name=value;..." pairs (Launch.intent). */
    public static Intent splash(String extras) {
        return Launch.intent(extras);
    }

    /** The page opens jsbridge://obj/method/1/arg; the web view's client hands it to the page objects. */
    public static WebView js(WebView view, String obj, String method, String arg) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "jsbridge://" + obj + "/" + method + "/1/" + Uri.encode(arg));
        return view;
    }

    /** The (inner) web view of a screen. */
    public static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /**
     * Runs the main looper for ms of real time while the app's threads and the server work; only where a
     * test checks that nothing comes (elsewhere await the result).
     */
    public static void settle(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper while the app's threads and the server work, until done holds (Launch.await). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        Launch.await(done);
    }
}
