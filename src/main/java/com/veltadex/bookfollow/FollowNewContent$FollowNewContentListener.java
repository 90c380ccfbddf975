package com.veltadex.bookfollow;

public interface FollowNewContent$FollowNewContentListener {
	/**
	 * 结果返回
	 */
	public void onResult(int code, Object data);
}
