/*
 * Wraps a BookUniteFollowTask that queries or sets the user's batch follow switch, and acts as
 * that task's network listener. The reply JSON is read at data.key0.retBody for a result code and
 * a message. When the code is 0, the task stores the switch value, and then any registered
 * BookUniteFollowListener receives the code and message. Read, parse and connection failures reach
 * the listener as -10001 instead.
 */
package com.veltadex.bookfollow;

import android.content.Context;

import com.veltadex.net.NetTask;
import com.veltadex.net.ReaderNetListener;
import com.veltadex.net.http.Http;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍的统一.<br>
 * 关注 ,是网络接口相关操作的主要封装.<br>
 */
public class BookUniteFollow implements ReaderNetListener {
	public BookUniteFollowTask mFollowTask;
	private Context mContext;

	public interface BookUniteFollowListener {
		/**
		 * 操作时发生的回调
		 *
		 * @param result 0成功;否则失败
		 * @param reason 失败原因
		 */

		public void onReceive(int result, String reason);
	}

	public BookUniteFollow(Context context, String method, int follow) {
		mContext = context;
		mFollowTask = new BookUniteFollowTask(context, method, follow);
		// Registers this object so the task's reply and error callbacks come back here.
		mFollowTask.setNetTaskListener(this);
	}

	public BookUniteFollowListener mListener;

	public void start() {
		mFollowTask.start();
	}

	public void run() {
		mFollowTask.run();
	}

	public void setListener(BookUniteFollowListener listener) {
		mListener = listener;
	}

	@Override
	public void onConnectionRecieveData(NetTask work, InputStream io, int state, int code) {
		try {
			String value = Http.getString(io);
			JSONObject obj = new JSONObject(value);
			// If a key is missing at any level, a JSONException is thrown, and the catch turns it
			// into the -10001 callback.
			int result = obj.getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getInt("result");
			String reason = obj.getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getString("message");
			// Storing happens before the listener call, so the listener can already read the saved
			// switch.
			if (result == 0 && work instanceof BookUniteFollowTask) {
				((BookUniteFollowTask) work).saveFollow(obj);
			}
			if (mListener != null) {
				mListener.onReceive(result, reason);
			}
		} catch (IOException e) {
			e.printStackTrace();
			onError(e);
		} catch (JSONException e) {
			e.printStackTrace();
			onError(e);
		} catch (Exception e) {
			e.printStackTrace();
			onError(e);
		}
	}

	@Override
	public void onConnectionError(NetTask work, Exception e) {
		onError(e);
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	public void onError(Exception e) {
		if (mListener != null) {
			mListener.onReceive(-10001, "操作失败，请检查网络");
		}
	}
}
