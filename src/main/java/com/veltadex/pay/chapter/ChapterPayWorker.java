package com.veltadex.pay.chapter;

import android.content.Context;

import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.config.Log;
import com.veltadex.net.ReaderCgiConstant;
import com.veltadex.net.http.Http;
import com.veltadex.online.OnlineTag;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量购买章节：在自己的线程里把要买的章节和总价提交给服务器，结果交给ChapterPayListener。
 * 应答 {"code":..,"msg":..,"realcost":..,"balance":..,"balancefree":..,"diffcount":..,
 * "needbuy":[章号..],"payed":[章号..]}；code见ChapterPayResult。
 */
public class ChapterPayWorker extends Thread {
	private static final String TAG = "ChapterPayWorker";

	protected OnlineTag bookInfo;
	protected List chapterList;
	protected int price;
	protected Context context;
	protected BasicHeader[] headers;
	protected String requestUrl;
	protected ChapterPayListener listener;

	public ChapterPayWorker(OnlineTag bookInfo, List chapters, int price, Context ctx) {
		this.bookInfo = bookInfo;
		this.chapterList = chapters;
		this.price = price;
		this.context = ctx;
	}

	public void setListener(ChapterPayListener listener) {
		this.listener = listener;
	}

	/**
	 * 组出请求地址和请求头。
	 */
	public void prepareRequest() {
		headers = ReaderProtocolTask.buildHeaders(context);
		StringBuilder ids = new StringBuilder();
		if (chapterList != null) {
			for (Object id : chapterList) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(id);
			}
		}
		requestUrl = ReaderCgiConstant.CHAPTER_PAY_URL + "bid=" + bookInfo.getId() + "&chapterids=" + ids
				+ "&price=" + price;
	}

	@Override
	public void run() {
		ChapterPayResult result = new ChapterPayResult();
		try {
			prepareRequest();
			String response = Http.getString(Http.sendRequest(requestUrl, null, "GET", headers, null, context));
			onResponse(result, new JSONObject(response));
		} catch (Exception e) {
			Log.e(TAG, "pay failed", e);
			result.setCode(-1);
			result.setResultStr("网络出问题了，购买失败");
			if (listener != null) {
				listener.onPayFailed(result);
			}
		}
	}

	/**
	 * 读出应答并通知监听：0成功，-5和1需要确认，其他失败。
	 */
	protected void onResponse(ChapterPayResult result, JSONObject data) throws JSONException {
		result.setCode(data.getInt("code"));
		result.setResultStr(data.optString("msg"));
		result.setRealCost(data.optInt("realcost"));
		result.setBalance(data.optInt("balance"));
		result.setBalanceFree(data.optInt("balancefree"));
		result.setDiffCount(data.optInt("diffcount"));
		result.setNeedBuyChapters(toList(data.optJSONArray("needbuy")));
		result.setPayedChapters(toList(data.optJSONArray("payed")));
		if (listener == null) {
			return;
		}
		switch (result.getCode()) {
			case 0:
				listener.onPaySuccess(result);
				break;
			case -5:
			case 1:
				listener.onPayConfirm(result);
				break;
			default:
				listener.onPayFailed(result);
				break;
		}
	}

	private static List<Integer> toList(JSONArray array) throws JSONException {
		List<Integer> list = new ArrayList<Integer>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getInt(i));
			}
		}
		return list;
	}
}
