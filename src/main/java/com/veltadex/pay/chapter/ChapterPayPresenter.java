package com.veltadex.pay.chapter;

import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.QueryUserTypeTask;
import com.veltadex.net.ReaderCgiConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.UserCoinQueryCallback;
import unnamed.UserTypeQueryCallback2;

/**
 * 付费页的账户查询：用户类型（首充优惠）和书币余额。
 * 余额应答 {"ecode":0,"data":{"0":{"retBody":{"data":{"coinAndroid":书币,"coupon":赠送币}}}}}。
 */
public class ChapterPayPresenter {

	/**
	 * 书币余额的回调，在UI线程上调用。查询只调用onUserCoin和onUserCoinError；
	 * 其余是同一结果在不同页面里的名字，默认依次转交。
	 */
	public interface IGetUserCoin {
		default void onUserCoin(int coin, int coupon) {
			onGetCoin(coin, coupon);
		}

		default void onGetCoin(int coin, int coupon) {
			onGetCoinSuccess(coin, coupon);
		}

		default void onGetCoinSuccess(int coin, int coupon) {
		}

		default void onUserCoinError(int code, String message) {
			onGetCoinFailed(code, message);
		}

		default void onGetCoinFailed(int code, String message) {
		}
	}

	private final List<UserCoinQueryCallback> callbacks =
			Collections.synchronizedList(new ArrayList<UserCoinQueryCallback>());
	private IGetUserCoin userCoinCallback;

	public static List<UserCoinQueryCallback> getCallbacks(ChapterPayPresenter presenter) {
		return presenter.callbacks;
	}

	/**
	 * 查询用户类型，结果存进设置。
	 */
	public void init() {
		QueryUserTypeTask task = new QueryUserTypeTask(0, "");
		task.setListener(new UserTypeQueryCallback2(this), false);
		task.execute();
	}

	public void setUserCoinCallback(IGetUserCoin callback) {
		this.userCoinCallback = callback;
	}

	/**
	 * 查询余额，结果交给setUserCoinCallback登记的回调。
	 */
	public void queryUserCoin(String bookId) {
		getUserCoin(userCoinCallback);
	}

	public void requestUserCoin(IGetUserCoin callback) {
		getUserCoin(callback);
	}

	public void getUserCoin(IGetUserCoin callback) {
		UserCoinQueryCallback listener = new UserCoinQueryCallback(callback, this, null);
		callbacks.add(listener);
		UserCoinTask task = new UserCoinTask();
		task.setListener(listener, true);
		task.execute();
	}

	private static class UserCoinTask extends BaseCgiTask {
		@Override
		protected RequestType getRequestType() {
			return RequestType.GET;
		}

		@Override
		protected String getUrl() {
			return ReaderCgiConstant.USER_COIN_URL;
		}
	}
}
