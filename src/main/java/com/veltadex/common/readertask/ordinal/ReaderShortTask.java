/*
 * Abstract ReaderTask base that gives every subclass the name TAG unless it overrides getName.
 */
package com.veltadex.common.readertask.ordinal;

import com.veltadex.common.readertask.ReaderTask;

public abstract class ReaderShortTask extends ReaderTask
{
	public static final String TAG = "ReaderShortTask";
	
	@Override
	public String getName()
	{
		return TAG;
	}
}
