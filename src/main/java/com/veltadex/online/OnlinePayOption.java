/*
 * Holds two payment switches as mutable static fields shared by all callers.
 */
package com.veltadex.online;

public class OnlinePayOption
{
    //是否开启自动支付
    public static boolean autoPay = false;
    //临时不再提示复选框记录
    public static boolean tempPayViewAutoPayCheck = true;
}
