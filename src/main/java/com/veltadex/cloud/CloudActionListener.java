package com.veltadex.cloud;

/**
 * 云书架监听
 */
public interface CloudActionListener {
	/**
	 * Receives the result of a cloud shelf sync and whether it succeeded.
	 */
	void synDone(CloudSynTaskResult result, boolean isSuccess);
}
