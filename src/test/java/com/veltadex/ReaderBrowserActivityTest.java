package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;

import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.veltadex.webview.builder.WebBrowserCommentItemBuilder;
import com.veltadex.webview.builder.WebBrowserContentsItemBuilder;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;
import com.veltadex.webview.builder.WebBrowserSearchItemBuilder;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The store's screens on the host's web engine (ReaderBrowserActivity, item_type 1-4) start and load their page. */
@RunWith(RobolectricTestRunner.class)
public class ReaderBrowserActivityTest {
    @Rule
    public final Launch launch = new Launch();

    static ReaderBrowserActivity open(int itemType, Bundle extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReaderBrowserActivity.class);
        i.putExtra("account", "70001");
        i.putExtra("item_type", itemType);
        i.putExtras(extras);
        ReaderBrowserActivity a = Robolectric.buildActivity(ReaderBrowserActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return a;
    }

    /** The page the screen's web view loaded last, and where the stand-in for the servers is. */
    static String shown(ReaderBrowserActivity a) {
        return shadowOf(a.webView.getView()).getLastLoadedUrl();
    }

    static String server() {
        return System.getProperty("veltadex.server");
    }

    @Test
    public void eachItemTypeStartsItsBuilderAndLoadsItsPage() {
        // 1: the store home, its first tab
        ReaderBrowserActivity main = open(1, new Bundle());
        assertTrue(main.webViewBuilder instanceof WebBrowserMainItemBuilder);
        assertTrue(shown(main), shown(main).startsWith(server() + "club/client/read/6/rel/man.html?&sid=70001&"));
        // its tab titles take the store's tab colour, one for the selected tab and one for the rest
        com.veltadex.webview.ui.WebViewBottomBar bar = ReflectionHelpers.getField(main.webViewBuilder, "bottomBar");
        android.content.res.ColorStateList titles = ((android.widget.TextView) ((com.veltadex.webview.ui.WebViewBottomBar.BottomItem)
                com.veltadex.webview.ui.WebViewBottomBar.accessItems(bar).valueAt(3)).tabView).getTextColors();
        assertTrue(titles.getColorForState(new int[] {android.R.attr.state_selected}, 0) != titles.getDefaultColor());
        ((WebBrowserMainItemBuilder) main.webViewBuilder).exit(); // back, once the shortcut question is past
        assertTrue(main.isFinishing());

        // 2: a book's detail page, the address it was started with
        Bundle detail = new Bundle();
        detail.putString("com.qq.reader.WebContent", "http://books.example/bookDetails.html?id=346");
        ReaderBrowserActivity contents = open(2, detail);
        assertTrue(contents.webViewBuilder instanceof WebBrowserContentsItemBuilder);
        assertEquals(server() + "bookDetails.html?id=346", shown(contents));
        assertTrue(contents.webView.getView().getMeasuredHeight() > 0); // the page has the screen below the book's title bar

        // 3: search; a word typed and searched shows the results page
        ReaderBrowserActivity search = open(3, new Bundle());
        assertTrue(search.webViewBuilder instanceof WebBrowserSearchItemBuilder);
        android.widget.TextView box = search.findViewById(R.id.searchBar);
        box.setText("斗罗");
        search.findViewById(R.id.search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shown(search), shown(search).startsWith(server() + "club/client/read/6/rel/searchResult.html?"));
        assertTrue(shown(search), shown(search).contains("&key=%E6%96%97%E7%BD%97&"));

        // 4: the comment page of a book, as the reader opens it
        Bundle comment = new Bundle();
        comment.putLong("bookid", 346L);
        comment.putBoolean("comment", true);
        ReaderBrowserActivity comments = open(4, comment);
        assertTrue(comments.webViewBuilder instanceof WebBrowserCommentItemBuilder);
        assertTrue(shown(comments), shown(comments).startsWith(server() + "club/client/read/6/rel/comment.html?&id=346&sid=70001&"));
    }

    /** The host's share call on a page (WebShareInterface.shareContent) shows the share sheet, its targets side by side. */
    @Test
    public void theHostsShareCallShowsTheShareTargets() {
        Bundle detail = new Bundle();
        detail.putString("com.qq.reader.WebContent", "http://books.example/bookDetails.html?id=347");
        ReaderBrowserActivity contents = open(2, detail);
        contents.shareContent();
        shadowOf(Looper.getMainLooper()).idle();
        GridView targets = ShadowDialog.getLatestDialog().findViewById(0x7f0b08d0); // the host sheet's top grid
        assertEquals(targets.getLayoutParams().width, targets.getWidth());
    }

    @Test
    public void theStoreTabsShowTheHostsRedTouches() throws Exception {
        Robolectric.buildActivity(SplashActivity.class, Launch.intent("readtype=4;account=70002")).setup();
        com.tencent.mobileqq.pluginsdk.PluginInterface host =
                ReflectionHelpers.getStaticField(com.tencent.mobileqq.pluginsdk.PluginActivity.class, "sPluginInterface");
        com.tencent.mobileqq.redtouch.RedAppInfo shelf = new com.tencent.mobileqq.redtouch.RedAppInfo();
        shelf.b("769.100920");
        shelf.b(1);
        shelf.setiNewFlag(1);
        host.putRedTouch(shelf);

        ReaderBrowserActivity main = open(1, new Bundle());
        com.veltadex.webview.ui.WebViewBottomBar bar = ReflectionHelpers.getField(main.webViewBuilder, "bottomBar");
        Launch.await(() -> bar.isRedDotVisible(0));
        assertTrue(bar.isRedDotVisible(0));
        assertTrue(!bar.isRedDotVisible(3));
    }

    @Test
    public void aPullDownOnTheShelfTabSyncsTheShelf() throws Exception {
        ReaderBrowserActivity main = open(1, new Bundle());
        com.veltadex.webview.ui.WebViewBottomBar bar = ReflectionHelpers.getField(main.webViewBuilder, "bottomBar");
        ((android.view.View) ((com.veltadex.webview.ui.WebViewBottomBar.BottomItem)
                com.veltadex.webview.ui.WebViewBottomBar.accessItems(bar).get(0)).tabView.getParent()).performClick(); // the shelf tab
        Launch.awaitTrue(() -> bar.getCurrentTab() == 0);
        com.veltadex.qq.view.SwipeRefreshLayout pull = main.findViewById(R.id.web_swipe_refresh);
        assertEquals(0, (int) (Integer) ReflectionHelpers.getField(main.webViewBuilder, "syncProgress"));
        long t = android.os.SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(pull.isRefreshing());
        // let go past the trigger distance, the circle settles; Robolectric runs a view's animation but
        // skips the view's onAnimationEnd, where the library's circle tells its layout to refresh
        android.view.View circle = pull.getChildAt(1);
        Launch.awaitTrue(() -> circle.getAnimation() == null);
        ReflectionHelpers.callInstanceMethod(circle, "onAnimationEnd");
        // then the shelf syncs with the cloud and the spinner stops
        Launch.awaitTrue(() -> (Integer) ReflectionHelpers.getField(main.webViewBuilder, "syncProgress") >= 100);
        Launch.awaitTrue(() -> !pull.isRefreshing());
    }

    /** An sms link with nothing after its "?" opens the messaging app from a detail page and from search. */
    @Test
    public void anSmsLinkWithAnEmptyQueryOpensTheMessagingApp() {
        Bundle detail = new Bundle();
        detail.putString("com.qq.reader.WebContent", "http://books.example/bookDetails.html?id=348");
        ReaderBrowserActivity contents = open(2, detail);
        assertTrue(((WebBrowserContentsItemBuilder) contents.webViewBuilder).shouldOverrideUrlLoading(contents.webView, "sms:10086?"));
        assertEquals("sms:10086?", shadowOf(contents).getNextStartedActivity().getDataString());
        ReaderBrowserActivity search = open(3, new Bundle());
        assertTrue(((WebBrowserSearchItemBuilder) search.webViewBuilder).shouldOverrideUrlLoading(search.webView, "sms:10086?"));
        assertEquals("sms:10086?", shadowOf(search).getNextStartedActivity().getDataString());
    }

    /** A page's switch to the shelf tab turns pull-to-refresh on, and a switch away turns it off. */
    @Test
    public void aTabSwitchFromThePageSetsPullToRefreshForTheNewTab() {
        ReaderBrowserActivity main = open(1, new Bundle());
        WebBrowserMainItemBuilder builder = (WebBrowserMainItemBuilder) main.webViewBuilder;
        com.veltadex.qq.view.SwipeRefreshLayout pull = main.findViewById(R.id.web_swipe_refresh);
        builder.switchTabByMessage(android.os.Message.obtain(null, 0, "{\"page\":0}"));
        assertTrue(pull.isEnabled());
        builder.switchTabByMessage(android.os.Message.obtain(null, 0, "{\"page\":1}"));
        assertTrue(!pull.isEnabled());
    }
}
