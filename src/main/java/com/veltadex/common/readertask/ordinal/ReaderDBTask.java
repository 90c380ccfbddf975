/*
 * Abstract base for tasks whose getName always returns the fixed tag "ReaderDBTask".
 */
package com.veltadex.common.readertask.ordinal;

import com.veltadex.common.readertask.ReaderTask;

public abstract class ReaderDBTask extends ReaderTask {
	public static final String TAG = "ReaderDBTask";

	@Override
	public String getName() {
		return TAG;
	}
}
