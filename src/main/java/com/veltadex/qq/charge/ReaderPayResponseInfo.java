/*
 * Holds the integer result codes a payment attempt can report: error, success, cancel or bad
 * parameters.
 */
package com.veltadex.qq.charge;

public class ReaderPayResponseInfo {
	
	public static int PAYRESULT_ERROR = -1;//支付结果错误码
	public static int PAYRESULT_SUCC = 0;//支付成功
	public static int PAYRESULT_CANCEL = 2;//支付取消
	public static int PAYRESULT_PARAMERROR = 3;//支付参数错误

}
