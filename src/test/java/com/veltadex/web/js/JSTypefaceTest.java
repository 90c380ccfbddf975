package com.veltadex.web.js;

import static com.veltadex.Launch.js;
import static com.veltadex.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;

import com.veltadex.Launch;
import com.veltadex.ReaderPage;
import com.veltadex.dtask.entity.TypefaceEntity;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.webview.activity.ReaderBrowserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The reader's font page downloads a typeface from the server, and picking it sets the reader's font. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JSTypefaceTest {
    @Rule
    public final Launch launch = new Launch();

    @Test
    public void fontPageDownloadsTypefaceAndReaderUsesIt() throws Exception {
        new File(launch.books(), "fonts").mkdir();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(launch.books(), "fonts/8001.zip")))) {
            zip.putNextEntry(new ZipEntry("8001.ttf"));
            zip.write(getClass().getClassLoader().getResourceAsStream("fonts/AndroidClock.ttf").readAllBytes()); // Robolectric's
        }
        File book = new File(launch.books(), "904_书.txt");
        Files.write(book.toPath(), "第1章 开始\n正文\n".getBytes(StandardCharsets.UTF_8));
        Intent open = new Intent().putExtra("account", "10003").putExtra("filepath", book.getPath()).putExtra("filename", "书");
        ActivityController<ReaderPage> reader = Robolectric.buildActivity(ReaderPage.class, open).setup();
        reader.windowFocusChanged(true);
        await(() -> reader.get().mCurBook != null);
        ((Handler) ReflectionHelpers.getField(reader.get(), "mHandler")).sendEmptyMessage(9003); // the settings' font button
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(reader.get()).getNextStartedActivity()) != null);
        Intent fonts = started[0];
        assertEquals(ReaderBrowserActivity.class.getName(), fonts.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ReaderBrowserActivity.class, fonts).setup().get();
        WebView view = Launch.webView(page.getWindow().getDecorView());

        js(view, "JSTypeface", "getTypefaceStatus", "{\"typefaceIdArray\":[{\"fontId\":\"8001\",\"fontName\":\"方正\"}],\"callback\":\"s\"}");
        js(view, "JSTypeface", "opTypeface", "{\"typefaceId\":\"8001\",\"op\":1,\"callback\":\"o\"}");
        await(() -> !TypefaceServiceManager.getInstance().getTasks().isEmpty()
                && TypefaceServiceManager.getInstance().getTasks().get(0).status == 0
                && new TypefaceEntity("8001", "方正").checkFileExist());
        assertEquals(0, TypefaceServiceManager.getInstance().getTasks().get(0).status); // done
        assertTrue(new TypefaceEntity("8001", "方正").checkFileExist());
        js(view, "JSTypeface", "opTypeface", "{\"typefaceId\":\"8001\",\"op\":3,\"callback\":\"o\"}");
        await(() -> TypefaceServiceManager.getInstance().getCurrentTypefaceEntity() != null
                && "8001".equals(TypefaceServiceManager.getInstance().getCurrentTypefaceEntity().typefaceId));
        assertEquals("8001", TypefaceServiceManager.getInstance().getCurrentTypefaceEntity().typefaceId);

        // a truncated font file: picking it keeps the default font
        Files.write(new File(new TypefaceEntity("8001", "方正").getTypefaceFilePath()).toPath(), new byte[0]);
        TypefaceServiceManager.getInstance().applyTypeface("8001");
        assertEquals("100000", TypefaceServiceManager.getInstance().getCurrentTypefaceEntity().typefaceId);
    }
}
