package com.veltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.PayBridgeActivity;
import com.veltadex.qq.charge.BookCoinChargeActivity;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Top-up and monthly VIP from a store page; the host's pay screens answer cancelled and the app says so. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Rule
    public final Launch launch = new Launch();

    /** Runs the host's pay screen the activity started, as the system would, and hands its answer back. */
    static Intent answer(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(PayBridgeActivity.class.getName(), started.intent.getComponent().getClassName());
        PayBridgeActivity screen = Robolectric.buildActivity(PayBridgeActivity.class, started.intent).setup().get();
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return started.intent;
    }

    static String toast() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.toast_msg)).getText().toString();
    }

    /** The latest dialog is the app's toast with this text. */
    static boolean toasted(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.toast_msg) != null
                && text.equals(toast());
    }

    @Test
    public void vipAndTopUpAreCancelledAtTheHostAndTheStoreSaysSo() throws Exception {
        WebBrowserOffline store = Robolectric.buildActivity(WebBrowserOffline.class, shadowOf(Robolectric
                .buildActivity(SplashActivity.class, Launch.intent("readtype=4;key_params_qq=uin=90001")).setup().get())
                .getNextStartedActivity()).setup().get();
        WebView page = store.findViewById(R.id.page_webview_onlie_or_xxx);

        // monthly VIP: the host's VIP pay screen, request 10002
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jsbridge://pay/openVip/1");
        Launch.await(() -> shadowOf(store).peekNextStartedActivityForResult() != null);
        Intent vip = answer(store);
        assertEquals("90001", vip.getStringExtra("uin"));
        assertEquals(3, vip.getIntExtra("pay_requestcode", 0));
        Launch.await(() -> toasted("订单已取消"));
        assertEquals("订单已取消", toast());

        // top-up: the charge screen, its amounts from the server, then the host's gold charge screen
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jsbridge://pay/charge/2/%7B%7D");
        Launch.await(() -> shadowOf(store).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toCharge = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(10001, toCharge.requestCode);
        BookCoinChargeActivity charge = Robolectric.buildActivity(BookCoinChargeActivity.class, toCharge.intent).setup().get();
        ListView amounts = charge.findViewById(R.id.bookcoin_paylist);
        Launch.await(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() > 0);
        assertTrue(amounts.getAdapter().getCount() > 0);
        amounts.performItemClick(null, 0, 0);
        Intent gold = answer(charge);
        assertEquals(2, gold.getIntExtra("pay_requestcode", 0));
        assertFalse(gold.getStringExtra("saveValue").isEmpty());
        // cancelled: the charge screen stays; leaving it tells the store
        assertFalse(charge.isFinishing());
        charge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(charge.isFinishing());
        shadowOf(store).receiveResult(toCharge.intent, shadowOf(charge).getResultCode(), null);
        Launch.await(() -> toasted("订单已取消"));
        assertEquals("订单已取消", toast());
    }
}
