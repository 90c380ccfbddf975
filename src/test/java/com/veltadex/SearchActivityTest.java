package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.common.readertask.protocol.QueryChargeListTask;
import com.veltadex.qq.activity.SearchActivity;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The search screen the launch routes to starts, gets hot words from the server and searches a picked one. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final Launch launch = new Launch();

    /** The shown hot word with this text, or null. */
    private static View hotWord(ViewGroup words, String text) {
        for (int w = 0; w < words.getChildCount(); w++) {
            if (text.contentEquals(((TextView) words.getChildAt(w)).getText())) {
                return words.getChildAt(w);
            }
        }
        return null;
    }

    @Test
    public void hotWordsComeFromTheServerAndAPickedOneIsSearched() throws Exception {
        Files.write(new File(launch.books(), "802_星海.txt").toPath(), "第1章 起航\n正文\n".getBytes(StandardCharsets.UTF_8));
        Intent search = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=23;key_params_qq=uin=40003")).setup().get()).getNextStartedActivity();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();

        ViewGroup words = screen.findViewById(R.id.hotWords);
        screen.findViewById(R.id.hotWordsTrigger).performClick();
        Launch.await(() -> hotWord(words, "星海") != null);
        hotWord(words, "星海").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String url = ((WebView) screen.findViewById(R.id.searchwebView)).getUrl();
        assertTrue(url, url.startsWith("http://books.example/app/3/searchResult.html?sid=40003&"));
        assertTrue(url, url.endsWith("&key=" + URLEncoder.encode("星海", "UTF-8")));
    }

    /** Typed text gets the server's suggestions; a picked one is searched and kept in the history. */
    @Test
    public void aPickedSuggestionIsSearchedAndKeptInTheHistory() throws Exception {
        Files.write(new File(launch.books(), "813_月光小镇.txt").toPath(), "第1章 起航\n正文\n".getBytes(StandardCharsets.UTF_8));
        Intent search = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=23;key_params_qq=uin=40013")).setup().get()).getNextStartedActivity();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        AutoCompleteTextView bar = screen.findViewById(R.id.searchBar);
        bar.setText("月光");
        Launch.await(() -> bar.getAdapter() != null);
        assertEquals("月光小镇", bar.getAdapter().getItem(0));
        bar.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        String url = ((WebView) screen.findViewById(R.id.searchwebView)).getUrl();
        assertTrue(url, url.endsWith("&key=" + URLEncoder.encode("月光小镇", "UTF-8")));

        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ListView history = screen.findViewById(R.id.historylist);
        assertEquals("月光小镇", history.getItemAtPosition(history.getHeaderViewsCount()));
        screen.findViewById(R.id.clearhistory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(history.getHeaderViewsCount(), history.getCount());
    }

    /** An sms link on the results page with nothing after its "?" opens the messaging app. */
    @Test
    public void anSmsLinkWithAnEmptyQueryOpensTheMessagingApp() {
        Intent search = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=23;key_params_qq=uin=40023")).setup().get()).getNextStartedActivity();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        WebView page = screen.findViewById(R.id.searchwebView);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sms:10086?"));
        assertEquals("sms:10086?", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /**
     * Pausing a screen whose suggestions have come leaves alone the request the network thread runs
     * next: the charge list (as the chapter pay dialog asks for it) still gets its retry when its
     * first try fails after the pause.
     */
    @Test
    public void pausingAScreenLeavesTheNextRequestOnTheNetworkThreadAlone() throws Exception {
        Files.write(new File(launch.books(), "833_晨光.txt").toPath(), "第1章 起航\n正文\n".getBytes(StandardCharsets.UTF_8));
        Intent search = shadowOf(Robolectric.buildActivity(SplashActivity.class,
                Launch.intent("readtype=23;key_params_qq=uin=40033")).setup().get()).getNextStartedActivity();
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, search).setup();
        AutoCompleteTextView bar = screen.get().findViewById(R.id.searchBar);
        bar.setText("晨光");
        Launch.await(() -> bar.getAdapter() != null);

        // the charge list's server: the first try waits for the pause and fails, the retry is answered
        CountDownLatch asked = new CountDownLatch(1), paused = new CountDownLatch(1);
        AtomicInteger tries = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            if (tries.getAndIncrement() == 0) {
                asked.countDown();
                try {
                    paused.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                ex.sendResponseHeaders(503, -1);
            } else {
                ex.sendResponseHeaders(200, 2);
                ex.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            }
            ex.close();
        });
        server.start();
        String servers = System.setProperty("veltadex.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            List<String> results = new CopyOnWriteArrayList<>();
            ReaderTaskHandler.getInstance().addTask(new QueryChargeListTask(new ReaderNetTaskListener() {
                @Override
                public void onConnectionError(ReaderProtocolTask task, Exception e) {
                    results.add("error");
                }

                @Override
                public void onConnectionRecieveData(ReaderProtocolTask task, InputStream source, long receivedSize) {
                    results.add("data");
                }
            }, screen.get(), 1, "search"));
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            screen.pause();
            paused.countDown();
            Launch.await(() -> !results.isEmpty());
            assertEquals("[data]", results.toString());
        } finally {
            System.setProperty("veltadex.server", servers);
            server.stop(0);
        }
    }
}
