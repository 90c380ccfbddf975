package com.veltadex.net;

import static com.veltadex.Launch.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.veltadex.Launch;
import com.veltadex.ReaderPage;
import com.veltadex.dtask.entity.ReaderConfigEntity;
import com.veltadex.dtask.service.UC;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Settings another reader pushed to the server are pulled and applied by the reader opening now. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderConfigSynTaskTest {
    @Rule
    public final Launch launch = new Launch();

    @Test
    public void readerAppliesSettingsPushedByAnotherReader() throws Exception {
        File book = new File(launch.books(), "903_书.txt");
        Files.write(book.toPath(), "第1章 开始\n正文\n".getBytes(StandardCharsets.UTF_8));
        Intent open = new Intent().putExtra("account", "10004").putExtra("filepath", book.getPath()).putExtra("filename", "书");
        ActivityController<ReaderPage> reader = Robolectric.buildActivity(ReaderPage.class, open).setup(); // pulls in 3 s
        reader.windowFocusChanged(true);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(3, UC.getTextSizeLevel(app));

        ReaderConfigEntity other = new ReaderConfigEntity(); // the same account's reader on another phone
        other.curReaderId = "another phone";
        other.textSizeLevel = 5;
        other.flipMode = 1;
        new ReaderConfigSynPushTask(app, other.toJson().toString()).execute();
        await(() -> UC.getTextSizeLevel(app) == 5 && UC.getFlipMode(app) == 1
                && "已同步云端设置".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, UC.getTextSizeLevel(app));
        assertEquals(1, UC.getFlipMode(app));
        assertEquals("已同步云端设置", ShadowToast.getTextOfLatestToast());
    }
}
