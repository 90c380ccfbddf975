package com.veltadex.pay.chapter;

/**
 * These are callbacks for a chapter purchase. ChapterBatHandle downloads only after onPaySuccess.
 */
interface ChapterPayListener {

	/**
	 * 表示购买成功。
	 * @param cpr
	 */
	public void onPaySuccess(ChapterPayResult cpr);

	/**
	 * 购买中出现异常，是否取消。
	 * @param cpr
	 */
	public void onPayConfirm(ChapterPayResult cpr);

	/**
	 * 购买失败
	 * @param cpr
	 */
	public void onPayFailed(ChapterPayResult cpr);

}
