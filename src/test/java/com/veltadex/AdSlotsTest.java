package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.veltadex.config.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** With no ad served, the store's ad slots (pop-up 102331, bottom bar 102380) stay hidden. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    @Rule
    public final Launch launch = new Launch();

    @Test
    public void theStoreShowsNoAdWhenNoneIsServed() throws Exception {
        WebBrowserOffline store = Robolectric.buildActivity(WebBrowserOffline.class, shadowOf(Robolectric
                .buildActivity(SplashActivity.class, Launch.intent("readtype=4;key_params_qq=uin=80001")).setup().get())
                .getNextStartedActivity()).setup().get();
        // the first-run tip (message 1101) comes 200 ms after the start, after the ad pop-up would have come
        Launch.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.qr_pref_dialog_confirm) != null);
        assertEquals(View.GONE, store.findViewById(R.id.bottom_recommendqqreader).getVisibility());
        // the ad pop-up (message 102, a PluginContentDialog on the ad's page) was never made
        assertNull(ReflectionHelpers.getField(store, "webDialog"));
    }

    @Test
    public void aBookCheckThatFindsAdsOffSavesThemOff() throws Exception {
        Config.UserConfig.saveAdEnabled(true);
        // the per-book settings check the book; the servers' stand-in serves no ads
        Robolectric.buildActivity(MoreSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MoreSettingActivity.class).putExtra("BOOK_ID", "0")).setup();
        Launch.awaitTrue(() -> !Config.UserConfig.getAdEnabled());
    }
}
