package com.veltadex.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltadex.AppConfig;
import com.veltadex.Launch;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.task.TaskModuleCenter;
import com.veltadex.task.state.TaskStateEnum;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download task's states, driven the way ReaderBaseActivity and ReaderDownloadHelper drive them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerDelegateTest {
    private static final String TEXT = "第1章 开始\n正文\n";
    @Rule
    public final Launch launch = new Launch();
    private DownloadManagerDelegate delegate;

    @Before
    public void setUp() throws Exception {
        String account = "30" + System.nanoTime() % 100000000;
        AppConfig.initPaths(account);
        BookmarkHandle.release();
        TaskModuleCenter.switchScope(account);
        delegate = (DownloadManagerDelegate) TaskModuleCenter.getDelegate(1001);
    }

    @After
    public void tearDown() {
        delegate.release();
    }

    private DownloadBookTask task(long id, String name) {
        return new DownloadBookTask(id, name, "作者", System.getProperty("veltadex.server") + "download/" + id + ".txt", "", 1, "txt", 0, -1L);
    }

    private static void await(DownloadBookTask task, TaskStateEnum state) throws InterruptedException {
        Launch.await(() -> task.getState() == state);
        assertEquals(state, task.getState());
    }

    @Test
    public void failedDownloadRestartsFromTheStart() throws Exception {
        delegate.startService(RuntimeEnvironment.getApplication());
        DownloadBookTask task = task(906L, "二");
        delegate.addTask(task);
        await(task, TaskStateEnum.Failed); // the server has no book 906 (404)
        Files.write(new File(launch.books(), "906_二.txt").toPath(), TEXT.getBytes(StandardCharsets.UTF_8));
        delegate.restartTask(task);
        await(task, TaskStateEnum.InstallCompleted);
    }

    @Test
    public void waitingTaskTakesOnlyTheActionsOfItsState() {
        DownloadBookTask task = task(907L, "三"); // the service is not started, so the task waits
        assertTrue(delegate.addTask(task));
        assertFalse(delegate.addTask(task(907L, "三"))); // one task per name
        assertEquals(TaskStateEnum.Prepared, task.getState());
        delegate.pauseTask(task);
        assertEquals(TaskStateEnum.Paused, task.getState());
        delegate.notifyInstallComplete(task);
        assertEquals(TaskStateEnum.Paused, task.getState());
        delegate.resumeTask(task);
        assertEquals(TaskStateEnum.Prepared, task.getState());
        delegate.removeTask(task);
        assertEquals(TaskStateEnum.Removed, task.getState());
        assertFalse(delegate.hasTask("三"));
    }
}
