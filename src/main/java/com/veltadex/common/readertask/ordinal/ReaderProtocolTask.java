package com.veltadex.common.readertask.ordinal;

import android.content.Context;

import com.veltadex.Constant;
import com.veltadex.Utility;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.Version;
import com.veltadex.net.http.Http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * 协议请求：子类在构造时设置mUrl，需要时改写mHeaders或getHeaders、getMethod。
 * 在ReaderTaskHandler的网络线程上执行，应答交给登记的每个监听；
 * needRetryConnect返回true的请求失败后重试一次。
 */
public class ReaderProtocolTask extends ReaderNetTask {

	protected String mUrl;
	protected BasicHeader[] mHeaders;
	private final Context context;
	private final List<ReaderNetTaskListener> listeners = new ArrayList<ReaderNetTaskListener>();
	private boolean retried;

	public ReaderProtocolTask(ReaderNetTaskListener listener, Context context) {
		this.context = context;
		registerNetTaskListener(listener);
		mHeaders = buildHeaders(context);
	}

	/**
	 * 协议请求的请求头：版本、平台、登录态（skey、qqnum）、cookie和UA；支付请求也用它。
	 */
	public static BasicHeader[] buildHeaders(Context context) {
		String skey = Config.UserConfig.getLoginSKey(context);
		String qqnum = Config.UserConfig.getDefaultAcc(context);
		return new BasicHeader[] {
				new BasicHeader("qq_version", Version.QQ_VERSION),
				new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
				new BasicHeader("c_version", Version.cur_version),
				new BasicHeader("skey", skey),
				new BasicHeader("qqnum", qqnum),
				new BasicHeader("identify", "skey"),
				new BasicHeader("Referer", "http://readercenter.example"),
				new BasicHeader("cookie", Utility.buildCookie(context)),
				new BasicHeader("ua", Config.UserConfig.getUA()),
				new BasicHeader("timi", qqnum) };
	}

	public Context getContext() {
		return context;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	public BasicHeader[] getHeaders() {
		return mHeaders;
	}

	public String getMethod() {
		return "GET";
	}

	/**
	 * 返回true时失败后重试一次。
	 */
	protected boolean needRetryConnect() {
		return false;
	}

	/**
	 * 登记一个监听；排队中的相同请求也用它把新请求的监听并过来。
	 */
	public synchronized void registerNetTaskListener(ReaderNetTaskListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 页面关闭时去掉监听, 之后的结果没有人接收。
	 */
	public synchronized void unregisterNetTaskListener() {
		listeners.clear();
	}

	public synchronized ReaderNetTaskListener getRegisterNetTaskListener() {
		return listeners.isEmpty() ? null : listeners.get(listeners.size() - 1);
	}

	private synchronized List<ReaderNetTaskListener> getListeners() {
		return new ArrayList<ReaderNetTaskListener>(listeners);
	}

	@Override
	public void run() {
		super.run();
		byte[] data;
		try {
			HttpEntity entity = Http.doRequest(getUrl(), null, getMethod(), getHeaders(), null, context);
			InputStream is = entity.getContent();
			try {
				data = Http.readBytes(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "protocol task failed " + getUrl(), e);
			if (needRetryConnect() && !retried && !Thread.currentThread().isInterrupted()) {
				retried = true;
				run();
				return;
			}
			for (ReaderNetTaskListener listener : getListeners()) {
				listener.onConnectionError(this, e);
			}
			return;
		}
		for (ReaderNetTaskListener listener : getListeners()) {
			listener.onConnectionRecieveData(this, new ByteArrayInputStream(data), data.length);
		}
	}
}
