package com.veltadex.pay.book;

import android.content.Context;

import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.config.Log;
import com.veltadex.net.ReaderCgiConstant;
import com.veltadex.net.http.Http;

import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * 购买整本书：在自己的线程里提交书号，结果交给BookPayListener。
 * 应答 {"code":..,"msg":..,"realcost":..,"balance":..,"balancefree":..,"diffcount":..,"downloadurl":..}：
 * code 0成功，-2登录失效，-6余额不足（diffcount为差额），其他失败。
 */
public class BookPayWorker extends Thread {
	private static final String TAG = "BookPayWorker";

	private final Context context;
	private final String bookId;
	private int fromType;
	private BookPayListener listener;

	public BookPayWorker(Context context, String bookId) {
		this.context = context;
		this.bookId = bookId;
	}

	/**
	 * 发起购买的地方，原样放进结果的type。
	 */
	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public void setListener(BookPayListener listener) {
		this.listener = listener;
	}

	public void setPayListener(BookPayListener listener) {
		setListener(listener);
	}

	@Override
	public void run() {
		BookPayResult result = new BookPayResult(bookId);
		result.setType(fromType);
		try {
			BasicHeader[] headers = ReaderProtocolTask.buildHeaders(context);
			String url = ReaderCgiConstant.BOOK_PAY_URL + "bid=" + bookId;
			JSONObject data = new JSONObject(Http.getString(Http.sendRequest(url, null, "GET", headers, null, context)));
			result.setCode(data.getInt("code"));
			result.setErrorMsg(data.optString("msg"));
			result.setRealCost(data.optInt("realcost"));
			result.setBalance(data.optInt("balance"));
			result.setBalanceFree(data.optInt("balancefree"));
			result.setDiffCount(data.optInt("diffcount"));
			result.setDownloadUrl(data.optString("downloadurl"));
		} catch (Exception e) {
			Log.e(TAG, "pay failed", e);
			result.setCode(-1);
			result.setErrorMsg("网络出问题了，购买失败");
		}
		if (listener == null) {
			return;
		}
		if (result.getCode() == 0) {
			listener.onPaySuccess(result);
		} else {
			listener.onPayFailed(result);
		}
	}
}
