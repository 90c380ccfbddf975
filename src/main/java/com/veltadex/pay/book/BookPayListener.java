package com.veltadex.pay.book;

/**
 * 整本购买的结果，在购买线程上回调。
 */
public interface BookPayListener {

    void onPaySuccess(BookPayResult result);

    void onPayFailed(BookPayResult result);
}
