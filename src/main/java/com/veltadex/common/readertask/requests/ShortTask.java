/*
 * Base for tasks that share one looper thread named "ReaderShortTask".
 */
package com.veltadex.common.readertask.requests;

import com.veltadex.common.readertask.ReaderTask;

public abstract class ShortTask extends ReaderTask
{
	@Override
	public final String getName()
	{
		return "ReaderShortTask";
	}
}
