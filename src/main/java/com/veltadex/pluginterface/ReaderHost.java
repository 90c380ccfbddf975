/*
 * Declares the services the reader expects from its host: opening charge pages, making toasts,
 * fetching and re-creating login tickets, supplying the page class, and showing gift and
 * public-account screens. Only getDefaultAccIndex has a body, and it reads a stored setting from
 * the private "SETTING" preferences.
 */
package com.veltadex.pluginterface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.veltadex.view.GiftDialog.GiftDlgInterface;

public abstract class ReaderHost {

    // 打开默认充值页

    public abstract void openDefaultCharge(Context ctx);

    /**
     * 打开充值页
     * @param ctx
     * @param pf
     * @param number
     * @param from
     */
    public abstract void openCharge(Context ctx, String pf, String number, String from);

    /**
     * Returns the plugin's own Toast interface, not the platform class.
     */
    public abstract Toast makeToast(Context context, CharSequence text, int duration);

    // 根据QQ号获取skey
    public abstract String getSKey(String qqNum);

    /**
     * 重建票据
     * @param uin
     * @param callback
     */
    public abstract boolean recreateTicket(String uin, Handler.Callback callback);

    // 获取阅读器的对应的page class
    public abstract Class getPageClass();

    /**
     * 显示赠品的dialog
     * 
     * @param intent
     *            QQ的传递过来的intent
     * @param isOnline
     *            为false时，书签中没有的赠书会先加上标记
     */
    public abstract void showGiftDialog(ReaderPluginBase activity, Intent intent, boolean isOnline, GiftDlgInterface listener);

    /**
     * 打开添加公众帐号的界面
     */
    public abstract void openPublicAccount(ReaderPluginBase readerPluginBase);

    public String getDefaultAccIndex(Context ctx) {
        // Returns "0" when DEFAULT_ACC_INDEX has never been written; the value stays a string and
        // is not parsed.
        SharedPreferences sp = ctx.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
        String salt = sp.getString("DEFAULT_ACC_INDEX", "0");
        return salt;
    }
}
