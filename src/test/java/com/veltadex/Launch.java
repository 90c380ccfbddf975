package com.veltadex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veltadex.cloud.CloudActionManager;
import com.veltadex.dtask.service.ReaderConfigServiceManager;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.dtask.service.UserConfigServiceManager;
import com.veltadex.gift.GiftManager;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.offline.OfflineBaseActivity;
import com.veltadex.offline.OfflinePackageManager;
import com.veltadex.pluginterface.ReaderHostFactory;
import com.veltadex.qq.QqBookIntents;
import com.veltadex.qq.mark.BookShelfProxy;
import com.veltadex.qq.offline.OfflineBaseActivityForQQ;
import com.veltadex.webview.activity.ReaderBrowserActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start of the plug-in (a test rule): the phone it runs on, the servers it reaches, the
 * launch intent. After the test, requests go to the closed loopback port the build sets (pom, surefire).
 */
public final class Launch extends ExternalResource {
    private static LocalServer server;
    private static File books;
    private String nowhere;

    /**
     * A new host process on a phone: Wi-Fi (Robolectric's default network info has no type name), a
     * mounted SD card with free space (Robolectric's is removed and empty), the servers' local stand-in
     * (books from -Dbooks, else none), and a new process.
     */
    @Override
    protected void before() throws Exception {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        if (server == null) {
            String dir = System.getProperty("books");
            books = dir != null ? new File(dir) : Files.createTempDirectory("books").toFile();
            server = LocalServer.start(books);
        }
        nowhere = System.setProperty("veltadex.server", server.getBaseUrl());
        newProcess();
    }

    @Override
    protected void after() {
        if (nowhere == null) {
            System.clearProperty("veltadex.server");
        } else {
            System.setProperty("veltadex.server", nowhere);
        }
        newProcess();
    }

    /** The plug-in's per-process state as a new process has it (Robolectric keeps static fields between tests). */
    private static void newProcess() {
        ReflectionHelpers.setStaticField(ReaderBaseActivity.class, "initialized", false);
        ReflectionHelpers.setStaticField(ReaderBaseActivity.class, "logoutReceiver", null);
        ReflectionHelpers.setStaticField(ReaderBaseActivity.class, "exitRequested", false);
        BookmarkHandle.release();
        ReflectionHelpers.setStaticField(OfflinePackageManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BookShelfProxy.class, "instance", null);
        ReflectionHelpers.setStaticField(BookShelfProxy.class, "initialized", false);
        ReflectionHelpers.setStaticField(CloudActionManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UserConfigServiceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ReaderConfigServiceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TypefaceServiceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(GiftManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ReaderHostFactory.class, "instance", null); // the host bridge, which keeps the reader's share dialog
        OfflineBaseActivity.pluginInterface = null; // the host's channels of the last process's screens
        OfflineBaseActivityForQQ.pluginInterface = null;
        ReaderBrowserActivity.pluginInterface = null;
        QqBookIntents.resetNewFlag();
    }

    /**
     * Runs the main looper (its clock with the real one) while the app's threads and the servers work,
     * until done holds or 10 s have passed; the test's assertions then tell what is missing.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Launch.await, then asserts that done holds. */
    static void awaitTrue(BooleanSupplier done) throws InterruptedException {
        await(done);
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper for ms of real time and at least ms of its own clock; only where a test checks that nothing comes. */
    public static void settle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms, idled = 0; System.currentTimeMillis() < end || idled < ms; idled += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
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
     * The folder of books (fonts/ and offline/ packages) the servers' stand-in serves; one for all the
     * tests of a run, so each test's books take ids no other test uses.
     */
    public File books() {
        return books;
    }

    /**
     * SplashActivity's launch intent from "name=value;..." pairs; a value is a String unless the
     * name carries a type: name:int, name:long, name:bool.
     */
    public static Intent intent(String extras) {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1);
            String type = "";
            int colon = name.indexOf(':');
            if (colon >= 0) {
                type = name.substring(colon + 1);
                name = name.substring(0, colon);
            }
            switch (type) {
                case "int": launch.putExtra(name, Integer.parseInt(value)); break;
                case "long": launch.putExtra(name, Long.parseLong(value)); break;
                case "bool": launch.putExtra(name, Boolean.parseBoolean(value)); break;
                default: launch.putExtra(name, value);
            }
        }
        return launch;
    }
}
