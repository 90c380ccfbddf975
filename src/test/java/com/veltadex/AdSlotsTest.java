package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.veltadex.adv.AdManager;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** H4: with no ad served, the store's ad slots (pop-up 102331, bottom bar 102380) stay hidden. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    @Rule
    public final Launch launch = new Launch();

    @Test
    public void theStoreShowsNoAdWhenNoneIsServed() throws Exception {
        WebBrowserOffline store = Robolectric.buildActivity(WebBrowserOffline.class, shadowOf(Robolectric
                .buildActivity(SplashActivity.class, Launch.intent("readtype=4;key_params_qq=uin=80001")).setup().get())
                .getNextStartedActivity()).setup().get();
        for (int k = 0; k < 10; k++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertNull(AdManager.getInstance(store).getAd("102331"));
        assertEquals(0, AdManager.getInstance(store).getAdList("102380").size());
        assertEquals(View.GONE, store.findViewById(R.id.bottom_recommendqqreader).getVisibility());
        // the ad pop-up (message 102, a PluginContentDialog on the ad's page) was never made
        assertNull(ReflectionHelpers.getField(store, "webDialog"));
    }
}
