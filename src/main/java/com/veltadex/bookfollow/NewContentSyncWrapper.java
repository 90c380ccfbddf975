package com.veltadex.bookfollow;

/**
 * 二次扩展onResult,可在本次回调被处理过后再处理一次回调.<br>
 */
public abstract class NewContentSyncWrapper implements FollowNewContent.FollowNewContentListener {
	private FollowNewContent.FollowNewContentListener target;

	/**
	 * Call this before the callback fires. The target runs first, then onSyncDone with
	 * the same arguments.
	 */
	public FollowNewContent.FollowNewContentListener wrap(FollowNewContent.FollowNewContentListener target) {
		this.target = target;
		return this;
	}

	@Override
	public void onResult(int result, Object object) {
		 this.target.onResult(result,object);
		onSyncDone(result,object);
	}

	/**
	 * 在回调被处理之后调用
	 * @param result
	 * @param object
     */
	protected abstract void onSyncDone(int result ,Object object);
}
