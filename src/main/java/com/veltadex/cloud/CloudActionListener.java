package com.veltadex.cloud;

/**
 * 云书架监听
 */
public interface CloudActionListener {
	/**
	 * Receives the result of a cloud shelf sync and whether it succeeded. The manager calls this;
	 * by default it hands the result on to onCloudSyncDone, which hands it on to onActionResult.
	 */
	default void synDone(CloudSynTaskResult result, boolean isSuccess) {
		onCloudSyncDone(result, isSuccess);
	}

	default void onCloudSyncDone(CloudSynTaskResult result, boolean isSuccess) {
		onActionResult(result, isSuccess);
	}

	default void onActionResult(CloudSynTaskResult result, boolean isSuccess) {
	}
}
