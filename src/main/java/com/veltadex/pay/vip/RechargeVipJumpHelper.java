/*
 * Builds payment page addresses from an aid, a business type and a month count, and opens each one
 * in the payment browser activity for a result with request code 100. The three-argument methods
 * pass the fixed type "CJCLUBT" to their four-argument forms, which append a type parameter chosen
 * from that string. The reading-pay page takes only an aid. Every method passes the address as the
 * "url" extra with a true "from_qreader" flag, so the caller must match request code 100 in
 * onActivityResult to see the outcome.
 */
package com.veltadex.pay.vip;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mobileqq.activity.QQVasH5PayBrowserActivity;

/**
 * 充值中心跳转帮助类
 */
public class RechargeVipJumpHelper {
    /**
     * 打开充值页
     * 
     * @param activity
     * @param aid
     * @param month
     *            充值月数
     */
    public static void openRechargePage(Activity activity, String aid, int month) {
    	// Fixing the type to "CJCLUBT" gives the page type=svip.
    	openRechargePage(activity, aid, "CJCLUBT", month);
    }

    /**
     * 打开充值页，type参数带"!"前缀
     * 
     * @param activity
     * @param aid
     * @param month
     *            充值月数
     */
    public static void openRechargePageNoVip(Activity activity, String aid, int month) {
    	// With "CJCLUBT" the resulting address carries type=!svip.
    	openRechargePageNoVip(activity, aid, "CJCLUBT", month);
    }
    
    /**
     * 打开充值页，带上书籍ID
     * @param activity
     * @param aid
     * @param month
     * @param bookId 
     */
    public static void openRechargePageWithBid(Activity activity, String aid, int month, long bookId) {
    	// Delegates with "CJCLUBT", so the address carries both bid and type=!svip.
    	openRechargePageWithBid(activity, aid, "CJCLUBT", month, bookId);
    }

    /**
     * 打开充值页
     * 
     * @param activity
     * @param aid
     * @param ywftate
     *            业务类型，决定type参数
     * @param inum
     *            充值月数
     */
    public static void openRechargePage(Activity activity, String aid,
            String ywftate, int inum) {
        StringBuilder builder = new StringBuilder(
                "http://imgcache.vendor.example/club/platform/lib/pay/wv_proxy.html?");
        builder.append("_wv=").append(709649).append("&_fv=0").append("&aid=")
                .append(aid);
        // Only the two known types add a type parameter; any other string, null included, leaves
        // it out because equals is called on the literal. Example: aid "a1", "LTMCLUB" and 3 give
        // ...?_wv=709649&_fv=0&aid=a1&type=vip&month=3.
        if ("CJCLUBT".equals(ywftate)) {
            builder.append("&type=svip");
        } else if ("LTMCLUB".equals(ywftate)) {
            builder.append("&type=vip");
        }
        // A zero or negative count leaves the month parameter out entirely.
        if (inum > 0) {
            builder.append("&month=" + inum);
        }
        Intent intent = new Intent();
        intent.setClass(activity, QQVasH5PayBrowserActivity.class);
        intent.putExtra("url", builder.toString());
        intent.putExtra("from_qreader", true);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * 打开充值页，type参数带"!"前缀
     * 
     * @param activity
     * @param aid
     * @param ywftate
     *            业务类型，决定type参数
     * @param inum
     *            充值月数
     */
    public static void openRechargePageNoVip(Activity activity, String aid,
            String ywftate, int inum) {
        StringBuilder builder = new StringBuilder(
                "http://imgcache.vendor.example/club/platform/lib/pay/wv_proxy.html?");
        builder.append("_wv=").append(709649).append("&_fv=0").append("&aid=")
                .append(aid);
        if ("CJCLUBT".equals(ywftate)) {
            // Same mapping as openRechargePage, except that each type value carries a "!" prefix.
            builder.append("&type=!svip");
        } else if ("LTMCLUB".equals(ywftate)) {
            builder.append("&type=!vip");
        }
        if (inum > 0) {
            builder.append("&month=" + inum);
        }
        Intent intent = new Intent();
        intent.setClass(activity, QQVasH5PayBrowserActivity.class);
        intent.putExtra("url", builder.toString());
        intent.putExtra("from_qreader", true);
        activity.startActivityForResult(intent, 100);
    }
    
    /**
     * 打开充值页，主要是要带上书籍ID
     * @param activity
     * @param aid
     * @param ywftate
     * @param inum
     * @param bid
     */
    public static void openRechargePageWithBid(Activity activity, String aid,
            String ywftate, int inum, long bid) {
        StringBuilder builder = new StringBuilder(
                "http://imgcache.vendor.example/club/platform/lib/pay/wv_proxy.html?");
        builder.append("_wv=").append(709649).append("&_fv=0").append("&aid=")
                .append(aid);
        // bid goes right after aid and before type, so the query order is aid, bid, type, month.
        builder.append("&bid=").append(bid);
        
        if ("CJCLUBT".equals(ywftate)) {
            builder.append("&type=!svip");
        } else if ("LTMCLUB".equals(ywftate)) {
            builder.append("&type=!vip");
        }
        if (inum > 0) {
            builder.append("&month=" + inum);
        }
        Intent intent = new Intent();
        intent.setClass(activity, QQVasH5PayBrowserActivity.class);
        intent.putExtra("url", builder.toString());
        intent.putExtra("from_qreader", true);
        activity.startActivityForResult(intent, 100);
    }
    
    /**
     * 打开阅读充值页
     * 
     * @param activity
     * @param aid
     */
    public static void openReadingPayPage(Activity activity, String aid) {
        // This page has its own base address and _wv value, adds _proxy=1, and never appends type
        // or month.
        StringBuilder builder = new StringBuilder("https://h5.vendor.example/vip/readingPay/3/auto?");
        builder.append("_wv=").append(17436675).append("&_fv=0&_proxy=1").append("&aid=")
                .append(aid);
        Intent intent = new Intent();
        intent.setClass(activity, QQVasH5PayBrowserActivity.class);
        intent.putExtra("url", builder.toString());
        intent.putExtra("from_qreader", true);
        activity.startActivityForResult(intent, 100);
    }
}
