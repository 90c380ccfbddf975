/*
 * Bridges the reader's web pages to payment flows: charge, VIP and hint requests are posted to the
 * UI thread as runnables bound to this helper, and the charge screen is started for a result. A
 * gold-coin charge is launched by reflection into the host app's bridge class. A cancelled payment
 * is reported back to the page as a JS event.
 */
package com.veltadex.web.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.qq.charge.BookCoinChargeActivity;
import com.tencent.mobileqq.pluginsdk.PluginActivity;

import java.lang.reflect.Method;

import unnamed.OpenVipRunnable;
import unnamed.PayCompleteRunnable;
import unnamed.PayHostCallRunnable;

public class ReaderPayHelper extends ReaderHelper {
    /**
     * The %1$d slot takes the missing coin amount as an integer, e.g. 30 yields a hint ending in
     * 30书币.
     */
    public static String balanceShortHint = "帐户余额不足，还需充值 %1$d书币";
    public static String firstChargeGiftHint = "，首次充值送书券哦~";
    public static String CODE_0 = "0";
    public static String CODE_1 = "1";
    public static String CODE_2 = "2";
    public static String CODE_3 = "3";
    public static String CODE_4 = "4";
    public static String CODE_5 = "5";
    public static String CODE_7 = "7";
    // 充值来源, 随充值请求一起传给宿主
    public static final String CHARGE_FROM_ONE_BOOK = "onebook";
    public static final String CHARGE_FROM_CHAPTER = "chapter";
    public static final String CHARGE_FROM_MORE_CHAPTER = "morechapter";
    public static final String CHARGE_FROM_UNKNOWN = "unknown";

    public ReaderPayHelper(Activity activity) {
        super(activity);
    }

    public ReaderPayHelper(Activity activity, Handler handler) {
        super(activity, handler);
    }

    public void showHint(String content) {
        srcActivity.runOnUiThread(new PayCompleteRunnable(this));
    }

    public void notifyPayCancel() {
        // Event 100015 carries -1 in both numeric slots and no data.
        fireJsEvent(100015, -1, -1, null);
    }

    public void startCharge(String pf, String number, String from) {
        srcActivity.runOnUiThread(new PayHostCallRunnable(this, pf, number, from));
    }

    // 调用充值接口
    public void startChargeActivity(Context context, String pf, String number, String from) {
        // A null context makes this a no-op. Otherwise the context must be a ReaderBaseActivity or
        // the cast throws ClassCastException, and the result returns to it under request code
        // 1003.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, BookCoinChargeActivity.class);
            intent.putExtra("pf", pf);
            intent.putExtra("from", from);
            intent.putExtra("number", number);
            ((ReaderBaseActivity) context).startActivityForResult(intent, 1003);
        }
    }

    public void openVip(String pf) {
        Log.e("vip", "openvip");
        if (srcActivity != null) {
            srcActivity.runOnUiThread(new OpenVipRunnable(this, pf));
        }
    }

    public static boolean launchGoldCharge(Activity activity, String saveValue, String pf) {
        boolean flag = false;
        if (activity != null) {
            ClassLoader classLoader = activity.getClassLoader();
            try {
                Class mBridgeActClass = classLoader.loadClass("com.tencent.mobileqq.activity.PayBridgeActivity");
                // Invoking with a null receiver below needs startGoldCharge(Activity, Bundle, int)
                // to be static on the host class.
                Method method = mBridgeActClass.getDeclaredMethod("startGoldCharge",Activity.class,Bundle.class, int.class);
                Bundle bundle = new Bundle();
                bundle.putInt("pay_requestcode", 2);
                bundle.putString("uin", Config.UserConfig.getUin(activity.getApplicationContext()));
                bundle.putString("offerid", "YOUR_OFFER_ID");
                bundle.putString("pf", pf);
                bundle.putString("saveValue", saveValue);
                bundle.putBoolean("isCanChange", false);
                // The host gets the plugin's outer activity, so the activity must be a
                // PluginActivity; 10001 is the request code.
                method.invoke(null,((PluginActivity)activity).getOutActivity(),bundle,10001);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is set whenever the activity is non-null, even if the reflective call threw, so
            // true means only that a launch was attempted.
            flag = true;
        }
        return flag;
    }
}
