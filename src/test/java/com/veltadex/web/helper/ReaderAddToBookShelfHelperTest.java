package com.veltadex.web.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.veltadex.AppConfig;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.net.ReaderCgiConstant;

import localserver.LocalServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page's add-to-shelf answers 1002 for a book already on the shelf and 1001 for one it can't read. */
@RunWith(RobolectricTestRunner.class)
public class ReaderAddToBookShelfHelperTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aBookAlreadyThereOrWithoutItsFieldsIsNotAdded() throws Exception {
        AppConfig.initPaths("40" + System.nanoTime() % 100000000);
        BookmarkHandle.release();
        LocalServer server = LocalServer.start(dir.getRoot()); // the cloud commit goes here
        String base = server.getBaseUrl();
        ReaderCgiConstant.setBaseUrl(base.substring(0, base.length() - 1));
        String nowhere = System.setProperty("veltadex.server", base);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ReaderAddToBookShelfHelper helper = new ReaderAddToBookShelfHelper(activity);
            String book = "{\"id\":7,\"title\":\"书\",\"author\":\"作者\",\"downloadurl\":\"\",\"coverurl\":\"\","
                    + "\"drm\":0,\"format\":\"txt\",\"version\":1,\"chaptertitle\":\"第1章\"}";
            assertEquals(1000, helper.addToBookShelfFromString(book));
            assertEquals(1002, helper.addToBookShelfFromString(book));
            assertEquals(1001, helper.addToBookShelfFromString("{\"id\":8,\"title\":\"缺作者\"}"));
        } finally {
            System.setProperty("veltadex.server", nowhere);
            server.stop();
        }
    }
}
