package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veltadex.common.AccountUtils;
import com.veltadex.common.PluginStorage;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.qq.activity.SearchActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host starts SplashActivity with launch extras; it routes to a screen and imports the host's books. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final Launch launch = new Launch();

    private static Intent start(String extras) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, Launch.intent(extras)).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void storeSearchAndDetailRoutes() {
        Intent store = start("readtype=4;key_params_qq=skey=k&uin=20002");
        assertEquals(WebBrowserOffline.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra(AppConfig.tabIndexKey, -1));
        assertEquals("20002", AccountUtils.AccountUtil.getUin(RuntimeEnvironment.getApplication()));

        Intent search = start("readtype=23;stay=1;key_params_qq=uin=20002");
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertFalse(search.getBooleanExtra("is_from_splashactivity", true));

        Intent detail = start("plugin_data=type=3&bid=345;account=20003;nickname=读者");
        assertEquals(WebBrowserForContentsOffline.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("com.qq.reader.WebContent").startsWith("bookDetails.html?id=345&"));
        assertEquals("20003", AccountUtils.AccountUtil.getUin(RuntimeEnvironment.getApplication()));
        assertEquals("读者", AccountUtils.AccountUtil.getNickName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void bookInAMessageOpensTheReader() {
        Intent book = start("readtype=20;id=456;name=%E4%B9%A6%E5%90%8D;auth=A;downloadurl=;cid=3;ctit=c;drm=0;"
                + "tchap=9;over=1;key_params_qq=uin=20002");
        assertEquals(ReaderPage.class.getName(), book.getComponent().getClassName());
        assertEquals(456L, book.getLongExtra("fileonlineid", 0));
        OnlineTag tag = book.getParcelableExtra("com.qq.reader.OnlineTag");
        assertEquals("书名", tag.getBookName());
        assertEquals(3, tag.getCurChapter());
    }

    /** A book message from the chat (readtype 15) opens the book in the reader, fetched when it is not on the shelf. */
    @Test
    public void bookIdFromAChatOpensTheBook() throws Exception {
        Files.write(new File(launch.books(), "4711_消息里的书.txt").toPath(), "第1章 开始\n正文\n".getBytes(StandardCharsets.UTF_8));
        Intent book = start("readtype=15;bookid:long=4711;key_params_qq=uin=20005");
        ReaderPage reader = Robolectric.buildActivity(ReaderPage.class, book).setup().windowFocusChanged(true).get();
        Launch.await(() -> reader.mCurBook != null);
        assertEquals("消息里的书", reader.mCurBook.getBookName());
    }

    /** A gift card (plugin data type 10) without a sender number opens the book as a gift from someone else. */
    @Test
    public void aGiftCardOpensTheReader() throws Exception {
        Files.write(new File(launch.books(), "4712_赠送的书.txt").toPath(), "第1章 开始\n正文\n".getBytes(StandardCharsets.UTF_8));
        Intent book = start("plugin_data=type=10&qrbook=4712;qrbook=4712;key_params_qq=uin=20005");
        assertEquals(ReaderPage.class.getName(), book.getComponent().getClassName());
        assertTrue(book.getBooleanExtra("content_gift", false));
        ReaderPage reader = Robolectric.buildActivity(ReaderPage.class, book).setup().windowFocusChanged(true).get();
        Launch.await(() -> reader.mCurBook != null);
        Launch.settle(300);
        assertTrue(reader.mIsContentGift);
        assertFalse(reader.mIsNeedFuckProductManager);
    }

    @Test
    public void hostBooksAreImportedIntoTheShelf() throws Exception {
        File books = new File(PluginStorage.getPluginBooksPath(RuntimeEnvironment.getApplication()));
        Files.write(books.toPath(), ("[{\"id\":567,\"title\":\"宿主的书\",\"author\":\"作者\",\"downloadurl\":\"\","
                + "\"coverurl\":\"\",\"drm\":0,\"format\":\"txt\",\"version\":1,\"chaptertitle\":\"第1章\"}]")
                .getBytes(StandardCharsets.UTF_8));
        start("key_params_qq=uin=20004");
        assertFalse(books.exists());
        assertEquals(4, BookmarkHandle.getInstance().getMarkByBookId(567L).getType());
        assertEquals("宿主的书", OnlineTagHandle.getInstance().getTag("567").getBookName());
    }
}
