/*
 * Decorates a CloudActionListener: synDone forwards the result to the wrapped target first, then
 * runs this subclass's own chain afterBookListSyncDone, onSyncDone, onSyncResult.
 */
package com.veltadex.cloud;

public abstract class CloudActionWrapper implements CloudActionListener {

	private CloudActionListener target;

	/**
	 * Returns this so a subclass can be created and wrapped in one expression; calling again
	 * replaces the earlier target.
	 */
	public CloudActionListener wrap(CloudActionListener target) {
		this.target = target;
		return this;
	}

	@Override
	public void synDone(CloudSynTaskResult result, boolean isSuccess) {
		// Without a target only the local hook chain runs.
		if (target != null) {
			target.synDone(result, isSuccess);
		}
		afterBookListSyncDone(result, isSuccess);
	}

	/**
	 * The subclass hook; by default it hands on to onSyncDone, which hands on to onSyncResult.
	 */
	protected void afterBookListSyncDone(CloudSynTaskResult result, boolean isSuccess) {
		onSyncDone(result, isSuccess);
	}

	protected void onSyncDone(CloudSynTaskResult result, boolean isSuccess) {
		onSyncResult(result, isSuccess);
	}

	protected void onSyncResult(CloudSynTaskResult result, boolean isSuccess) {
	}
}
